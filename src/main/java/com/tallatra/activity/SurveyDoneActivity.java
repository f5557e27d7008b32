/*
 * Shows a scaled "Completed" screen with a custom action bar whose title is set here. The done
 * button goes to SurveyDoneBackListener. The back key leaves for the "App Search Engine" fragment
 * screen rather than the previous one, and then finishes this activity.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.truebooster.R;

public class SurveyDoneActivity extends AppCompatActivity {

	private ActionBar actionBar;
	private RelativeLayout doneButton;

	private TextView titleText;

	// UI Properties
	private View container;

	// Controllers
	TallaTraUiController controller = TallaTraUiController
			.getInstance();

	/**
	 * Sets up the action bar
	 */
	private void setupActionBar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayOptions(16);
		// A null background leaves the bar transparent over the overlay layout.
		actionBar.setBackgroundDrawable((Drawable) null);
		actionBar.setCustomView(R.layout.create_alarm_action_bar);

		View view = actionBar.getCustomView();

		ViewParent parent = view.getParent();
		// The custom view's parent must be the support Toolbar, or this cast throws. Zeroing its
		// insets lets the custom view span the full width.
		Toolbar toolbar = (Toolbar) parent;
		toolbar.setContentInsetsAbsolute(0, 0);

		// This local variable hides the actionBar field; it holds the custom bar's container for
		// scaling.
		View actionBar = findViewById(R.id.alarm_activity_action_bar_container);
		TallaTraUiController.getInstance().scaleView(actionBar);

		// This is the text view in the action bar
		titleText = (TextView) findViewById(R.id.actionBarText);
		titleText.setText("Completed");

	}


	@Override
	public void onBackPressed() {
		// Sets the flag on the shared UI controller before the next screen starts.
		controller.interactionFlag = true;
		startActivity(Intents.createFragmentIntent(this, "App Search Engine"));
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
		// Finishing removes this screen, so pressing back on the search screen does not return
		// here.
		finish();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Has to be requested before super.onCreate and setContentView, because window features
		// cannot change once content is set.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		
        super.onCreate(savedInstanceState);
		setContentView(R.layout.survey_done_activity);
		
		container = findViewById(R.id.survey_done_container);
		TallaTraUiController.getInstance().scaleView(container);

		setupActionBar();
		
		doneButton = (RelativeLayout) container.findViewById(R.id.done_button);
		doneButton.setOnClickListener(new SurveyDoneBackListener(this));
	

	}

	@Override
	protected void onPause() {
		super.onPause();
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
