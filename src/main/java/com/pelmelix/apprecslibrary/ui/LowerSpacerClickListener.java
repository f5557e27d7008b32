/*
 * Routes a tap on the category picker's lower spacer to the host activity's back handling, so it
 * acts like a back press.
 */
package com.pelmelix.apprecslibrary.ui;

import android.view.View;

class LowerSpacerClickListener implements View.OnClickListener {
    final CategoryPickerFragment fragment;

    LowerSpacerClickListener(CategoryPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v){
        fragment.getActivity().onBackPressed();
    }
}
