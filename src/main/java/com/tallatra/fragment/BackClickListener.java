/*
 * Click handler that makes a tap on the about page act like the activity's back button.
 */
package com.tallatra.fragment;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final AboutFragment fragment;
	
	BackClickListener(AboutFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
    public void onClick(View v){
		fragment.getActivity().onBackPressed();
	}
}
