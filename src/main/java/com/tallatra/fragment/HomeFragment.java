package com.tallatra.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallatra.activity.FragmentHolderActivity;
import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.boost.BoostManager;
import com.pelmelix.recoverymodel.RecoveryData;
import com.pelmelix.battery.BatteryRateCalculator;
import com.pelmelix.battery.ResourceMonitor;
import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.cleaner.model.BatteryPowerModel;
import com.pelmelix.cleaner.model.CleanerDataModel;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DataCollectionListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.InitialSetupListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.PackageListener;
import com.pelmelix.m2appinsight.sdk.vo.InitialSetupNotification;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.truebooster.R;
import com.pelmelix.utility.SpannedTimeFormatter;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Home screen with the battery, RAM and data stats and the boost button. Model and M2AppInsight
 * callbacks are reposted to mainHandler, which is bound to the looper of the thread that
 * constructs the fragment.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,
		DataCollectionListener, InitialSetupListener, PackageListener,
		Observer {

	// Opens the screen named by the given whichFragment string
	private void openScreen(String sWhichFragment) {
		// buildIntent maps the screen name to an intent; the same names are used in onClick.
		getActivity().startActivity(Intents.createFragmentIntent(getActivity(), sWhichFragment));
		getActivity().overridePendingTransition(R.anim.right_slide_in,
				R.anim.flipout);
	}

	// Observed for status updates.
	private CleanerDataModel storageMonitor = CleanerDataModel.getInstance();
	// Source of the summary totals used for the data stat.
	private AppPowerModel memoryMonitor = AppPowerModel.getInstance();

	private TallaTraUiController controller = TallaTraUiController.getInstance();

	// Primary UI Elements
	private TextView storageStatView, dataTitleView, dataStatView,
			appsManagerStateView, ramSubtextView, dataSubtextView,
			deviceOptimizedView, batterySubtextView;
	TextView boostView, ramView, batteryView, statusView, dataView;

	// Button for permissions reminder.
	Button enableButton;

	// For formatting percent UI Strings.
	DecimalFormat percentFormat = new DecimalFormat("#.#");
	/**
	 * Percentages of 10 and above drop the decimal, e.g. 75.6 prints as "76".
	 */
	DecimalFormat wholeNumberFormat = new DecimalFormat("#");
	// Handler for UI thread updates.
	Handler mainHandler = new Handler();
	// Separate worker thread for background processing.
	private HandlerThread workerThread;
	// Processing handler for secondary thread.
	private Handler workerHandler;

	// Formats the battery time estimate.
	private SpannedTimeFormatter sizeFormatter = new SpannedTimeFormatter();

	// Stops the worker thread and ends any pending callbacks.
	public void stopWorker() {
		// Also drops a pending errorRunnable or permissionsRunnable, so neither runs after
		// onDestroy.
		mainHandler.removeCallbacksAndMessages(null);
		workerHandler.removeCallbacksAndMessages(null);
		try {
			// quit discards queued work on the worker; join waits at most 5 s for the thread to
			// end.
			workerThread.quit();
			workerThread.join(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skipped while boostState has a refresh scheduled or a notify pending, which is also when the
	 * stats are hidden. Example: footerAmount 125.3 rounds up to 126 minutes, giving 2 h 6 min.
	 */
	public void formatBatteryStat(RecoveryData data) {
		if (!boostState.refreshScheduled && !boostState.notifyPending) {
			// Convert the time estimate from minutes to hours and minutes.
			long batteryRemaining = (long) Math.ceil(data.footerAmount);
			int hoursRemaining = (int) batteryRemaining / 60;
			int minutesRemaining = (int) batteryRemaining % 60;

			// Make some Spanned Strings
			SpannableString span = sizeFormatter.formatSignedHourMinute(
					getActivity(), hoursRemaining, minutesRemaining);

			// Without a time estimate, show zero minutes instead.
			if (hoursRemaining <= 0 && minutesRemaining <= 0) {
				// A negative estimate also lands here: -30 gives 0 hours and -30 minutes, so zero
				// minutes is shown.
				String sZeroMinutes = String.format(getString(R.string.m),
						Integer.valueOf(0));
				// Only the last character is shrunk, so the formatted string must end in a
				// one-letter unit.
				span = new SpannableString(sZeroMinutes);
				// Make the unit letter smaller text.
				span.setSpan(new RelativeSizeSpan(0.5f), span.length() - 1,
						span.length(), 0);
			}

			// Set the battery stat
			batteryView.setText(span);
		}
	}

	// Shows the stat views, or only the "Boosted" text once the device is
	// boosted.
	public void showBoosting(boolean boosted) {
		// INVISIBLE keeps each view's space, so switching states does not shift the layout.
		if (!boosted) {
			// Show the status text
			statusView.setVisibility(View.VISIBLE);
			// Show battery,ram and data text
			batteryView.setVisibility(View.VISIBLE);
			ramView.setVisibility(View.VISIBLE);
			dataView.setVisibility(View.VISIBLE);
			// Show subtext lines
			batterySubtextView.setVisibility(View.VISIBLE);
			ramSubtextView.setVisibility(View.VISIBLE);
			dataSubtextView.setVisibility(View.VISIBLE);

			// Hide the "Boosted" text
			deviceOptimizedView.setVisibility(View.INVISIBLE);

		} else {
			// Hide the status text
			statusView.setVisibility(View.INVISIBLE);
			// Hide battery,ram and data text
			batteryView.setVisibility(View.INVISIBLE);
			ramView.setVisibility(View.INVISIBLE);
			dataView.setVisibility(View.INVISIBLE);
			// Hide subtext lines
			batterySubtextView.setVisibility(View.INVISIBLE);
			ramSubtextView.setVisibility(View.INVISIBLE);
			dataSubtextView.setVisibility(View.INVISIBLE);

			// Show the "Boosted" text
			deviceOptimizedView.setVisibility(View.VISIBLE);
		}
	}

	// Work to be done immediately after any update is made to the Boost
	// processes or apps that aren't allowed to be boosted.
	@Override
	public void onBackgroundAppsChanged(List<ApplicationDataVO> allApps,
			List<ApplicationDataVO> dontBoost) {
		// Invoke the main thread work on the UI thread.
		mainHandler.post(new RefreshOnAppsChangedRunnable(this));

	}

	// Sets the UI state of the button to scanning if data is being loaded, or
	// Boost if everything is initialized.
	public void refreshBoostStatus() {
		// Posted rather than run directly, so the update always happens on the main thread, after
		// any work already queued.
		mainHandler.post(new UpdateBoostStatusRunnable(this));
	}

	// Redraw the data statistic from the supplied RecoveryData.
	public void showDataStat(RecoveryData data) {

		// Runs even when the text is not redrawn, so the storage fields stay current.
		computeStorageStats();

		if (!boostState.refreshScheduled && !boostState.notifyPending) {
			// The last four characters are taken as the unit; gaugeText must be at least four
			// characters long or setSpan throws.
			SpannableString span = new SpannableString(data.gaugeText.toString());
			// Shrink the unit at the end, leaving the number.
			span.setSpan(new RelativeSizeSpan(0.5f), span.length() - 4,
					span.length(), 0);

			dataView.setText(span);
		}
	}

	// Redraw all statistics once the data is loaded.
	public void loadStats() {
		// Does nothing until the data is loaded; the stats keep their loading or error text until
		// then.
		if (TallaTraApplication.instance.utils.monitoring) {
			RecoveryData data = boostCalculator.buildDefaultSummary(
					getActivity(), boostCalculator.getSelectedApps());

			// Show battery minutes or hours statistics.
			formatBatteryStat(data);

			// Show data remaining.
			showDataStat(data);

			// Show ram remaining.
			showRamStat(data);
		}
	}

	// Redraw the RAM statistic from the supplied RecoveryData.
	public void showRamStat(RecoveryData data) {
		// Runs even when the text is not redrawn, so the RAM fields stay current.
		computeRamStats();
		// Update the recoverable RAM meter on the home screen.
		if (!boostState.refreshScheduled && !boostState.notifyPending) {
			// headerText must be at least two characters long, because the last two are shrunk as
			// the unit.
			SpannableString span = new SpannableString(
					data.headerText.toString());
			// Shrink the unit at the end, leaving the number.
			span.setSpan(new RelativeSizeSpan(0.5f), span.length() - 2,
					span.length(), 0);
			ramView.setText(span);
		}
	}

	@Override
	public void onDataCollected() {
		// Collection callbacks may come from another thread, so the redraw is posted.
		mainHandler.post(new LoadStatsRunnable(this));
	}

	@Override
	public void onInitialSetupCompleted(InitialSetupNotification notification) {
		// Setup completion changes only the boost state, so the stats are not reloaded here.
		mainHandler.post(new RefreshBoostRunnable(this));
	}

	@Override
	public void onInitialSetupError(InitialSetupNotification notification) {
	}

	@Override
	public void onInitialSetupStarted(InitialSetupNotification notification) {
	}

	@Override
	public void onInitialSetupUpdated(InitialSetupNotification notification) {
	}

	@Override
	public void onPackageInstalled(ApplicationDataVO app) {
	}

	@Override
	public void onPackageRemoved(ApplicationDataVO app) {
	}

	@Override
	public void onPackageUpdated(ApplicationDataVO app) {
	}

	BoostManager boostCalculator;
	// Formats sizes for the storage, data and RAM stats.
	private StorageCleaner storageHelper;
	// Used to detect when boosting should start and stop
	AppDataNotifier boostState;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both posting and drawing happen before the missing-data check, so a fragment with loaded
		// data is filled in at once.
		refreshBoostStatus();
		loadStats();

		// errorRunnable replaces the stat texts after 3 s. Only stopWorker removes it once it is
		// queued.
		if (!TallaTraApplication.instance.utils.monitoring) {
			// Give the data a moment to show up before changing the states.
			mainHandler.postDelayed(errorRunnable, 3000);
		}
	}

	// Opens the permissions popup once.
	Runnable permissionsRunnable = new HomePermissionsPopupRunnable(this);

	// Shows error text and queues the permissions popup.
	private Runnable errorRunnable = new ShowErrorRunnable(this);

	@Override
	public void onResume() {
		super.onResume();
		// Show loading or error text until the data is loaded.
		if (!TallaTraApplication.instance.utils.monitoring) {
			// isReady picks loading text over error text. The enable button is shown only in the
			// error case.
			if (TallaTraApplication.instance.utils.startUsageMonitoring()) {
				batteryView.setText(getString(R.string.loading));
				ramView.setText(getString(R.string.loading));
				dataView.setText(getString(R.string.loading));
				enableButton.setVisibility(View.GONE);
			} else {
				batteryView.setText(getString(R.string.error));
				ramView.setText(getString(R.string.error));
				dataView.setText(getString(R.string.error));
				enableButton.setVisibility(View.VISIBLE);
			}
		} else {
			enableButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apps_manager_container:
			controller.analytics.logEvent("HomeAppManager");
			openScreen("App Manager");
			break;
		case R.id.performance_container:
			controller.analytics.logEvent("HomeBoost");
			// A scheduled refresh or a pending notify leads to Boost Summary. Otherwise Boost
			// Device opens, but only once initial setup is complete.
			if (boostState.refreshScheduled) {
				startActivity(Intents.createFragmentIntent(getActivity(),
						"Boost Summary"));
				getActivity().overridePendingTransition(R.anim.right_slide_in,
						R.anim.flipout);
			} else {
				if (boostState.notifyPending) {
					startActivity(Intents.createFragmentIntent(getActivity(),
							"Boost Summary"));
					getActivity().overridePendingTransition(
							R.anim.right_slide_in, R.anim.flipout);
				}
				// Open the Boost Device screen once initial setup is complete.
				else {
					if (M2AppInsightInterface.isInitialSetupComplete()) {
						Intent intentOpenPerformance = new Intent(
								getActivity(), FragmentHolderActivity.class);
						intentOpenPerformance.putExtra("whichFragment",
								"Boost Device");
						// This intent is built directly instead of through Intents, with
						// FLAG_ACTIVITY_NEW_TASK added.
						intentOpenPerformance
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intentOpenPerformance);
						getActivity().overridePendingTransition(
								R.anim.right_slide_in, R.anim.flipout);
					} else {
						Toast.makeText(getActivity(),
								getString(R.string.data_loading),
								Toast.LENGTH_LONG).show();
					}
				}
			}
			break;
		case R.id.data_container:
			controller.analytics.logEvent("HomeData");
			openScreen("Data");
			break;
		case R.id.storage_container:
			controller.analytics.logEvent("HomeStorage");
			openScreen("Storage");
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Null or non-Integer data leaves the code at -1, and the update is ignored. The failed
		// cast is swallowed.
		int code = -1;
		if (data != null) {
			try {
				code = (Integer) data;
			} catch (Exception e) {
			}
			// Refresh the boost status and stats for these status codes.
			if (code == 1014) {
				// Codes 1014 and 1005 trigger the same refresh; any other code is ignored.
				mainHandler.post(new RefreshOnSetupUpdateRunnable(this));
			} else if (code == 1005) {
				mainHandler.post(new RefreshOnStatusUpdateRunnable(this));
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Setup the view and work needed to show a list of storage categories.
		View rootView = inflater.inflate(R.layout.tallatra_fragment_home,
				container, false);
		TallaTraApplication.controller.scaleView(rootView);

		RelativeLayout dataContainer = (RelativeLayout) rootView
				.findViewById(R.id.data_container);
		RelativeLayout storageContainer = (RelativeLayout) rootView
				.findViewById(R.id.storage_container);
		LinearLayout performanceContainer = (LinearLayout) rootView
				.findViewById(R.id.performance_container);
		RelativeLayout appsManagerContainer = (RelativeLayout) rootView
				.findViewById(R.id.apps_manager_container);
		// Add listeners.
		dataContainer.setOnClickListener(this);
		storageContainer.setOnClickListener(this);
		performanceContainer.setOnClickListener(this);
		appsManagerContainer.setOnClickListener(this);

		storageStatView = (TextView) rootView.findViewById(R.id.storage_stat);
		dataTitleView = (TextView) rootView.findViewById(R.id.data_title);
		dataStatView = (TextView) rootView.findViewById(R.id.data_stat);
		appsManagerStateView = (TextView) rootView
				.findViewById(R.id.apps_manager_state);

		// Boost label
		boostView = (TextView) rootView.findViewById(R.id.boost_tv);
		// Used to indicate when boosting is needed.
		statusView = (TextView) rootView.findViewById(R.id.status_tv);
		// Remaining approximate battery minutes.
		batteryView = (TextView) rootView.findViewById(R.id.battery_tv);
		// Remaining recoverable RAM.
		ramView = (TextView) rootView.findViewById(R.id.ram_tv);
		// Remaining recoverable data.
		dataView = (TextView) rootView.findViewById(R.id.data_tv);

		// Subtext that shows when boosting is not needed
		batterySubtextView = (TextView) rootView
				.findViewById(R.id.battery_subtext_tv);
		ramSubtextView = (TextView) rootView.findViewById(R.id.ram_subtext_tv);
		dataSubtextView = (TextView) rootView
				.findViewById(R.id.data_subtext_tv);

		// Fallback button to bring up permissions dialog.
		enableButton = (Button) rootView.findViewById(R.id.enable_button);

		enableButton.setOnClickListener(new PermissionsClickListener(this));

		// Shown when boost is not needed.
		deviceOptimizedView = (TextView) rootView
				.findViewById(R.id.device_optimized_tv);

		TextView storageTitleView = (TextView) rootView
				.findViewById(R.id.storage_title);

		// On API level 10 and below the storage title becomes plain text, and the recoverable
		// amount is hidden.
		if (Build.VERSION.SDK_INT <= 10) {
			storageTitleView.setText(getString(R.string.storage));
			storageStatView.setVisibility(View.GONE);
		}

		// storageHelper is set in onCreate, which runs before onCreateView.
		storageStatView.setText(String.format(
				getString(R.string.formatted_recoverable),
				storageHelper.formatBytes(getActivity(),
						storageHelper.getSelectedSize())));

		// onResume may replace this with error text when the data source is not ready.
		batteryView.setText(getString(R.string.loading));
		ramView.setText(getString(R.string.loading));
		dataView.setText(getString(R.string.loading));

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The worker handler is created in onCreate, so this relies on onCreate having run.
		stopWorker();
		// Matches the registrations in onCreate, so this fragment stops receiving updates once it
		// is destroyed.
		storageMonitor.deleteObserver(this);
		memoryMonitor.deleteObserver(this);
		boostState.deleteObserver(this);
		M2AppInsight.unregisterListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	// Values computed for the data stat.
	double totalStorage, freeStorage, usedStoragePercent;
	// Sets the applicable summary text for storage capacity.
	String recoverableStorageText;

	// Texts for the RAM stat
	String freeRamText, totalRamText, usedRamPercentText;

	// Update the recoverable storage value.
	public void computeStorageStats() {

		// Set the total amount.
		totalStorage = memoryMonitor.summary.limitBytes;
		// Set the free amount.
		freeStorage = memoryMonitor.summary.measuredUsage;
		// When includeExtra is set, the extra amount counts as free, e.g. 3.0 free plus 1.5 extra
		// gives 4.5.
		if (memoryMonitor.summary.includeExtra) {
			freeStorage += memoryMonitor.summary.usedBytes;
		}

		// Calculate what percent of the storage is used.
		if (totalStorage > 0) {
			usedStoragePercent = (freeStorage / totalStorage) * 100;
		} else
			usedStoragePercent = 0;

		if (totalStorage > 0 && totalStorage == freeStorage) {
			usedStoragePercent = 100;
		}

		// The recoverable text shows free storage, including any extra.
		recoverableStorageText = StorageCleaner.getInstance(getActivity())
				.formatBytes(getActivity(), freeStorage);
	}

	// Update the RAM texts and used percentage.
	public void computeRamStats() {
		ResourceMonitor instance = ResourceMonitor.getInstance(getActivity());
		double free = instance.getAvailableMemory(getActivity());
		double total = instance.getTotalMemory();

		freeRamText = StorageCleaner.getInstance(getActivity())
				.formatSize(total - free);
		totalRamText = StorageCleaner.getInstance(getActivity()).formatSize(
				total);

		// Example: a total of 2048 with 512 free gives 75%. The "used" text holds the used amount,
		// total minus free.
		double ramPercent = ((total - free) / total) * 100d;

		// Below 10% one decimal is kept, e.g. 9.46 prints as "9.5%".
		if (ramPercent < 10.0)
			usedRamPercentText = percentFormat.format(ramPercent) + "%";
		else
			usedRamPercentText = wholeNumberFormat.format(ramPercent) + "%";

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		workerThread = new HandlerThread("TallaTraHomeFragmentThread");
		workerThread.start();
		// workerHandler must exist before stopWorker can run; it is bound to this thread's looper.
		workerHandler = new Handler(workerThread.getLooper());
		// Used to detect when boosting should start and stop
		boostState = AppDataNotifier.getInstance(getActivity());

		// The results of these two calls are not kept.
		BatteryPowerModel.getInstance(getActivity());
		BatteryRateCalculator.getInstance(getActivity());
		boostCalculator = BoostManager.getInstance(getActivity());
		storageHelper = StorageCleaner.getInstance(getActivity());

		// Each observer registered here is removed in onDestroy.
		storageMonitor.addObserver(this);
		memoryMonitor.addObserver(this);
		boostState.addObserver(this);
		M2AppInsight.registerListener(this);
	}
}
