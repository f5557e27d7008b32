/*
 * Activity shown after a survey is completed. It inflates its layout, scales the container and the
 * action bar to the screen, and sets up a custom action bar titled "Survey" whose back area
 * dismisses it. It wires the continue button and logs two AppsFlyer events every time onCreate
 * runs, including on recreation. Unlike AppQuestActivity, the bar colors are fixed resources
 * rather than theme attributes.
 */
package com.tallatra.tnssurvey;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.tallatra.app.TallaTraApplication;
import com.tallatra.settings.SettingsStore;
import com.pelmelix.truebooster.R;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewCreatorUtilityLollipop;
import com.pelmelix.utility.ViewScaler;

public class TNSSurveyDone extends AppCompatActivity {
	
	Activity activity;
	
	/**
	 * Read only for getDpi when scaling.
	 */
	private SettingsStore surveyTracker = SettingsStore.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.tns_survey_done_activity);
		// The content is scaled before setupActionBar, which scales its own holder separately.
		scaleViewToScreen(findViewById(R.id.container));

		setupActionBar();
		
		((RelativeLayout) findViewById(R.id.continue_app_quest)).setOnClickListener(new ContinueClickListener(this));
		
		// Logging survey event for AppsFlyer
		AppsFlyerLib instance = AppsFlyerLib.getInstance();
		// Two event names are tracked for the same completion, each without extra values.
		instance.trackEvent(this, "SURVEY", null);
		instance.trackEvent(this, "custom01", null);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	private void setupActionBar(){
		final ActionBar bar = getSupportActionBar();
		bar.setDisplayShowCustomEnabled(true);
		bar.setDisplayOptions(16); // show the custom view only
		bar.setCustomView(R.layout.action_bar_with_menu);
		bar.setBackgroundDrawable((Drawable)null);
		bar.setElevation(0.0F);
		// The custom view's parent is cast to Toolbar, and its insets and padding are zeroed so
		// the bar spans the full width.
		Toolbar t = (Toolbar) bar.getCustomView().getParent();
		t.setContentInsetsAbsolute(0, 0);
		t.setPadding(0, 0, 0, 0);
        Drawable actionBarDrawable = ViewCreatorUtilityLollipop.createRippleDrawable(getResources(), R.color.action_bar_color, R.color.action_bar_color_pressed, R.drawable.ripple_drawable_mask, new float [] {0, 0, 0, 0, 0, 0, 0, 0});
        
        // The back area is found twice: inside the custom view to set the ripple, and through the
        // activity to attach the listener.
        View abView = bar.getCustomView().findViewById(R.id.back_button_layout);
        abView.setBackgroundDrawable(actionBarDrawable);
        LinearLayout backButton = ((LinearLayout) findViewById(R.id.back_button_layout));
        backButton.setOnClickListener(new DismissClickListener(this));
        ((TextView)findViewById(R.id.actionBarText)).setText("Survey");
        // Null-safe, because scaleViewToScreen skips a missing view.
        scaleViewToScreen(findViewById(R.id.fragment_actionbar_holder));
	}
	
	/**
	 * Multiplies the ViewScaler factor for the 720x1280 point by the stored dpi divided by screen
	 * height and by 0.075. For example, with a factor of 1, dpi 320 and height 1280, 320/1280 =
	 * 0.25, and 0.25/0.075 gives a scale of about 3.33.
	 */
	private void scaleViewToScreen(View v) {
		if(v != null){
			float designScreenDensity = (float) 0.075;
			Point victimScreenSize = new Point(720,1280);
			Point actualScreenSize = ScreenSize.getScreenSize(TallaTraApplication.instance);
			float deviceDensity = ViewScaler.getScaleFactor(actualScreenSize, victimScreenSize);
			float dpi = surveyTracker.getDpi() ;
			// The float dpi makes the division by the int height a float division, so no fraction
			// is lost.
			float scale = deviceDensity * (dpi / actualScreenSize.y / designScreenDensity);
			
			ViewScaler.scaleView(v, scale);
		}
	}
}
