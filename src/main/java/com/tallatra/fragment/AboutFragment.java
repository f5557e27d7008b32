/*
 * Shows an about page whose title and body depend on whether the alarm controller has loaded, and
 * treats a tap anywhere on the page as a back press.
 */
package com.tallatra.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.controller.TallaTraAlarmController;
import com.pelmelix.truebooster.R;

public class AboutFragment extends Fragment {
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, 
							 ViewGroup container, 
							 Bundle savedInstanceState) {
		
		View rootView;
		rootView = inflater.inflate(R.layout.about_info_fragment, container, false);
		
		// Scaling runs on the whole inflated tree before the text views are looked up and filled.
		TallaTraApplication.controller.scaleView(rootView);
		
		TextView titleText = (TextView)rootView.findViewById(R.id.info_text_title);
		TextView infoText = (TextView)rootView.findViewById(R.id.info_text);
		
		TallaTraAlarmController alarmController = TallaTraAlarmController.getInstance();
		// When loaded is true the auto-booster texts are shown; when it is false the auto-cleaner
		// texts are shown.
		if (alarmController.loaded){
			titleText.setText(getActivity().getResources().getString(R.string.auto_booster_about_title));
			infoText.setText(getActivity().getResources().getString(R.string.auto_booster_about));
		}
		else {
			titleText.setText(getActivity().getResources().getString(R.string.auto_cleaner_about_title));
			infoText.setText(getActivity().getResources().getString(R.string.auto_cleaner_about));
		}
		
		// The about_info_layout container acts as the back button, so a tap anywhere inside it
		// leaves the screen.
		RelativeLayout backButton = (RelativeLayout)rootView.findViewById(R.id.about_info_layout);
		backButton.setOnClickListener(new BackClickListener(this));
				
		return rootView;
	}
	
	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
