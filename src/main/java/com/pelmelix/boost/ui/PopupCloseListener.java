/*
 * Close handler for AppDetailsFragment's popup. It logs the event, then goes back when the popup
 * was opened from the ignore list, and otherwise asks the callback to open the white list.
 */
package com.pelmelix.boost.ui;

import android.view.View;

class PopupCloseListener implements android.view.View.OnClickListener
{
    final AppDetailsFragment owner;

    PopupCloseListener(AppDetailsFragment appdetailsfragment)
    {
        super();
        owner = appdetailsfragment;
    }

    public void onClick(View view)
    {
        // Without a callback the click does nothing, and the event is not logged either.
        if(owner.callback != null)
        {
            owner.transmitScheduler.utils.logEvent("AppPopUpIgnoreList");
            if(owner.openedFromIgnoreList)
                owner.getActivity().onBackPressed();
            else
                owner.callback.openWhiteList();
        }
    }
}
