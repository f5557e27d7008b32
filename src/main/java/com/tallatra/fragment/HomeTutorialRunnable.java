/*
 * Deferred task that opens the home-screen tutorial in the no-action-bar holder, with no extra
 * arguments, using a fade transition.
 */
package com.tallatra.fragment;

import com.tallatra.app.Intents;
import com.pelmelix.truebooster.R;

class HomeTutorialRunnable implements Runnable {
	final HomeOverviewFragment myFragment;
	
	HomeTutorialRunnable(HomeOverviewFragment fragment){
		myFragment = fragment;
	}
	
	@Override
	public void run(){
		myFragment.getActivity().startActivity(Intents.createFragmentNoActionBarIntent(myFragment.context, "Home Screen Tutorial", null));
		// This call must follow startActivity, because the override applies to the transition just
		// requested.
		myFragment.getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out); //fade in
	}
}
