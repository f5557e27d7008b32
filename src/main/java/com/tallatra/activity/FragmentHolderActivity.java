/*
 * Runs one app screen per activity instance. onCreate reads "whichFragment" from the launch
 * extras, sets up an action bar for it, and showFragment builds and adds the matching fragment
 * under that title as its tag. Most listener callbacks do not swap fragments in place. They start
 * a new instance of this activity, or of the no-action-bar holder, through Intents, then set a
 * slide or fade transition. Shared singletons carry data between those screens:
 * NetworkManager.pendingRecords stacks the app records behind App Details screens, and
 * AppDataNotifier.selectedApp holds the app opened in the details popup. The activity observes
 * three notifiers from onCreate to onDestroy and reacts to their integer message ids in update.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraAlarmController;
import com.tallatra.controller.TallaTraUiController;
import com.tallatra.fragment.AppManagerFragment;
import com.tallatra.fragment.LegalDocumentFragment;
import com.tallatra.fragment.RatePopupFragment;
import com.tallatra.model.AlarmItem;
import com.tallatra.notify.MainThreadNotifier;
import com.pelmelix.apprecslibrary.manager.AppRecommender;
import com.pelmelix.apprecslibrary.e.AppSelectionListener;
import com.pelmelix.apprecslibrary.e.StatusListener;
import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.apprecslibrary.network.NetworkManager;
import com.pelmelix.apprecslibrary.ui.AppDetailsFragment;
import com.pelmelix.apprecslibrary.ui.AppRecsTabHolderFragment;
import com.pelmelix.apprecslibrary.ui.CountryPickerFragment;
import com.pelmelix.battery.BatteryRateCalculator;
import com.pelmelix.battery.ui.BatteryFragment;
import com.pelmelix.battery.ui.CleanerFragment;
import com.pelmelix.battery.ui.EditDataPlanFragment;
import com.pelmelix.battery.ui.NetworkFragment;
import com.pelmelix.battery.ui.SpeedFragment;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.callbacks.AppDataListener;
import com.pelmelix.callbacks.BoundsListener;
import com.pelmelix.callbacks.DataReadyListener;
import com.pelmelix.callbacks.DismissListener;
import com.pelmelix.callbacks.PageChangeListener;
import com.pelmelix.callbacks.PageSelectListener;
import com.pelmelix.callbacks.ScreenCallback;
import com.pelmelix.callbacks.SummaryNavigator;
import com.pelmelix.boost.ui.AppsTurnBackOnFragment;
import com.pelmelix.boost.ui.AutoBoostSummaryFragment;
import com.pelmelix.boost.ui.BoostCompleteFragment;
import com.pelmelix.boost.ui.BoostSummaryFragment;
import com.pelmelix.boost.ui.OptimizeDeviceFragment;
import com.pelmelix.boost.ui.WhiteListFragment;
import com.pelmelix.callback.PermissionRequestListener;
import com.pelmelix.devicemonitorlibrary.callback.StateCallback;
import com.pelmelix.devicemonitorlibrary.callback.TaskCallback;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.metricreportslibrary.manager2.ReportDataManager;
import com.pelmelix.metricreportslibrary.listeners.ModeChangeListener;
import com.pelmelix.metricreportslibrary.manager.ReportScheduler;
import com.pelmelix.settings.host.SettingsListener;
import com.pelmelix.settings.ui.ToggleFragment;
import com.pelmelix.truebooster.R;
import com.pelmelix.utility.listener.ScrollListener;
import com.parse.ParseInstallation;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * This class handles fragment transactions for the app holder activity.
 */
public class FragmentHolderActivity extends AppCompatActivity implements StatusListener, AppSelectionListener,
		PermissionRequestListener, StateCallback, SummaryNavigator, ScreenCallback, DismissListener, PageSelectListener,
		PageChangeListener, AppDataListener, BoundsListener, DataReadyListener, SettingsListener, ModeChangeListener,
		ScrollListener, Observer, TaskCallback {

	/**
	 * Set to this in onCreate; requestPermissions builds its intent from it.
	 */
	private Context context;

	// Object references
	private Fragment currentFragment;
	/**
	 * One of the three observables this activity registers with in onCreate and leaves in
	 * onDestroy.
	 */
	MainThreadNotifier mainThreadNotifier = MainThreadNotifier.getInstance();
	// Our local UI controller singleton instance for shared ui functions.
	private TallaTraUiController uiController = TallaTraUiController.getInstance();

	// Background thread and its handler
	private HandlerThread handlerThread;
	/**
	 * Bound to handlerThread's looper in onCreate. onDestroy quits that thread, after which posts
	 * to this handler are no longer delivered.
	 */
	private Handler workerHandler;

	// Primitives
	private String whichFragment = "";

	/**
	 * Its pendingRecords stack gets a push from onAppSelected and onAppDeselected, and a pop from
	 * onBackPressed when leaving App Details.
	 */
	private NetworkManager networkManager;

	/**
	 * Created while the activity is constructed on the main thread, so it runs the delayed
	 * launchers on the main looper.
	 */
	private Handler mainHandler = new Handler();
	/**
	 * Observed while the activity lives; onAppDataUpdated stores the chosen app in its selectedApp
	 * before opening the popup.
	 */
	AppDataNotifier appDataNotifier;
	/**
	 * Observed while the activity lives; update reads its categoryApps to decide on the help
	 * overlay.
	 */
	private AppRecommender appRecommender;

	/**
	 * Posted with a 400 ms delay by onSettingChanged, while overlayLauncher is posted the same way
	 * by onDismiss.
	 */
	private Runnable writeSettingsLauncher = new WriteSettingsLauncher(this);
	private Runnable overlayLauncher = new OverlayLauncher(this);

	/**
	 * Handle fragment replacement.
	 * 
	 * @param fragmentTitle
	 */
	private void showFragment(String fragmentTitle) {

		// Looking up the tag first reuses a fragment the FragmentManager already restored, for
		// example after the activity is recreated, instead of stacking a second copy in the
		// container.
		currentFragment = getSupportFragmentManager().findFragmentByTag(fragmentTitle);

		if (currentFragment == null) {

			// Every title below is matched ignoring case except "App Manager", which uses equals
			// and so needs the exact case.
			if (fragmentTitle.equalsIgnoreCase("Data"))
				currentFragment = new NetworkFragment();
			else if (fragmentTitle.equalsIgnoreCase("Phone Speed"))
				currentFragment = new SpeedFragment();
			else if (fragmentTitle.equalsIgnoreCase("Battery"))
				currentFragment = new BatteryFragment();
			else if (fragmentTitle.equalsIgnoreCase("Storage"))
				currentFragment = new CleanerFragment();
			else if (fragmentTitle.equalsIgnoreCase("Boost Device"))
				currentFragment = new OptimizeDeviceFragment();
			else if (fragmentTitle.equals("App Manager")) {
				// App Manager always opens on tab 0.
				Bundle args = new Bundle();
				currentFragment = new AppManagerFragment();
				args.putInt("whichTab", 0);
				currentFragment.setArguments(args);
			} else if (fragmentTitle.equalsIgnoreCase("Boost Device Complete")) {
				currentFragment = new BoostCompleteFragment();
				currentFragment.setArguments(getIntent().getExtras());

			} else if (fragmentTitle.equalsIgnoreCase("Apps Turn Back On"))
				currentFragment = new AppsTurnBackOnFragment();
			else if (fragmentTitle.equalsIgnoreCase("Edit Plan"))
				currentFragment = new EditDataPlanFragment(); // initializes new
																// edit data
																// plan screen
			else if (fragmentTitle.equalsIgnoreCase("Set Plan"))
				currentFragment = new EditDataPlanFragment();
			else if (fragmentTitle.equalsIgnoreCase("Privacy Policy")) {
				// One fragment class serves three titles, told apart by whichTab: 1 for Privacy
				// Policy, 2 for Terms of Service, and 0 for App Stars Overview, which also sets
				// accept_checkbox to false.
				currentFragment = new LegalDocumentFragment();
				Bundle args = new Bundle();
				args.putInt("whichTab", 1);
				currentFragment.setArguments(args);
			} else if (fragmentTitle.equalsIgnoreCase("Terms of Service")) {
				currentFragment = new LegalDocumentFragment();
				Bundle args = new Bundle();
				args.putInt("whichTab", 2);
				currentFragment.setArguments(args);
			} else if (fragmentTitle.equalsIgnoreCase("App Stars Overview")) {
				currentFragment = new LegalDocumentFragment();
				Bundle args = new Bundle();
				args.putInt("whichTab", 0);
				args.putBoolean("accept_checkbox", false);
				currentFragment.setArguments(args);
			} else if (fragmentTitle.equalsIgnoreCase("Toggles"))
				currentFragment = new ToggleFragment();
			else if (fragmentTitle.equalsIgnoreCase("White List"))
				currentFragment = new WhiteListFragment();
			else if (fragmentTitle.equalsIgnoreCase("BC Storage")) {
				// The storage summary gets the launch extras as arguments; startClean fills them
				// with total, cache, residual and unused_apks.
				currentFragment = createBcStorageFragment();
				currentFragment.setArguments(this.getIntent().getExtras());
			} else if (fragmentTitle.equalsIgnoreCase("App Search Engine"))
				currentFragment = new AppRecsTabHolderFragment();
			else if (fragmentTitle.equalsIgnoreCase("App Details"))
				currentFragment = new AppDetailsFragment();
			else if (fragmentTitle.equalsIgnoreCase("Select Country"))
				currentFragment = new CountryPickerFragment();
			else if (fragmentTitle.equalsIgnoreCase("Boost Summary")) {
				// The summary gets a fade flag and the number of enabled alarms; onResume recounts
				// the alarms so the number stays current after returning from another screen.
				currentFragment = new AutoBoostSummaryFragment();

				((AutoBoostSummaryFragment) currentFragment).setFadeEnabled("TrueBooster".equals("TallaTra"));

				// Mode 0 once the survey is complete, otherwise 1
				if ("TrueBooster".equals("TallaTra")) {
					int mode;
					if (ParseInstallation.getCurrentInstallation().getBoolean("surveyComplete"))
						mode = 0;
					else
						mode = 1;
					((AutoBoostSummaryFragment) currentFragment).setMode(mode);
				}

				// Pass the count of enabled alarms to the fragment
				ArrayList<AlarmItem> alarms = TallaTraAlarmController.getInstance().getAlarms();
				// Example: alarms enabled true, false, true give 2; an empty list gives 0.
				int enabledCount = 0;

				for (int i = 0; i < alarms.size(); i++) {
					if (alarms.get(i).enabled)
						enabledCount++;
				}
				((AutoBoostSummaryFragment) currentFragment).setAutoBoostCount(enabledCount);
			}

			// Only reached when no fragment with this tag exists yet, so each title is committed
			// at most once per activity instance. A title that names no screen adds nothing.
			if (currentFragment == null)
				return;
			// The title doubles as the tag, which is what findFragmentByTag matches the next time
			// this method runs.
			final android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

			transaction.add(R.id.fragment_holder, currentFragment, fragmentTitle);

			// Reached from onCreate, before any state is saved, so commit() does not hit the
			// state-loss check that makes it throw after onSaveInstanceState.
			transaction.commit();
		}
	}

	/**
	 * Opens a title in the no-action-bar holder activity with a fade; callers pass null when there
	 * are no extras to forward.
	 */
	private void startFragmentNoActionBar(String fragmentTitleId, Bundle extras) {
		this.startActivity(Intents.createFragmentNoActionBarIntent(this, fragmentTitleId, extras));
		// overridePendingTransition only affects the activity change just requested, so it must
		// follow startActivity directly.
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
	}

	/**
	 * Opens the title in a new instance of this activity with the forward slide transition used
	 * across this class.
	 */
	private void startFragment(String fragmentTitleId) {
		this.startActivity(Intents.createFragmentIntent(this, fragmentTitleId));
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	}

	/**
	 * Example: startClean(500, 200, 100, 200) stores 500 in RatePopupFragment.storageAmount and
	 * opens BC Storage with extras total=500, cache=200, residual=100, unused_apks=200.
	 * showFragment then hands those extras to the storage fragment as its arguments.
	 */
	@Override
	public void startClean(double total, double cache, double residual, double unusedApks) {
		// Remember the total storage amount for the rate popup
		RatePopupFragment.storageAmount = total;

		Intent intent = Intents.createFragmentIntent(this, "BC Storage");

		Bundle args = new Bundle();
		args.putDouble("total", total);
		args.putDouble("cache", cache);
		args.putDouble("residual", residual);
		args.putDouble("unused_apks", unusedApks);

		intent.putExtras(args);

		startActivity(intent);
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	}

	@Override
	public void onScrolled(int feature, int handleId) {
		// A nonzero handleId opens metric reports for the given feature. Zero opens the system
		// battery usage screen through the POWER_USAGE_SUMMARY action.
		if (handleId != 0) {
			startActivity(Intents.createMetricReportsIntent(this, feature));
			overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
		} else {
			startActivity(new Intent("android.intent.action.POWER_USAGE_SUMMARY"));
			overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
		}
	}

	@Override
	public void requestPermissions(Bundle extras) {
		// Uses the context field, so it relies on onCreate having run first.
		this.startActivity(Intents.createFragmentNoActionBarIntent(context, "Permissions Popup", extras));
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
	}

	@Override
	public void onAppSelected(AppRecord app) {
		// The push happens before the new screen starts, so the record is on top of the stack by
		// the time App Details opens; onBackPressed pops it again.
		networkManager.pendingRecords.push(app);
		startFragment("App Details");
	}

	@Override
	public void onAppSelectedAt(AppRecord app, int position) {
		// The position is stored on the shared NetworkManager because the screenshots popup runs
		// in another activity and gets no extras here.
		networkManager.state = position;
		startFragmentNoActionBar("App Screenshots", null);
	}

	@Override
	public void onAppDataUpdated(ApplicationDataVO app) {
		// When the current screen is White List, its selection is saved before leaving. The cast
		// is valid only because whichFragment names that screen, and the popup is told through
		// open_from_ignore_list that it came from there.
		boolean ignoreListPopup = false;
		if (whichFragment.equalsIgnoreCase("White List")) {
			((WhiteListFragment) currentFragment).saveSelection();
			ignoreListPopup = true;
		}

		// The app itself goes through the shared notifier; the popup activity's extras carry only
		// the boolean flag.
		appDataNotifier.selectedApp = app;
		Bundle extras = new Bundle();
		extras.putBoolean("open_from_ignore_list", ignoreListPopup);
		startFragmentNoActionBar("App Details Popup", extras);
	}

	/**
	 * True moves on to setting the data plan; false closes this screen with the backward
	 * transition.
	 */
	@Override
	public void onStateChanged(boolean state) {

		// if user checks agree, go to next screen
		if (state) {
			startActivity(Intents.createSetDataPlanIntent(this));
			overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
		} else {
			// if user unchecks, finish();
			finish();
			overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);

		}
	}

	/**
	 * Assumes the App Manager screen is shown; any other current fragment makes this cast throw.
	 */
	@Override
	public void onModeChanged(int period) {
		((AppManagerFragment) currentFragment).propagateMetricPeriod(period);
	}

	@Override
	public void onSnapped(int metricId, int direction) {
		ReportScheduler.getInstance().showDialog(this, metricId, direction);
	}

	/**
	 * Pushes and opens App Details like onAppSelected but also finishes this screen, so the new
	 * details screen replaces it instead of stacking on top.
	 */
	@Override
	public void onAppDeselected(AppRecord app) {
		networkManager.pendingRecords.push(app);
		startFragment("App Details");
		finish();
	}

	@Override
	public void onAppDataChanged(ApplicationDataVO appData) {
		// typeOfApp 0 opens the system battery usage screen. Any other value publishes the app
		// through ReportDataManager.selectedApp and opens metric reports for its uid.
		if (appData.typeOfApp != 0) {
			ReportDataManager.getInstance().selectedApp = appData;
			startActivity(Intents.createMetricReportsIntent(this, appData.uid));
			overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
		} else {
			startActivity(new Intent("android.intent.action.POWER_USAGE_SUMMARY"));
			overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
		}
	}

	@Override
	public void onSliderClick() {
		uiController.analytics.logEvent("SeeAppsBackOn");
		startActivity(Intents.createFragmentIntent(this, "Boost Summary"));
		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
	}

	@Override
	public void onPageRefresh() {
		uiController.analytics.logEvent("HomeAutoOptimize");
		this.startActivity(Intents.createAlarmListIntent(this, true));
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	}

	/**
	 * Create the fragment displayed in the storage screen
	 */
	public Fragment createBcStorageFragment() {
		// Public builder for the BC Storage summary; showFragment sets its arguments after it
		// returns.
		BoostSummaryFragment fragment = new BoostSummaryFragment();
		((BoostSummaryFragment) fragment).setScrollEffect("TrueBooster".equals("TallaTra"));
		// View state 0 once the survey is complete, otherwise 1
		if ("TrueBooster".equals("TallaTra")) {
			if (ParseInstallation.getCurrentInstallation().getBoolean("surveyComplete"))
				fragment.setViewState(0);
			else
				fragment.setViewState(1);
		}
		return fragment;
	}

	@Override
	public void onShow() {
		// The rate message is turned off before the store page opens, so accepting the prompt does
		// not bring it back. FLAG_ACTIVITY_NEW_TASK starts the store link in its own task.
		BatteryRateCalculator.getInstance(this).disableRateMessage(this);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(getString(R.string.store_url)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onHide() {
		sendFeedbackEmail();
	}

	/**
	 * Lets the user pick a sending app through a chooser, with the support address and "<app name>
	 * <feedback>" as subject prefilled; no body or attachment is added.
	 */
	public void sendFeedbackEmail() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("application/octet-stream");
		shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.support_email) });
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.feedback));
		startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
	}

	@Override
	public void startAutoClean() {
		startActivity(Intents.createAlarmListIntent(this, false));
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	}

	@Override
	public void onDataReady() {
		startActivity(Intents.createFragmentIntent(this, "Apps Turn Back On"));
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	}

	@Override
	public void onOpenCategories() {
		startFragmentNoActionBar("Select Category", null);
	}

	@Override
	public void onCategoryChanged() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * When the user presses the back button.
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed runs first, closing this screen; the checks below then use
		// whichFragment, which still names the screen being left.
		super.onBackPressed();
		if (whichFragment.equalsIgnoreCase("App Details")) {
			uiController.analytics.logEvent("ARAppDetailsBack");
			// Example: with the stack [A, B] and B on top, backing out pops B. Since A remains, a
			// fresh App Details screen is started for the remaining records.
			networkManager.pendingRecords.pop();
			if (!networkManager.pendingRecords.isEmpty())
				startFragment("App Details");
		} else if (whichFragment.equalsIgnoreCase("Select Country")) {
			uiController.analytics.logEvent("CountryBack");
		} else if (whichFragment.equalsIgnoreCase("BC Storage")) {
			// The popup shows only when the calculator allows it, but the counter is bumped on
			// every back press from BC Storage, whether or not it showed.
			if (BatteryRateCalculator.getInstance(TallaTraApplication.instance).shouldShowRateMessage(TallaTraApplication.instance))
				startActivity(Intents.createFragmentNoActionBarIntent(this, "Rate Pop Up", null));
			BatteryRateCalculator.getInstance(TallaTraApplication.instance).incrementRateMessageCount(TallaTraApplication.instance);
		}

		overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);

	}

	/**
	 * Override of Activity.onCreate(Bundle)
	 */
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view exists, hence before
		// super.onCreate and setContentView.
		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_activity_holder_layout);

		context = this;

		// Setup our worker thread
		handlerThread = new HandlerThread("TBFragmentHolder");
		handlerThread.start();
		workerHandler = new Handler(handlerThread.getLooper());

		networkManager = NetworkManager.getInstance(this);
		appDataNotifier = AppDataNotifier.getInstance(this);
		appDataNotifier.addObserver(this);
		mainThreadNotifier.addObserver(this);

		// Without extras the activity finishes, but onCreate still runs to the end with
		// whichFragment left at "". It sets up a plain action bar, and showFragment("") adds
		// nothing.
		if (getIntent().getExtras() != null)
			whichFragment = getIntent().getExtras().getString("whichFragment");
		else {
			finish();
			overridePendingTransition(R.anim.flipout, R.anim.right_slide_out);
		}

		// Setup action bar
		if (whichFragment.equalsIgnoreCase("Boost Device"))
			uiController.setupPerformanceActionBar(this, whichFragment);
		else if (whichFragment.equalsIgnoreCase("App Search Engine"))
			uiController.setupHelpActionBar(this, whichFragment);
		else
			uiController.setupFragmentActionBar(this, whichFragment);
		appRecommender = AppRecommender.getInstance(this);
		appRecommender.addObserver(this);

		// Show
		showFragment(whichFragment);
	}

	@Override
	protected void onDestroy() {
		appRecommender.deleteObserver(this);
		appDataNotifier.deleteObserver(this);
		mainThreadNotifier.deleteObserver(this);
		// Stops the worker looper so the thread ends with the activity.
		handlerThread.quit();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lets the application know whether one of its screens is in the foreground; onResume sets
		// it back to true.
		TallaTraApplication.instance.setResumed(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TallaTraApplication.instance.setResumed(true);

		// Recounted on every resume, so alarms changed on the alarm list show up when the user
		// returns. The null check covers the case where no fragment was added.
		if (whichFragment.equalsIgnoreCase("Boost Summary") && currentFragment != null) {
			// Pass the count of enabled alarms to the fragment
			ArrayList<AlarmItem> alarms = TallaTraAlarmController.getInstance().getAlarms();
			int enabledCount = 0;

			for (int i = 0; i < alarms.size(); i++) {
				if (alarms.get(i).enabled)
					enabledCount++;
			}
			((AutoBoostSummaryFragment) currentFragment).setAutoBoostCount(enabledCount);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics sessions follow visibility: started here and ended in onStop.
		uiController.analytics.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		uiController.analytics.endSession(this);

	}

	@Override
	public void onPageChanged() {
		startFragmentNoActionBar("Optimize Tutorial", null);
	}

	@Override
	public void openWatchingApps() {
		startActivity(Intents.createFragmentIntent(this, "Apps Turn Back On"));
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	}

	@Override
	public void openAutoClean() {
		startActivity(Intents.createAlarmListIntent(this, false));
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	}

	@Override
	public void openAutoBoost() {
		startActivity(Intents.createAlarmListIntent(this, true));
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	}

	@Override
	public void openBoost() {
		startActivity(Intents.createFragmentIntent(this, "Boost Device"));
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	}

	@Override
	public void openCleaner() {
		startActivity(Intents.createFragmentIntent(this, "Storage"));
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		// -1 stays when the payload is null or not an Integer, since the failed cast is caught, so
		// no branch below matches.
		int msgId = -1;

		if (arg1 != null) {
			try {
				msgId = (Integer) arg1;
			} catch (Exception e) {
			}
		}

		// The help overlay is shown only when message 801 arrives on the App Search Engine screen,
		// at least one category app exists, and the help preference is still false. Every other
		// case on that screen hides it.
		if (whichFragment.equalsIgnoreCase("App Search Engine") && msgId == 801) {
			if (appRecommender.categoryApps != null && appRecommender.categoryApps.size() > 0) {
				if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SHARED_PREF_APP_RECS_HELP", false))
					TallaTraUiController.getInstance().setHelpOverlayVisible(true);
				else
					TallaTraUiController.getInstance().setHelpOverlayVisible(false);
			} else
				TallaTraUiController.getInstance().setHelpOverlayVisible(false);
		}

		if (msgId == 100001 && "TrueBooster".equals("TallaTra")) {
			if (whichFragment.equalsIgnoreCase("Boost Summary")) {
				int mode;
				if (!ParseInstallation.getCurrentInstallation().getBoolean("surveyComplete"))
					mode = 1;
				else
					mode = 0;
				((AutoBoostSummaryFragment) currentFragment).setMode(mode);
			} else if (whichFragment.equalsIgnoreCase("BC Storage")) {
				int mode;
				if (!ParseInstallation.getCurrentInstallation().getBoolean("surveyComplete"))
					mode = 1;
				else
					mode = 0;
				((BoostSummaryFragment) currentFragment).setViewState(mode);
			}
		}
	}

	@Override
	public void openAppRecommendations() {
		startActivity(Intents.createFragmentIntent(this, "App Search Engine"));
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	}

	@Override
	public void openSurvey() {
		startActivity(Intents.createIntroSurveyIntent(this));
		overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
	}

	@Override
	public void onDismiss() {
		// Each call queues its own run of overlayLauncher 400 ms later on the main thread.
		mainHandler.postDelayed(overlayLauncher, 400);
	}

	@Override
	public void onSettingChanged() {
		// Same 400 ms delay as onDismiss, using writeSettingsLauncher.
		mainHandler.postDelayed(writeSettingsLauncher, 400);
	}

}
