/*
 * Hosts an AppPerformanceFragment for the app whose uid arrives in the app_uid extra, under a
 * titled action bar that the shared controller sets up. The fragment tag is saved with the
 * instance state, so after recreation onCreate finds the existing fragment instead of adding a
 * second one. Any application data delivered through ApplicationDataCallback closes the screen.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.LinearLayout;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.controller.TallaTraUiController;
import com.tallatra.notify.MainThreadNotifier;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.metricreportslibrary.listeners.ApplicationDataCallback;
import com.pelmelix.metricreportslibrary.details.AppPerformanceFragment;
import com.pelmelix.truebooster.R;

public class MetricReportsFragmentActivity extends AppCompatActivity implements ApplicationDataCallback {
	
	LinearLayout fragmentHolder;

	MainThreadNotifier eventTracker = MainThreadNotifier.getInstance();
	
	TallaTraUiController appController = TallaTraUiController.getInstance();
	
	Fragment metricsFragment;
	String fragmentTag = "fragment1";
	
	
	@Override
	public void onApplicationData(ApplicationDataVO appVo) {
		// Any delivery ends the activity; the passed value itself is not read.
		this.finish();
	}

	@Override
	public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		
		appController.setupTitledActionBar(this, getString(R.string.app_details), true);
		
		setContentView(R.layout.fragment_activity_holder_layout);
		
		// A saved bundle without a tag falls back to fragment1, the same tag that a fresh start
		// uses.
		if(savedInstanceState != null){
			fragmentTag = savedInstanceState.getString("fragmentTag");
			if(fragmentTag == null)
				fragmentTag = "fragment1";
		}
		else{
			fragmentTag = "fragment1";
		}
		
    	// get app uid
    	int appUid = -1;
    	if(getIntent() != null)
    		appUid = getIntent().getIntExtra("app_uid", -1);
    	
    	// An absent extra leaves -1, which closes the screen; finish only schedules the close, so
    	// the rest of onCreate still runs.
    	if(appUid == -1){
    		this.finish();
    		overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
    	}
		
		fragmentHolder = (LinearLayout)findViewById(R.id.fragment_holder);
    	
    	// After recreation the fragment manager has already restored the fragment under the saved
    	// tag, so it is reused rather than added again.
    	metricsFragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
		
    	if(metricsFragment == null){
    		metricsFragment = new AppPerformanceFragment();

    		// The uid is written back into the intent so that the fragment's arguments, taken from
    		// the intent extras, carry it.
    		getIntent().putExtra("app_uid", appUid);
    		metricsFragment.setArguments(getIntent().getExtras());
    		
    		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
    		trans.add(R.id.fragment_holder, metricsFragment, fragmentTag);
    		trans.commit();
    	}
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
	public void onSaveInstanceState(Bundle outState) {
		// Stores the tag actually in use, which onCreate reads back on recreation.
		if(metricsFragment != null)
			outState.putString("fragmentTag", metricsFragment.getTag());
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		appController.analytics.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		appController.analytics.endSession(this);
	}
}
