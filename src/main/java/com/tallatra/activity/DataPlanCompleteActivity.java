/*
 * Shows the data-plan-complete screen, logs its analytics event and posts a DataPlanCompleteTask
 * that runs four seconds later on a Handler created on the main thread. closeScreen finishes the
 * screen with a fade animation.
 */
package com.tallatra.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.truebooster.R;

public class DataPlanCompleteActivity extends Activity {
	private TallaTraUiController controller = TallaTraUiController.getInstance();
	private View container;

	/**
	 * Finishes the screen and replaces the default exit animation with a fade.
	 */
	void closeScreen() {
			finish();

			overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_plan_complete_activity);
        container = findViewById(R.id.data_plan_complete_screen);
        TallaTraUiController.getInstance().scaleView(container);
		controller.analytics.logEvent("DataPlanComplete");
		if("TrueBooster".equalsIgnoreCase("TallaTra")){
			ImageView iv = (ImageView) findViewById(R.id.radiance);
			RotateAnimation rotate = new RotateAnimation
					(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			rotate.setRepeatCount(Animation.INFINITE);
			rotate.setInterpolator(new LinearInterpolator());
			rotate.setDuration(16000); // duration in ms
			iv.setAnimation(rotate);
		}
		Handler h = new Handler();
		// 4000 ms is four seconds after creation; the task receives this activity.
		h.postDelayed(new DataPlanCompleteTask(this), 4000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The resumed flag is cleared here and set again in onResume, and the analytics session
		// opened in onStart ends in onStop.
		TallaTraApplication.instance.setResumed(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TallaTraApplication.instance.setResumed(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		controller.analytics.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		controller.analytics.endSession(this);
	}
}
