/*
 * Shows the intro survey screen. onCreate inflates the layout, scales the survey container, sets
 * the action bar with the "SURVEY_TITLE" key, and wires the continue button and sign-up text to
 * their click listeners. The lifecycle methods report the resumed state to the application and
 * open and close an analytics session.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.truebooster.R;

public class IntroSurveyActivity extends AppCompatActivity {

	// Our layout reference
	private View surveyContainer;

	private RelativeLayout continueButton;
	private TextView signUpText;

	// Our UI controller
	TallaTraUiController controller = TallaTraUiController.getInstance();
	private TallaTraUiController titleController = TallaTraUiController.getInstance();

	// Context reference
	Context context = this;

	/**
	 * Utility function for setting up the button references, and their
	 * listeners
	 */
	private void setupButtons() {
		// The lookups go through surveyContainer, so this must run after onCreate has set that
		// field from the inflated layout.
		continueButton = (RelativeLayout) surveyContainer.findViewById(R.id.continue_button);
		continueButton.setOnClickListener(new NewUserClickListener(this));

		// The sign-up text gets a different listener from the continue button, giving two separate
		// entry paths from this screen.
		signUpText = (TextView) surveyContainer.findViewById(R.id.sign_up_text);
		signUpText.setOnClickListener(new CurrentUserClickListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
	}

	/**
	 * Override of Activity.onCreate(Bundle)
	 */
	@SuppressLint("InlinedApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before super.onCreate and setContentView, since window features cannot be
		// added once content exists.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.intro_survey_screen);

		surveyContainer = findViewById(R.id.survey_container);
		// The survey container is scaled before the buttons are looked up inside it.
		TallaTraUiController.getInstance().scaleView(surveyContainer);

		titleController.setupFragmentActionBar(this, "SURVEY_TITLE");

		setupButtons();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the application's resumed flag; onResume sets it back to true.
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
