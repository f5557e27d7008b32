/*
 * Runs the home screen: two tabs (home and community) in a ViewPager, a notification card above
 * them, and a first-run tutorial overlay on top. The card is driven by observer updates from
 * AppDataNotifier and by setup callbacks. refreshNotificationCard picks the results or analyzing
 * card, and showBoostPromptIfReady shows the default card. The notificationShown flag stops a
 * shown card's text from being overwritten until resetNotification clears it. The tutorial is a
 * three-step state machine in tutorialStep that holds back the boost prompt while it runs, and
 * card and tutorial changes are queued on the main-thread Handler.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallatra.adapter.HomeTabsAdapter;
import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraAlarmController;
import com.tallatra.controller.TallaTraUiController;
import com.tallatra.controller.NotificationMonitorController;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.InitialSetupListener;
import com.pelmelix.m2appinsight.sdk.vo.InitialSetupNotification;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.metricreportslibrary.listeners.ApplicationDataCallback;
import com.pelmelix.metricreportslibrary.manager.ReportScheduler;
import com.pelmelix.truebooster.R;
import com.pelmelix.utility.listener.ScrollListener;
import com.pelmelix.utility.listener.SetupCompleteListener;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Observable;
import java.util.Observer;

/**
 * Of the listener interfaces, the AppDataNotifier observer and the M2AppInsight listener are
 * registered in onCreate and removed in onDestroy; several of the callbacks are left empty.
 */
@SuppressLint("InflateParams")
public class TrueBoosterHomeActionBarActivity extends AppCompatActivity implements
		ScrollListener, InitialSetupListener, ApplicationDataCallback, SetupCompleteListener, Observer {

	// Setup controller
	TallaTraUiController setupController = TallaTraUiController.getInstance();

	// Status of application
	private AppDataNotifier appStatus;

	// Current tab position
	int currentTab = 0;

	// Tutorial Screen Data
	RelativeLayout tutorialHolder;
	View actionBarOverlay;

	/**
	 * Index of the step advanceTutorial will show next: 0 overview, 1 community, 2 close. The
	 * delayed start in startTutorial shows the overview itself and leaves this at 1.
	 */
	int tutorialStep = 0;
	/**
	 * True from startTutorial until the close step; while set, showBoostPromptIfReady returns
	 * without showing the prompt.
	 */
	boolean tutorialActive = false;

	// Notification Screen Data
	TextView notificationText;
	ImageView notificationIcon;
	/**
	 * Once true, showNotificationState leaves the card text alone and onSetupComplete skips
	 * the reset. Only resetNotification sets it back to false.
	 */
	boolean notificationShown = false;
	/**
	 * Set by handleIntentExtras and consumed by onStart, which logs notificationSource once and
	 * clears this flag.
	 */
	boolean fromNotification = false;
	String notificationSource;

	/**
	 * Created with the activity, so it posts to the main thread's looper; card and tutorial
	 * updates are queued through it.
	 */
	Handler handler = new Handler();

	// Fields for tabs
	private HomeTabsAdapter tabAdapter;
	/**
	 * Null until setupTabs runs, so selectTab and the tutorial pages that call it must come after
	 * that.
	 */
	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;

	/**
	 * Loaded in onCreate before setupTabs hands the names to the adapter.
	 */
	private String[] tabNames;

	/**
	 * Clickable tab headers; updateTabStyles disables whichever one is selected.
	 */
	private LinearLayout homeTab;
	private LinearLayout communityTab;
	private TextView homeTabTitle;
	private TextView communityTabTitle;
	private View homeTabIndicator;
	private View communityTabIndicator;

	/**
	 * Handles notification intent extras
	 * 
	 * @param intent
	 *            the intent
	 */
	private void handleIntentExtras(Intent intent) {
		// The comparisons ignore case, and the two extras are checked independently. If both
		// match, two screens are started and notificationSource ends as Battery because that check
		// runs second. A transition of (0, 0) opens each screen without animation.
		Bundle extras = intent.getExtras();

		if (extras != null) {
			String storageExtra = extras.getString("STORAGE");
			String batteryExtra = extras.getString("BATTERY");

			if (storageExtra != null
					&& storageExtra.equalsIgnoreCase("Storage")) {
				fromNotification = true;
				notificationSource = "Storage";
				Intent memoryIntent = Intents.createFragmentIntent(this,
						"Storage");
				startActivity(memoryIntent);
				overridePendingTransition(0, 0);
			}

			if (batteryExtra != null
					&& batteryExtra.equalsIgnoreCase("Boost Device")) {
				fromNotification = true;
				notificationSource = "Battery";
				Intent memoryIntent = Intents.createFragmentIntent(this,
						"Boost Device");
				startActivity(memoryIntent);
				overridePendingTransition(0, 0);
			}
		}
	}

	/**
	 * Update the tab styles
	 */
	final void updateTabStyles() {

		Resources resources = getResources();

		// Enable both
		homeTab.setEnabled(true);
		communityTab.setEnabled(true);

		// Both tabs are enabled first, and then only the selected one is disabled, so tapping the
		// current tab does nothing. A currentTab other than 0 or 1 leaves both enabled and keeps
		// the previous colors.
		switch (currentTab) {

		case 0:
			homeTab.setEnabled(false);

			homeTabTitle
					.setTextColor(resources
							.getColor(R.color.home_tab_text_color_selected));
			communityTabTitle
					.setTextColor(resources
							.getColor(R.color.home_tab_text_color_unselected));

			homeTabIndicator
					.setBackgroundResource(R.color.home_tab_bar_indicator_color_selected);
			communityTabIndicator
					.setBackgroundResource(R.color.home_tab_bar_indicator_color_unselected);

			break;

		case 1:
			communityTab.setEnabled(false);

			homeTabTitle
					.setTextColor(resources
							.getColor(R.color.home_tab_text_color_unselected));
			communityTabTitle
					.setTextColor(resources
							.getColor(R.color.home_tab_text_color_selected));

			homeTabIndicator
					.setBackgroundResource(R.color.home_tab_bar_indicator_color_unselected);
			communityTabIndicator
					.setBackgroundResource(R.color.home_tab_bar_indicator_color_selected);

			break;
		}
	}

	/**
	 * Opens the given page, or the system battery usage screen.
	 * 
	 * @param toPage
	 *            the page to open
	 * @param back
	 *            0 opens the battery usage screen, any other value opens
	 *            toPage
	 */
	@Override
	public void onScrolled(int toPage, int back) {
		// Both branches use the same slide-in and flip-out transition; only the target intent
		// differs.
		if (back != 0) {
			Intent backNavigateIntent = Intents.createMetricReportsIntent(this, toPage);
			startActivity(backNavigateIntent);

			overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
		} else {

			Intent newIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
			startActivity(newIntent);
			overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
		}
	}

	/**
	 * Callback with application data; not used here.
	 * 
	 * @param vo
	 *            the application data
	 */
	@Override
	public void onApplicationData(ApplicationDataVO vo) {
	}

	@Override
	public void onAppDataChanged(ApplicationDataVO vo) {
	}

	/**
	 * Shows the notification state corresponding to the current tab
	 * 
	 * @param tab
	 *            the current tab for which to show the notification state
	 */
	public void showNotificationState(int tab) {

		// These fields are set only once a card layout has been inflated, so before that this call
		// does nothing.
		if (notificationText == null || notificationIcon == null) {
			return;
		}

		if (!notificationShown) {
			if (tab == 0) {
				notificationText.setText(getString(R.string.tap_below_to_boost));
				notificationIcon.setImageResource(R.drawable.tb_down_arrow);
			} else {
				notificationText.setText(getString(R.string.device_analyzed_text));
				notificationIcon.setImageResource(R.drawable.tb_check_blank);
			}
		}
	}

	/**
	 * Shows the report dialog
	 * @param category
	 *            the title string id
	 * @param action
	 *            the message string id
	 */
	@Override
	public void onSnapped(int category, int action) {

		ReportScheduler.getInstance().showDialog(this, category, action);
	}

	/**
	 * Sets the visibility of the tutorial holder and the action bar overlay.
	 * 
	 * @param visibility
	 *            visible or not
	 */
	public void setNotificationVisibility(int visibility) {
		// The holder is cleared before its visibility changes, so hiding also discards the
		// tutorial page. Showing leaves an empty holder until a show*Tutorial call refills it.
		if (tutorialHolder != null) {
			tutorialHolder.removeAllViews();
			tutorialHolder.setVisibility(visibility);
		}

		if (actionBarOverlay != null) {
			actionBarOverlay.setVisibility(visibility);
		}
	}

	/**
	 * Selects the current tab
	 * 
	 * @param tab
	 *            the tab to be activated
	 */
	public void selectTab(int tab) {
		// currentTab is set at once. The page-change listener from setupTabs sets it again and
		// restyles the headers when the pager reports the page as selected.
		currentTab = tab;
		viewPager.setCurrentItem(currentTab, true);
	}

	/**
	 * Displays the boost prompt in notification bar
	 */
	public void showBoostPromptIfReady() {
		// All three must pass: no tutorial running, initial setup finished, and the prompt still
		// pending in the controller. advanceTutorial and onInitialSetupCompleted call this again,
		// so a prompt blocked now can still appear later.
		if (tutorialActive
				|| !M2AppInsightInterface.isInitialSetupComplete()
				|| !setupController.isBoostPromptPending(this))
			return;

		// Posting queues the card rebuild on the main thread rather than running it inside the
		// caller.
		handler.post(new Runnable() {

			@Override
			public void run() {

				showDefaultNotification();
				notificationShown = true;
			}
		});
	}

	/**
	 * Updates the notification card from the application status.
	 */
	public void refreshNotificationCard() {

		// Called from onCreate, from update for codes 1005 and 1006, and from resetNotification.
		// Nothing is posted when neither flag is set.
		if (appStatus.refreshScheduled || appStatus.notifyPending) {

			handler.post(new Runnable() {

				@Override
				public void run() {

					// The flags are read again here because they can change before the posted
					// runnable runs. Results ready (notifyPending) wins over watching apps
					// (refreshScheduled), and if neither is set the card is left as it is.
					if (appStatus.notifyPending) {
						showResultsNotification();
						// Only the results card marks notificationShown. The analyzing card leaves
						// it as it was, so while it is false a later update can still replace that
						// card.
						notificationShown = true;
						return;
					}

					if (appStatus.refreshScheduled) {
						showAnalyzingNotification();
						return;
					}
				}
			});
		}
	}

	/**
	 * Shows the default notification
	 */
	public void showDefaultNotification() {

		// The card is rebuilt from scratch. Old children are removed, and the layout is inflated
		// against the holder only for its layout params, without attaching it. It is then given
		// full width and wrapped height and added.
		final LinearLayout notificationHolder = (LinearLayout) findViewById(R.id.inner_notification_holder);

		notificationHolder.removeAllViews();

		View defaultNotification = getLayoutInflater().inflate(
				R.layout.inner_notification, notificationHolder, false);
		defaultNotification.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		notificationHolder.addView(defaultNotification);

		// Scaling runs after the add, so the new card is inside the holder being scaled.
		TallaTraApplication.controller.scaleView(notificationHolder);

		notificationIcon = (ImageView) notificationHolder
				.findViewById(R.id.notification_icon_image_view);
		// The default card hides the icon and shows the tap-to-view text instead.
		notificationIcon.setVisibility(View.GONE);

		((TextView) notificationHolder.findViewById(R.id.tap_to_view_text_view)).setVisibility(View.VISIBLE);

		// With this set, showNotificationState will not overwrite the card text.
		notificationShown = true;
	}

	/**
	 * Shows the results notification
	 */
	public void showResultsNotification() {

		final LinearLayout notificationHolder = (LinearLayout) findViewById(R.id.inner_notification_holder);

		// View.findViewById checks the view's own id first, so this resolves to the holder itself
		// and the click goes on the whole card. Unlike the other builders, this method does not
		// clear or inflate; it restyles whatever layout the holder already contains.
		View innerNotificationHolder = notificationHolder.findViewById(R.id.inner_notification_holder);
		// When reached from refreshNotificationCard, notifyPending is true, so the else branches
		// only apply to other callers.
		if (appStatus.notifyPending) {
			innerNotificationHolder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					selectTab(1);
				}
			});
		} else {
			innerNotificationHolder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					selectTab(0);
				}
			});
		}

		RelativeLayout backgroundHolder = (RelativeLayout) notificationHolder
				.findViewById(R.id.background_holder);
		if (backgroundHolder != null) {
			// Green when results are pending, orange otherwise; the null check covers layouts
			// without this view.
			if (appStatus.notifyPending) {
				backgroundHolder.setBackgroundColor(getResources().getColor(
						R.color.kermit_green));
			} else {
				backgroundHolder.setBackgroundColor(getResources().getColor(
						R.color.fill_orange));
			}
		}

		notificationText = (TextView) notificationHolder
				.findViewById(R.id.notification_text_view);

		if (notificationText != null) {
			if (appStatus.notifyPending) {
				notificationText
						.setText(getString(R.string.boost_results_ready));
			} else {
				notificationText
						.setText(getString(R.string.watching_apps_all_caps));
			}
		}

		// Marks the card as shown, which also makes onSetupComplete skip its reset.
		notificationShown = true;
	}

	/**
	 * Shows the notification for the analyze state
	 */
	public void showAnalyzingNotification() {

		// Same rebuild as showDefaultNotification. Here the text and icon views are kept in fields
		// and filled by showNotificationState for the current tab, and notificationShown is not
		// changed.
		final LinearLayout notificationHolder = (LinearLayout) findViewById(R.id.inner_notification_holder);

		notificationHolder.removeAllViews();

		View analyzingNotification = getLayoutInflater().inflate(
				R.layout.inner_notification, notificationHolder, false);
		analyzingNotification.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		notificationHolder.addView(analyzingNotification);

		TallaTraApplication.controller.scaleView(notificationHolder);

		notificationText = (TextView) analyzingNotification.findViewById(R.id.notification_text_view);

		notificationIcon = (ImageView) analyzingNotification.findViewById(R.id.notification_icon_image_view);

		// If notificationShown is already true, the freshly inflated layout keeps its own default
		// text and icon.
		showNotificationState(currentTab);
	}

	/**
	 * Reset the notification state
	 */
	public void resetNotification() {
		// The pending prompt is cleared through the controller first, so showBoostPromptIfReady
		// returns early until something sets it again. The refresh is posted, and
		// refreshNotificationCard posts again, so the card changes two main-thread turns later.
		setupController.setBoostPromptPending(this, false);
		notificationShown = false;
		handler.post(new Runnable() {

			@Override
			public void run() {

				refreshNotificationCard();
			}
		});
	}

	/**
	 * Starts the overview tutorial if it is still pending
	 */
	public void startTutorial() {
		// Runs only while the controller reports the tutorial enabled. The close step in
		// advanceTutorial turns that off, so the tutorial shows once until it is enabled again.
		if (setupController.isTutorialEnabled(this)) {

			tutorialActive = true;
			tutorialStep = 0;
			tutorialHolder = (RelativeLayout) findViewById(R.id.tutorial_holder);

			// Taps anywhere on the overlay or on the action-bar cover advance the tutorial, as the
			// buttons inside each page do.
			tutorialHolder.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					advanceTutorial();
				}
			});

			actionBarOverlay = findViewById(R.id.actionbar_overlay);
			actionBarOverlay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					advanceTutorial();
				}
			});

			// Show the first tutorial step after a delay
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					setNotificationVisibility(View.VISIBLE);
					showOverviewTutorial();
					// The step is left at 1, so the next tap opens the community page instead of
					// repeating the overview.
					tutorialStep++;
				}
			}, 1000);
		}
	}

	/**
	 * Advance to the next step in the tutorial
	 */
	public void advanceTutorial() {
		// Case 0 repeats what startTutorial's delayed runnable does. Case 2 hides the overlay,
		// saves the tutorial as done and clears tutorialActive. It then retries the boost prompt
		// that showBoostPromptIfReady skipped while the tutorial ran. Any other value does
		// nothing.
		switch (tutorialStep) {
		case 0:
			setNotificationVisibility(View.VISIBLE);
			showOverviewTutorial();
			tutorialStep++;
			break;
		case 1:
			// Each event is logged as the user leaves the page it belongs to.
			setupController.analytics.logEvent("GettingStats");
			showCommunityTutorial();
			tutorialStep++;
			break;
		case 2:
			setupController.analytics.logEvent("WhileGatheringData");
			setNotificationVisibility(View.GONE);
			tutorialStep = 0;
			setupController.setTutorialEnabled(this, false);
			tutorialActive = false;
			showBoostPromptIfReady();
			break;
		}
	}

	/**
	 * Show the overview tutorial
	 */
	public void showOverviewTutorial() {

		// tutorialHolder is set only by startTutorial, so this does nothing if the tutorial never
		// started.
		if (tutorialHolder != null) {

			// Switches the pager to the home tab underneath the overlay.
			selectTab(0);

			tutorialHolder.removeAllViews();

			// Inflated with no parent, so the layout params are built here: full size, pinned to
			// both the top and the bottom of the holder.
			View defaultNotification = getLayoutInflater().inflate(
					R.layout.overview_overlay_tutorial_layout,
					null);
			RelativeLayout.LayoutParams tutorialParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			tutorialParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
			tutorialParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			defaultNotification.setLayoutParams(tutorialParams);
			tutorialHolder.addView(defaultNotification);

			TallaTraApplication.controller
					.scaleView(defaultNotification);

			// Looked up on the activity, which finds the button inside the page just added.
			Button okButton = (Button) findViewById(R.id.next_button);
			okButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					advanceTutorial();
				}
			});

			final ImageView clockHourHand = (ImageView) defaultNotification
					.findViewById(R.id.clock_hour);
			// The three hands rotate about their centers without end. Each duration is half the
			// one before (32000, 16000, 8000 ms), so the minute hand turns twice for each turn of
			// the hour hand and the second hand four times.
			RotateAnimation animation_1 = new RotateAnimation(0,
					360,
					RotateAnimation.RELATIVE_TO_SELF,
					0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			animation_1.setRepeatCount(Animation.INFINITE);
			animation_1.setDuration(32000);
			clockHourHand.setAnimation(animation_1);

			final ImageView clockMinuteHand = (ImageView) defaultNotification
					.findViewById(R.id.clock_minute);
			RotateAnimation animation_2 = new RotateAnimation(0,
					360,
					RotateAnimation.RELATIVE_TO_SELF,
					0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			animation_2.setRepeatCount(Animation.INFINITE);
			animation_2.setDuration(16000);
			clockMinuteHand.setAnimation(animation_2);

			final ImageView clockSecondHand = (ImageView) defaultNotification
					.findViewById(R.id.clock_second);
			RotateAnimation animation_3 = new RotateAnimation(0,
					360,
					RotateAnimation.RELATIVE_TO_SELF,
					0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			animation_3.setRepeatCount(Animation.INFINITE);
			animation_3.setDuration(8000);
			clockSecondHand.setAnimation(animation_3);

		}
	}

	/**
	 * Show the community tutorial
	 */
	@SuppressLint("NewApi")
	public void showCommunityTutorial() {
		if (tutorialHolder != null) {

			selectTab(1);

			tutorialHolder.removeAllViews();

			View defaultNotification = getLayoutInflater().inflate(
					R.layout.community_overlay_tutorial_layout,
					null);
			RelativeLayout.LayoutParams tutorialParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			tutorialParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
			tutorialParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			defaultNotification.setLayoutParams(tutorialParams);
			tutorialHolder.addView(defaultNotification);

			TallaTraApplication.controller
					.scaleView(defaultNotification);

			Button okButton = (Button) findViewById(R.id.ok_button);
			okButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					advanceTutorial();
				}
			});

			// The left wing turns about its bottom-right corner to -6 degrees and the right wing
			// about its bottom-left corner to +6. REVERSE with 1000 ms swings each wing out and
			// back over two seconds, mirroring the other.
			ImageView lw = ((ImageView) defaultNotification.findViewById(R.id.left_wing));
			RotateAnimation anim1 = new RotateAnimation(0,
					-6, RotateAnimation.RELATIVE_TO_SELF, 1.0f,
					RotateAnimation.RELATIVE_TO_SELF, 1.0f);
			anim1.setRepeatCount(Animation.INFINITE);
			anim1.setRepeatMode(Animation.REVERSE);
			anim1.setDuration(1000);

			ImageView rw = ((ImageView) defaultNotification.findViewById(R.id.right_wing));
			RotateAnimation anim2 = new RotateAnimation(0,
					6, RotateAnimation.RELATIVE_TO_SELF, 0.0f,
					RotateAnimation.RELATIVE_TO_SELF, 1.0f);
			anim2.setRepeatCount(Animation.INFINITE);
			anim2.setRepeatMode(Animation.REVERSE);
			anim2.setDuration(1000);

			lw.setAnimation(anim1);
			rw.setAnimation(anim2);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Window features must be requested before any content is set. Overlay mode lets the
		// layout extend under the action bar.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.truebooster_home_action_bar_layout);

		setupController.setupHomeActionBar(this);
		setupController.scaleViewById(this, R.id.indicator_holder);

		// Register as a listener to get notified whenever application state changes
		appStatus = AppDataNotifier.getInstance(this);
		// Removed again in onDestroy, along with the M2AppInsight listener.
		appStatus.addObserver(this);

		// Register this activity for listening to the application data
		M2AppInsight.registerListener(this);

		tabNames = getResources().getStringArray(
				R.array.truebooster_home_tabs_name_array);

		// Order matters. The tabs must exist before startTutorial, whose pages call selectTab on
		// the pager. The prompt check and card refresh come last, so tutorialActive is already set
		// when they run.
		handleIntentExtras(getIntent());
		setupTabs();
		startTutorial();
		showBoostPromptIfReady();
		refreshNotificationCard();

		// Both are notified only when the listener has been set.
		if ( TallaTraApplication.homeScreenListener != null) {
			 TallaTraApplication.homeScreenListener.onHomeScreenShown();
			 TallaTraApplication.homeScreenTracker.onHomeScreenShown();
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the two registrations made in onCreate.
		appStatus.deleteObserver(this);
		M2AppInsight.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public void onInitialSetupCompleted(InitialSetupNotification arg0) {
		// A finished initial setup is one of the prompt's conditions, so its completion is a
		// chance to show the prompt.
		showBoostPromptIfReady();
	}

	@Override
	public void onInitialSetupError(InitialSetupNotification arg0) {
	}

	@Override
	public void onInitialSetupStarted(InitialSetupNotification arg0) {
	}

	@Override
	public void onInitialSetupUpdated(InitialSetupNotification arg0) {
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A notification intent delivered to the existing activity is routed the same way as in
		// onCreate.
		handleIntentExtras(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Keeps the application's resumed flag in step with this screen's pause and resume.
		TallaTraApplication.instance.setResumed(false);
	}

	@Override
	protected void onResume() {

		super.onResume();
		TallaTraApplication.instance.setResumed(true);
		// Alarms are set up again on every resume.
		TallaTraAlarmController.getInstance().initAlarms();
		NotificationMonitorController.getInstance().rescheduleAlarms();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstance) {
		super.onSaveInstanceState(savedInstance);
	}

	@Override
	protected void onStart() {

		super.onStart();
		// The analytics session started here is ended in onStop.
		setupController.analytics.startSession(this);

		if (fromNotification) {
			setupController.analytics.logEventWithParam("HomePage", "FromNotification", notificationSource);
			fromNotification = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		setupController.analytics.endSession(this);
	}

	public void setupTabs() {

		// The adapter is created once and reused, but the pager and indicator are looked up and
		// bound again on each call.
		if (tabAdapter == null) {

			tabAdapter = new HomeTabsAdapter(
					getSupportFragmentManager(), tabNames);
		}

		viewPager = (ViewPager) findViewById(R.id.pager);
		// Keeps up to three pages on each side of the current one alive while they are off screen.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(tabAdapter);
		viewPager.setCurrentItem(0);

		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(viewPager);
		// The pager is set to page 0 before the indicator is attached and to currentTab after, so
		// the indicator starts in step with the stored tab.
		viewPager.setCurrentItem(currentTab);
		// Registered through the indicator, which passes pager changes on. This keeps currentTab
		// and the header styles in step with swipes as well as taps.
		tabIndicator.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {
				currentTab = position;
				updateTabStyles();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});

		homeTabTitle = (TextView) findViewById(R.id.home_tab_title);
		communityTabTitle = (TextView) findViewById(R.id.community_tab_title);

		homeTabIndicator = findViewById(R.id.home_tab_indicator);
		communityTabIndicator = findViewById(R.id.community_tab_indicator);

		homeTab = (LinearLayout) findViewById(R.id.home_tab);
		homeTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTab(0);
			}
		});

		communityTab = (LinearLayout) findViewById(R.id.community_tab);
		communityTab.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTab(1);
			}
		});

		// Styles the headers once for the starting tab, since no page-change event fires for it.
		updateTabStyles();
	}

	@Override
	public void update(Observable observable, Object data) {

		// Starts at -1, so null data or a value that is not an Integer (the failed cast is caught)
		// matches none of the codes. Codes 1005 and 1006 both refresh the card; 1010 clears the
		// shown state and then refreshes.
		int updateCode = -1;

		if (data != null) {
			try {
				updateCode = (Integer) data;
			} catch (Exception e) {
			}

			if (updateCode == 1006) {
				refreshNotificationCard();
			} else if (updateCode == 1005) {
				refreshNotificationCard();
			} else if (updateCode == 1010) {
				resetNotification();
			}
		}
	}

	@Override
	public void onSetupComplete() {
		// A card already shown is kept; otherwise the prompt state is reset and the card
		// refreshed.
		if(!notificationShown) {
			resetNotification();
		}
		
	}
}
