package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.truebooster.R;

/**
 * Dialog shown when a boost analysis is complete.
 */
public class BoostAnalysisCompleteActivity extends Activity {
	
	TallaTraUiController controller = TallaTraUiController.getInstance();
	AppDataNotifier insightSetup;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested after super.onCreate but before setContentView, as window features must be.
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		insightSetup = AppDataNotifier.getInstance (this);

		setContentView (R.layout.boost_analysis_complete);
		popupContainer = findViewById (R.id.popup_container);

		TallaTraUiController.getInstance().scaleView(popupContainer);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Touches outside the dialog do not close it, so it ends through the button handlers.
			// Versions before ICE_CREAM_SANDWICH skip the call.
			this.setFinishOnTouchOutside(false);
		}
	}
	
	private View popupContainer;
	private Context context = this;

    /**
     * Called when the user clicks the Ok button
     * 
     * Here we will finish this dialog and launch the
     * Boost Device Complete activity for results
     */
    public void onOkClickHandler (View view) {
    	
        controller.analytics.logEvent("AnalysisGoToResults");
        
        // Event 1010 is the value on which TallaTraSingleFragmentActivity dismisses its
        // notification and BoostDeviceCompleteActivity finishes.
        insightSetup.postUpdate(Integer.valueOf(1010));
        startActivity(new Intent(context, BoostDeviceCompleteActivity.class));
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	    finish();
    }
    
    /**
     * Called when user clicks the Cancel button
     * 
     * Here we finish the dialog
     */
    public void onCancelClickHandler (View view) {
    	controller.analytics.logEvent("AnalysisDismiss");
        finish();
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
		
	}

	@Override
	protected void onStop() {
		super.onStop();

	}
}
