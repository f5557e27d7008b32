/*
 * Static factories that build explicit intents for the app's screens. Each intent is bound to the
 * Context passed in, except the settings overlay, which uses the application instance. Values
 * travel as extras under fixed string keys such as "whichFragment", "alarmId", "alarmBooster",
 * "app_uid" and "USE_BANNER", so a receiving screen must read the same key. Some factories also
 * add task flags that control how an already running instance of the target is reused.
 */
package com.tallatra.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tallatra.activity.AboutActivity;
import com.tallatra.activity.AlarmActivity;
import com.tallatra.activity.AlarmListActivity;
import com.tallatra.activity.TallaTraIntroActivity;
import com.tallatra.activity.DataPlanCompleteActivity;
import com.tallatra.activity.FragmentHolderActivity;
import com.tallatra.activity.FragmentHolderNoActionBarHolder;
import com.tallatra.activity.IntroSurveyActivity;
import com.tallatra.activity.LoginActivity;
import com.tallatra.activity.MetricReportsFragmentActivity;
import com.tallatra.activity.SetDataPlanActivity;
import com.tallatra.activity.SettingsActivity;
import com.tallatra.activity.SettingsOverlay;
import com.tallatra.activity.SingleHomeFragmentActivity;
import com.tallatra.activity.SurveyActivity;
import com.tallatra.activity.SurveyDoneActivity;
import com.tallatra.activity.TrueBoosterIntroActivity;

public class Intents {

	/**
	 * Both compared literals are fixed, so the choice of intro screen never varies at run time; as
	 * written it resolves to TrueBoosterIntroActivity.
	 */
	public static Intent createIntroIntent(Context context){
		Intent fbIntent;
		if("TrueBooster".equalsIgnoreCase("TallaTra"))
			fbIntent = new Intent(context, TallaTraIntroActivity.class);
		else
			fbIntent = new Intent(context, TrueBoosterIntroActivity.class);
			
		// With these three flags an existing instance of the screen is brought back instead of a
		// second copy being stacked on the back stack.
		fbIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		fbIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fbIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return fbIntent;
	}
	
	public static Intent createFragmentIntent(Context context, String whichFragment) {
		Intent fragIntent = new Intent(context, 
									   FragmentHolderActivity.class);
		fragIntent.putExtra("whichFragment", whichFragment);
		return fragIntent;
	}
	
	public static Intent createMetricReportsIntent(Context context, int app_uid) {
		Intent metricReportsIntent = new Intent(context, 
				MetricReportsFragmentActivity.class);
		metricReportsIntent.putExtra("app_uid", app_uid);
		// NEW_TASK lets this intent be started from a context that is not an activity, such as a
		// service or the application.
		metricReportsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return metricReportsIntent;
	}
	
	public static Intent createAlarmIntent(Context context, int alarmId, boolean isBooster) {
		Intent fbIntent = new Intent(context, AlarmActivity.class);
		fbIntent.putExtra("alarmId", alarmId);
		fbIntent.putExtra("alarmBooster", isBooster);
		return fbIntent;
	}
	
	public static Intent createFragmentNoActionBarIntent(Context context, String whichFragment, Bundle extrasBundle) {
		Intent fragIntent = new Intent(context, 
									   FragmentHolderNoActionBarHolder.class);
		fragIntent.putExtra("whichFragment", whichFragment);
		// The bundle's entries are copied after "whichFragment" is set, so a "whichFragment" key
		// inside extrasBundle replaces the argument; a null bundle simply adds nothing.
		if (extrasBundle != null)
			fragIntent.putExtras(extrasBundle);
		return fragIntent;
	}
	
	public static Intent createSingleHomeIntent(Context context){
		Intent fbIntent = new Intent(context, SingleHomeFragmentActivity.class);
		fbIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		fbIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fbIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return fbIntent;
	}
	
	/**
	 * Builds the same intent as createFragmentNoActionBarIntent, entry for entry.
	 */
	public static Intent createFragmentNoActionBarWithExtrasIntent(Context context, String whichFragment, Bundle extrasBundle) {
		Intent fragIntent = new Intent(context, 
									   FragmentHolderNoActionBarHolder.class);
		fragIntent.putExtra("whichFragment", whichFragment);
		if (extrasBundle != null)
			fragIntent.putExtras(extrasBundle);
		return fragIntent;
	}
	
	public static Intent createSettingsOverlayIntent(Bundle permissionBundle) {
		// Uses the static application instance instead of a caller context, so it works only after
		// TallaTraApplication has been constructed; NEW_TASK is needed because that context is not
		// an activity.
		Intent overlayIntent = new Intent(TallaTraApplication.instance, 
										  SettingsOverlay.class);
		overlayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		overlayIntent.putExtras(permissionBundle);
		return overlayIntent;
	}
	
	public static Intent createAlarmListIntent(Context context, boolean alarmBooster) {
		Intent fbIntent = new Intent(context, AlarmListActivity.class);
		// AlarmActivity and AlarmListActivity share the "alarmBooster" key, so the flag has the
		// same name in both screens.
		fbIntent.putExtra("alarmBooster", alarmBooster);
		return fbIntent;
	}
	
	public static Intent createLoginIntent(Context context, boolean useBanner) {
		Intent loginIntent = new Intent(context, 
										LoginActivity.class);
		// This key is upper-case, unlike most others here, so whatever reads it must match the
		// exact case.
		loginIntent.putExtra("USE_BANNER", useBanner);
		return loginIntent;
	}
	
	public static Intent createSettingsIntent(Context context) {
		Intent settingsIntent = new Intent(context, 
										   SettingsActivity.class);
		return settingsIntent;
	}
	
	public static Intent createAboutIntent(Context context) {
		Intent aboutIntent = new Intent(context, 
										AboutActivity.class);
		return aboutIntent;
	}
	
	public static Intent createSetDataPlanIntent(Context context) {
		Intent setDataPlanIntent = new Intent(context, 
										SetDataPlanActivity.class);
		return setDataPlanIntent;
	}
	
	public static Intent createDataPlanCompleteIntent(Context context) {
		Intent dataPlanCompletedIntent = new Intent(context, 
										   DataPlanCompleteActivity.class);
		return dataPlanCompletedIntent;
	}
	
	public static Intent createIntroSurveyIntent(Context context) {
		Intent introSurveyIntent = new Intent(context, 
										   IntroSurveyActivity.class);
		return introSurveyIntent;
	}
	
	public static Intent createSurveyIntent(Context context) {
		Intent surveyIntent = new Intent(context, 
										   SurveyActivity.class);
		return surveyIntent;
	}
	
	public static Intent createSurveyDoneIntent(Context context) {
		Intent surveyDoneIntent = new Intent(context, 
										   SurveyDoneActivity.class);
		// Uses the same flag set as the intro and single-home intents, so returning to the done
		// screen reuses a running instance.
		surveyDoneIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		surveyDoneIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		surveyDoneIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return surveyDoneIntent;
	}
}
