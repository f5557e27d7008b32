/*
 * Shows a full-screen settings overlay with no title bar that closes when its container is tapped.
 * onCreate inflates and scales the layout and attaches the close listener. onStart and onStop open
 * and close an analytics session, and onResume and onPause set and clear the application's resumed
 * flag.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.truebooster.R;

@SuppressLint("NewApi")
public class SettingsAppDetailsOverlay extends FragmentActivity {

	TallaTraUiController controller = TallaTraUiController.getInstance();
	
	Handler handler = new Handler();
	
	public Point startPoint = new Point();
	public Point endPoint = new Point();
	
	// -------------------------------------------------------------------------------------------
    //
    //      ON CREATE
    //
    // -------------------------------------------------------------------------------------------
    
	@SuppressLint("InlinedApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings_overlay_layout);
        
        LinearLayout overlayContainer = (LinearLayout) findViewById(R.id.settings_overlay_container);
		TallaTraUiController.getInstance().scaleView(overlayContainer);
		// The click listener covers the whole overlay container, so a tap anywhere on it closes
		// the overlay.
		overlayContainer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeActivity();
			}
		});
	}
	
	// -------------------------------------------------------------------------------------------
    //
    //      ACTIVITY LIFE CYCLE LISTENERS
    //
    // -------------------------------------------------------------------------------------------

    @Override
    protected void onStart() {
        super.onStart();
        
        // Each start is paired with endSession in onStop, so the analytics session spans the time
        // the overlay is visible.
        controller.analytics.startSession(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        
        controller.analytics.endSession(this);
    }

    @Override
    protected void onResume() {
            super.onResume();

            // Tells the application that this activity is in front; onPause clears the flag.
            TallaTraApplication.instance.setResumed(true);
        }

    @Override
    protected void onPause() {
            super.onPause();

            TallaTraApplication.instance.setResumed(false);
        }
    
    // -------------------------------------------------------------------------------------------
    //
    //      CLOSE ACTIVITY
    //
    // -------------------------------------------------------------------------------------------
    
    final void closeActivity() {

        finish();
    }

}
