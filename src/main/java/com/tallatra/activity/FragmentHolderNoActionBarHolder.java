/*
 * Hosts popup-style screens without a title bar. onCreate takes "whichFragment" and the whole
 * launch extras, and showFragment adds the matching fragment with those extras as its arguments,
 * or backs out when the title is unknown. Permission results are logged as allow or deny events
 * per request code and passed on to the permission popup. Extras that arrive through onExtrasReady
 * trigger a debounced, delayed launch. onDestroy cancels that launch and stops the worker thread.
 */
package com.tallatra.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraUiController;
import com.tallatra.fragment.AboutFragment;
import com.tallatra.fragment.OverviewTutorialFragment;
import com.tallatra.fragment.RatePopupFragment;
import com.pelmelix.apprecslibrary.e.StatusListener;
import com.pelmelix.apprecslibrary.ui.CategoryPickerFragment;
import com.pelmelix.apprecslibrary.ui.ScreenshotsFragment;
import com.pelmelix.callbacks.UpdateListener;
import com.pelmelix.boost.ui.AppDetailsFragment;
import com.pelmelix.boost.ui.TutorialFragment;
import com.pelmelix.callback.PermissionCallback;
import com.pelmelix.b.PermissionFragment;
import com.pelmelix.truebooster.R;

public class FragmentHolderNoActionBarHolder extends android.support.v4.app.FragmentActivity implements StatusListener, PermissionCallback,
		UpdateListener {
	/**
	 * The full launch extras, including the whichFragment key itself, are handed as arguments to
	 * whichever fragment is created.
	 */
	private Bundle fragmentArgs;

	// Displayed fragment
	private Fragment currentFragment;
	private TallaTraUiController uiController = TallaTraUiController.getInstance();

	// Background thread reference
	private HandlerThread workerThread;

	// Background thread handler reference
	private Handler workerHandler;

	// Primitives
	private String whichFragment = "";

	// Handler, runnable and parameters for delayed calls
	private Handler mainHandler = new Handler();
	/**
	 * Posted by onExtrasReady and removed again in onDestroy so it cannot run after the activity
	 * is gone.
	 */
	private Runnable noActionBarLauncher = new NoActionBarLauncher(this);
	/**
	 * Holds the extras from the latest onExtrasReady call.
	 */
	Bundle pendingExtras;

	/**
	 * Handle fragment replacement.
	 * 
	 * @param myID
	 */
	private void showFragment(String myID) {

		// Reuses a fragment the FragmentManager restored under this tag, so recreation does not
		// add a duplicate.
		currentFragment = getSupportFragmentManager().findFragmentByTag(myID);

		if (currentFragment == null) {
			if (myID.equalsIgnoreCase("Select Category")) {
				currentFragment = new CategoryPickerFragment();

			} else if (myID.equalsIgnoreCase("App Screenshots")) {
				currentFragment = new ScreenshotsFragment();
			} else if (myID.equalsIgnoreCase("Alarm Info")) {
				currentFragment = new AboutFragment();
			} else if (myID.equalsIgnoreCase("App Details Popup")) {
				currentFragment = new AppDetailsFragment();
			} else if (myID.equalsIgnoreCase("Optimize Tutorial")) {
				currentFragment = new TutorialFragment();
			} else if (myID.equalsIgnoreCase("Rate Pop Up")){
				currentFragment = new RatePopupFragment();
			} else if(myID.equalsIgnoreCase("Permissions Popup")){
				currentFragment = new PermissionFragment();
			} else if (myID.equalsIgnoreCase("Home Screen Tutorial")){
				currentFragment = new OverviewTutorialFragment();
			}

			// A title with no matching screen leaves currentFragment null and closes the activity
			// through onBackPressed instead of showing an empty holder.
			if (currentFragment != null) {
				if (fragmentArgs != null) {
					currentFragment.setArguments(fragmentArgs);
				}
				final android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.fragment_holder, currentFragment, myID);
				transaction.commit();
			} else {
				onBackPressed();
			}
		}
	}

	@Override
	public void openWhiteList() {
		this.startActivity(Intents.createFragmentIntent(this, "White List"));
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	}

	@Override
	public void onExtrasReady(Bundle extras) {
		pendingExtras = extras;
		// Removing the pending run before posting restarts the 400 ms wait, so a burst of calls
		// leads to one launch that sees the latest extras.
		mainHandler.removeCallbacks(noActionBarLauncher);
		mainHandler.postDelayed(noActionBarLauncher, 400);
	}

	@Override
	public void onOpenCategories() {

	}

	@Override
	public void onCategoryChanged() {
		TallaTraUiController.getInstance().updateTitleFromCategory(this);
	}

	/**
	 * When the user presses the back button.
	 */
	@Override
	public void onBackPressed() {
		// The base back handling closes the activity; leaving the home screen tutorial this way
		// also clears its enabled setting.
		super.onBackPressed();
		
		if (whichFragment.equalsIgnoreCase("Home Screen Tutorial"))
			TallaTraApplication.controller.setTutorialEnabled(this, false);

		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called before setContentView, which is required for a window feature request to take
		// effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.fragment_holder_no_action_bar_activity);

		workerThread = new HandlerThread("FragmentNoActionbarHolderThread");
		workerThread.start();
		workerHandler = new Handler(workerThread.getLooper());

		// Without extras the activity backs out, and showFragment("") then finds no match and
		// backs out again.
		if (this.getIntent().getExtras() != null) {
			whichFragment = this.getIntent().getExtras().getString("whichFragment");
			fragmentArgs = this.getIntent().getExtras();
		} else
			onBackPressed();

		showFragment(whichFragment);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Request code 0 is ignored entirely: nothing is logged or forwarded.
		if (requestCode != 0) {

			// Only the first result counts. For example, {GRANTED, DENIED} gives true, and an
			// empty array gives false.
			boolean success = false;
			// The results are empty when the request was interrupted
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				success = true;
			}

			// Each of the three known codes logs its own allow or deny event. Any other nonzero
			// code logs nothing but is still forwarded below.
			if (requestCode == 12341) {
				if (success)
					uiController.analytics.logEvent("MPhoneStateAllow");
				else
					uiController.analytics.logEvent("MPhoneStateDeny");
			} else if (requestCode == 87634) {
				if (success)
					uiController.analytics.logEvent("MLocationAccessAllow");
				else
					uiController.analytics.logEvent("MLocationAccessDeny");
			} else if (requestCode == 65345) {
				if (success)
					uiController.analytics.logEvent("MExternalStorageAllow");
				else
					uiController.analytics.logEvent("MExternalStorageDeny");
			}

			// The cast holds because this branch runs only while the permission popup is the
			// displayed screen.
			if (whichFragment.equalsIgnoreCase("Permissions Popup"))
				((PermissionFragment) currentFragment).onPermissionResult(success);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();	
		uiController.analytics.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		uiController.analytics.endSession(this);
	}

	@Override
	protected void onDestroy() {
		// Drops a launch still waiting from onExtrasReady before the activity is torn down.
		mainHandler.removeCallbacks(noActionBarLauncher);
		if (workerThread != null)
			workerThread.quit();
		super.onDestroy();
	}
}
