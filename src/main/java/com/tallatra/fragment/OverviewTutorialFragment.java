/*
 * Shows the overview tutorial overlay. onCreateView inflates and scales the layout, then
 * setupClockAnimations wires the next button to NextButtonListener and sets three clock hands
 * spinning without end.
 */
package com.tallatra.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.tallatra.app.TallaTraApplication;
import com.pelmelix.truebooster.R;

public class OverviewTutorialFragment extends Fragment {
	public OverviewTutorialFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.overview_overlay_tutorial_layout,
				container, false);

		TallaTraApplication.controller.scaleView(rootView);

		// This must run after rootView is assigned, because every lookup inside it searches
		// rootView.
		setupClockAnimations();

		return rootView;
	}

	// Starts the animated clock icons.
	public void setupClockAnimations() {
		((Button) rootView.findViewById(R.id.next_button))
				.setOnClickListener(new NextButtonListener(this));

		// Hours
		ImageView hour = (ImageView) rootView.findViewById(R.id.clock_hour);
		// A pivot of 0.5 relative to self turns each hand about the centre of its own image.
		RotateAnimation hourAnim = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// INFINITE repeats keep the hand turning for as long as the overlay is on screen.
		hourAnim.setRepeatCount(RotateAnimation.INFINITE);
		// One full turn takes 32000 ms. The minute hand takes 16000 and the second hand 8000, so
		// each hand spins twice as fast as the one before, and the second hand makes four turns
		// per hour-hand turn.
		hourAnim.setDuration(32000);
		hour.setAnimation(hourAnim);

		// Minute
		ImageView minute = (ImageView) rootView.findViewById(R.id.clock_minute);
		RotateAnimation minuteAnim = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		minuteAnim.setRepeatCount(RotateAnimation.INFINITE);
		minuteAnim.setDuration(16000);
		minute.setAnimation(minuteAnim);

		// Second
		ImageView second = (ImageView) rootView.findViewById(R.id.clock_second);
		RotateAnimation secondAnim = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		secondAnim.setRepeatCount(RotateAnimation.INFINITE);
		secondAnim.setDuration(8000);
		second.setAnimation(secondAnim);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
}
