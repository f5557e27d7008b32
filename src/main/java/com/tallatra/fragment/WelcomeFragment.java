/*
 * Shows one of three welcome pages, chosen by the "whichTab" argument, then scales it with the
 * shared UI controller.
 */
package com.tallatra.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallatra.app.TallaTraApplication;
import com.pelmelix.truebooster.R;

public class WelcomeFragment extends Fragment {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, 
							 ViewGroup container, 
							 Bundle savedInstanceState) {
		
		int whichTab = 0;
		
		if (getArguments() != null) {
			whichTab = getArguments().getInt("whichTab", 0);
		}
		
		View rootView;
		// 0 gives page one and 1 gives page two; any other value, such as 2, 5 or -1, gives page
		// three, and missing arguments fall back to 0.
		if(whichTab == 0)
			rootView = inflater.inflate(R.layout.truebooster_welcome_screen_one, container, false);
		else if(whichTab == 1)
			rootView = inflater.inflate(R.layout.truebooster_welcome_screen_two, container, false);
		else
			rootView = inflater.inflate(R.layout.truebooster_welcome_screen_three, container, false);
		
		// Reads the static controller from TallaTraApplication, so this relies on
		// TallaTraApplication.onCreate having created it.
		TallaTraApplication.controller.scaleView(rootView);
				
		return rootView;
	}
	
	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
