/*
 * Shows a page of related apps, each opened in a store when tapped. Each click handler logs an
 * analytics event, then tries a store-app link and falls back to a web link if no app can handle
 * the first. onCreate requests the overlay action bar, sets up the layout and action bar, and
 * scales the content once through fitLayout. Lifecycle callbacks open and close analytics sessions
 * and report the resumed state to the application object.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.truebooster.R;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

/**
 *  Page listing related apps with links to their store pages.
 */
@SuppressLint("InlinedApi")
public class M2Family extends AppCompatActivity {

	TallaTraUiController controller = TallaTraUiController.getInstance();
	TallaTraUiController dataSingleton = TallaTraUiController.getInstance();
	
	/**
	 * Makes sure the scaling in fitLayout runs at most once per activity instance.
	 */
	boolean layoutApplied = false;
	
    // -------------------------------------------------------------------------------------------
    //
    //      FIT LAYOUT
    //
    // -------------------------------------------------------------------------------------------
    
    public void fitLayout() {
        if (!layoutApplied) {
            layoutApplied = true;
            View container = findViewById(R.id.container_family);
            if (container != null) {
                // Scales the container from a 720 by 1280 reference layout to the real screen
                // size; if the layout has no such container, nothing is scaled.
                ViewScaler.scaleViewToFit(container, ScreenSize.getScreenSize(this), new Point(720, 1280));
            }
        }
    }

    // -------------------------------------------------------------------------------------------
    //
    //      ON CREATE
    //
    // -------------------------------------------------------------------------------------------
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

		// The window feature must be requested before super.onCreate and setContentView, or the
		// request is refused.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.m2_family_layout);
		
		// Configures this activity's action bar through the shared controller, using the given
		// key.
		controller.setupFragmentActionBar(this, "M2FAMILY");

		fitLayout();
        
		if ("GooglePlay".equals("Amazon")) {
			findViewById(R.id.batteryWidgetRichHolder).setVisibility(View.GONE);
		}
    }

    @Override
    public void onBackPressed() {
		super.onBackPressed();
		// The transition is overridden after super.onBackPressed has finished the activity, so the
		// custom exit animation replaces the default one.
		overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
	}
    
	/**
	 * Logs which app was tapped before opening its store page.
	 */
	public void onClickBatteryWidgetElvis(View view) {
		controller.analytics.logEventWithParam("M2FamilyApps", "AppPressed", "BatteryWidgetElvis");
		
		String url;
		String fallbackUrl;
		if("GooglePlay".equals("GooglePlay")) {
			url = "market://details?id=com.elvison.batterywidget&hl=en";
			fallbackUrl = "http://play.google.com/store/apps/details?id=com.elvison.batterywidget&hl=en";
		} else {
			url = "http://www.amazon.com/PelmeLix-Battery-Widget/dp/B00OJPVCK4/ref=sr_1_1?s=mobile-apps&ie=UTF8&qid=1429223926&sr=1-1";
			fallbackUrl = "http://www.amazon.com/PelmeLix-Battery-Widget/dp/B00OJPVCK4/ref=sr_1_1?s=mobile-apps&ie=UTF8&qid=1429223926&sr=1-1";
		}
		
		try {
		    // The market scheme opens the store app; if no activity handles it,
		    // ActivityNotFoundException sends the user to the web version instead.
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		catch (ActivityNotFoundException anfe) {
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
		}
	}
	
	public void onClickAppMonitor(View view) {
		controller.analytics.logEventWithParam("M2FamilyApps", "AppPressed", "AppMonitor");
		
		String url;
		String fallbackUrl;
		if("GooglePlay".equals("GooglePlay")) {
			url = "market://details?id=com.pelmelix.m2appmonitor&hl=en";
			fallbackUrl = "http://play.google.com/store/apps/details?id=com.pelmelix.m2appmonitor&hl=en";
		} else {
			url = "http://www.amazon.com/App-Monitor-Performance-Tool-Permissions/dp/B00KQ40RC6/ref=sr_1_2?s=mobile-apps&ie=UTF8&qid=1429223926&sr=1-2";
			fallbackUrl = "http://www.amazon.com/App-Monitor-Performance-Tool-Permissions/dp/B00KQ40RC6/ref=sr_1_2?s=mobile-apps&ie=UTF8&qid=1429223926&sr=1-2";
		}
		
		try {
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		catch (ActivityNotFoundException anfe) {
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
		}
	}
	
	/**
	 * Unlike the handlers above, this one uses only store links, with no alternate branch.
	 */
	public void onClickBatteryWidgetRich(View view) {
		controller.analytics.logEventWithParam("M2FamilyApps", "AppPressed", "BatteryWidgetRich");
		
		try {
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.geekyouup.android.widgets.battery&hl=en")));
		}
		catch (ActivityNotFoundException anfe) {
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.geekyouup.android.widgets.battery&hl=en")));
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Home finishes the activity, and the method still returns the superclass's result.
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    protected void onStart() {
        super.onStart();
        
        // Starts an analytics session here and ends it in onStop, so each visible period is one
        // session.
        controller.analytics.startSession(this);    
    }
    @Override
    protected void onStop() {
        super.onStop();
        
        controller.analytics.endSession(this);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();

		// Clears the application-wide resumed flag; onResume sets it again.
		TallaTraApplication.instance.setResumed(false);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();

		TallaTraApplication.instance.setResumed(true);
    }
}
