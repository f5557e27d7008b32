/*
 * Runnable that completes the stop-apps flow for AppListLoader's fragment. When at least one app
 * is counted, it logs the count, passes the selected apps to the boost manager, notifies the
 * optional auto boost listener and closes the activity with a fade. With zero apps it only shows a
 * toast.
 */
package com.pelmelix.boost.ui;

import android.widget.Toast;

import com.pelmelix.devicemonitorlibrary.AnimRes;
import com.pelmelix.devicemonitorlibrary.StringIds;

class StopAppsTask implements Runnable
{
    final AppListLoader owner;

    StopAppsTask(AppListLoader appliststingloader)
    {
        super();
        owner = appliststingloader;
    }

    public void run()
    {
        if(owner.fragment.appCount > 0)
        {
            owner.fragment.analytics.utils.logEventWithParam("StopApps", "NumberOfApps", Integer.toString(owner.fragment.appCount));
            owner.fragment.boostManager.onAppsLoaded(owner.fragment.getActivity(), owner.fragment.boostManager.getSelectedApps());
            if(owner.fragment.autoBoostListener != null)
                owner.fragment.autoBoostListener.onSliderClick();
            owner.fragment.getActivity().finish();
            // This is called after finish so that the fade pair replaces the default exit
            // transition.
            owner.fragment.getActivity().overridePendingTransition(AnimRes.activity_fade_in, AnimRes.activity_fade_out);
        } else
        {
            // The duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(owner.fragment.getActivity(), owner.fragment.getString(StringIds.cannot_continue_msg), 0).show();
        }
    }
}
