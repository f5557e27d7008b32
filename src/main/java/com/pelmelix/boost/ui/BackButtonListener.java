/*
 * Click handler for AppDetailsFragment that hands the click to the host activity's back-press
 * handling, so the button acts like the system back key.
 */
package com.pelmelix.boost.ui;

import android.view.View;

class BackButtonListener implements android.view.View.OnClickListener
{
    final AppDetailsFragment owner;

    BackButtonListener(AppDetailsFragment appdetailsfragment)
    {
        super();
        owner = appdetailsfragment;
    }

    public void onClick(View view)
    {
        owner.getActivity().onBackPressed();
    }
}
