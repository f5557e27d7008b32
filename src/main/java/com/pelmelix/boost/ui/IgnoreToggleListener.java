/*
 * Click handler for AppDetailsFragment that moves the shown app into or out of the boost white
 * list. It uses owner.isIgnored to choose the direction, flips that flag, updates the button text
 * and background to match, and logs the change. It then posts 1009 so that observers of the app
 * data refresh.
 */
package com.pelmelix.boost.ui;

import android.view.View;

import com.pelmelix.devicemonitorlibrary.DrawableRes;
import com.pelmelix.devicemonitorlibrary.StringIds;

class IgnoreToggleListener implements android.view.View.OnClickListener
{
    final AppDetailsFragment owner;

    IgnoreToggleListener(AppDetailsFragment appdetailsfragment)
    {
        super();
        owner = appdetailsfragment;
    }

    public void onClick(View view)
    {
        // isIgnored decides the branch, and each branch sets the flag and the button look together
        // so that they stay in step.
        if(owner.isIgnored)
        {
            owner.boostManager.removeWhiteListed(owner.getActivity(), new int[] {
                owner.app.id
            });
            owner.isIgnored = false;
            owner.addToIgnoreListText.setText(owner.getString(StringIds.add_to_ignore_list));
            owner.ignoreButtonLayout.setBackgroundResource(DrawableRes.main_app_button_style);
            owner.transmitScheduler.utils.logEventWithParam("PopupIgnoreList", "AppRemoved: ", owner.app.app_label);
        } else
        {
            owner.boostManager.addWhiteListed(owner.getActivity(), new int[] {
                owner.app.id
            });
            owner.isIgnored = true;
            owner.addToIgnoreListText.setText(owner.getString(StringIds.remove_from_ignore_list));
            owner.ignoreButtonLayout.setBackgroundResource(DrawableRes.curved_red_button);
            owner.transmitScheduler.utils.logEventWithParam("PopupIgnoreList", "AppAdded: ", owner.app.app_label);
        }
        // This is sent on both branches; WhiteListFragment, for example, rebuilds its selection
        // when it receives 1009.
        owner.appData.postUpdate(Integer.valueOf(1009));
    }
}
