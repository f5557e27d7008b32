/*
 * Builds the settings screen. onCreate inflates and scales the layout, sets the notification
 * switch from the stored setting, hides the user id details and fills the version and device id
 * labels. The public methods that take a View are click handlers. Each logs an analytics event and
 * then opens a browser page, an email chooser or another fragment screen, or turns notifications
 * on or off. The lifecycle callbacks keep the application's resumed flag and the analytics session
 * in step with this activity.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.truebooster.R;
import com.parse.ParseInstallation;

@SuppressLint("InlinedApi")
public class SettingsActivity extends AppCompatActivity {

	private Button overviewButton;
	private View container;
	private Context context;
	private SwitchCompat notificationSwitch;
	private TextView versionLabel;
	private TextView deviceUuidLabel;
	// Controllers
	TallaTraUiController controller = TallaTraUiController
			.getInstance();

	
	LinearLayout userIdDetails;

	int tapCount = 0;
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Window features have to be requested before the content view is set, or the framework
		// throws.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);
		context = this;
		controller.setupFragmentActionBar(this, "SETTINGS");
		container = findViewById(R.id.container_settings);
		TallaTraUiController.getInstance().scaleView(container);
		
		userIdDetails = (LinearLayout)container.findViewById(R.id.user_id_details);
		// Starts hidden, and nothing in onCreate shows it again.
		userIdDetails.setVisibility(View.GONE);
		
		notificationSwitch = (SwitchCompat) findViewById(R.id.notification_switch);

		// Sets the switch from the stored setting, so it shows the current state each time the
		// screen is created.
		if (controller.enableNotifications(context)) {
			notificationSwitch.setChecked(true);
		} else {
			notificationSwitch.setChecked(false);
		}

		// The two literals are equal ignoring case, so this branch always runs and the overview
		// button is hidden.
		if ("TrueBooster".equalsIgnoreCase("TrueBooster")) {
			overviewButton = (Button) container.findViewById(R.id.overview_button);
			overviewButton.setVisibility(View.GONE);
		}

		loadVersionLabel();
		loadDeviceUuid();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// This is an application-wide flag; each activity here sets it false on pause and true on
		// resume.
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

	private void loadVersionLabel() {
		versionLabel = (TextView) findViewById(R.id.app_stars_version_label);
		
		// This fallback label stays if the package lookup throws NameNotFoundException; otherwise
		// a versionName of 2.3, for example, gives "Version 2.3".
		String version = "Version 1.0.0";
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = "Version "+ pInfo.versionName;

		} catch (NameNotFoundException e) {
			
		}
		versionLabel.setText(version);
		// Taps on the version label go to a SettingsSecretTapListener built with this activity.
		versionLabel.setOnClickListener(new SettingsSecretTapListener(this));
	}
	
	private void loadDeviceUuid() {
		deviceUuidLabel = (TextView) container.findViewById(R.id.device_uuid_label);
		
		String uuid = ParseInstallation.getCurrentInstallation().getString("UUID");
		// A null or empty UUID on the current installation record falls back to the controller's
		// device guid.
		if (uuid == null || uuid.equalsIgnoreCase("")) {
			uuid = TallaTraApplication.controller.getDeviceGuid();
		}
		deviceUuidLabel.setText(uuid);
	}

	public void privacyPolicy(final View v) {
		controller.analytics.logEvent("SettingsPP");
		// The literals are equal again, so the browser intent is the branch that runs.
		if ("TrueBooster".equalsIgnoreCase("TrueBooster")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example/privacy/"));
            startActivity(intent);
		} else {
			startActivity(Intents.createFragmentIntent(context, "Privacy Policy"));
			overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
		}
		
	}

	public void termsOfService(final View v) {
		controller.analytics.logEvent("SettingsTOS");
		if ("TrueBooster".equalsIgnoreCase("TrueBooster")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example/terms/"));
            startActivity(intent);
		} else {
			startActivity(Intents.createFragmentIntent(context, "Terms of Service"));
			overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
		}
	}

	public void enableNotifications(final View v) {

		// Toggles by reading the stored setting, not the switch. If notifications are on, the
		// switch is unchecked, "false" is logged, false is saved and push subscriptions are reset.
		// If they are off, the reverse happens and push channels are registered.
		if (controller.enableNotifications(context)) {
			notificationSwitch.setChecked(false);
			controller.analytics.logEventWithParam("SettingsNotifications", "Enabled",
					Boolean.toString(false));
			controller.setNotificationsEnabled(context, false);
			TallaTraApplication.controller.resetPushSubscriptions();
		} else {
			notificationSwitch.setChecked(true);
			controller.analytics.logEventWithParam("SettingsNotifications", "Enabled",
					Boolean.toString(true));
			controller.setNotificationsEnabled(context, true);
			TallaTraApplication.controller.registerPushChannels();
		}
	}

	public void launchEmail(final View v) {
		controller.analytics.logEvent("SettingsFeedback");
		String appEmail = getResources().getString(R.string.support_email);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { appEmail });
		intent.putExtra(Intent.EXTRA_SUBJECT,
				getString(R.string.support_email_suject_line));
		// The chooser lets the user pick a sending app; the empty title is passed as is.
		startActivity(Intent.createChooser(intent, ""));
	}

	public void tallaTraOverview(final View v) {
	    controller.analytics.logEventWithParam("SettingsOptions", "Selection", "TallaTraOverview");
        startActivity(Intents.createFragmentIntent(context, "App Stars Overview"));
        overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays a slide-out exit animation after the default back handling.
		overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
	}

}
