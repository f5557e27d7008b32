package com.pelmelix.battery.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelix.boost.BoostManager;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.cleaner.model.BatteryPowerModel;
import com.pelmelix.battery.BatteryRateCalculator;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.callback.TaskCallback;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.devicemonitorlibrary.widget.BatteryGaugeView;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DataCollectionListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DeviceBatteryListener;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.SpannedTimeFormatter;
import com.pelmelix.utility.ViewScaler;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Shows battery level, charge or drain time and app counts. Battery values are computed on a
 * private worker thread, and every view change is posted to mainHandler as a Runnable.
 */
public class BatteryFragment extends Fragment implements
        DataCollectionListener, DeviceBatteryListener, Observer {

	View rootView = null;
	TaskCallback callbacks = null;

	BoostManager appTracker;
	BatteryPowerModel batteryData;
	BatteryRateCalculator batteryHelper;
	TransmitScheduler batteryMonitor = TransmitScheduler.getInstance();
	AppDataNotifier appMonitor;

	int lastLevel = 0, lastVoltage = 0, lastTemperature = 0;

	// UI Elements
	RelativeLayout batteryHolder;
	BatteryGaugeView batteryIndicator;
	TextView fullyChargedSubtextTv, currentChargeTv, currentChargeSubtextTv,
			avgChargeTimeTv, avgChargeSubtextTv, voltageTv, temperatureTv,
			healthTv, technologyTv, appsRunningSubtextTv, numAppsRunningTv,
			percentAnHourTv;
	Button boostBatteryButton;
	LinearLayout appsRunningHolder;
	View estBatteryLossHolder, centerSpacer = null;
	LinearLayout batteryBackgroundIndicator = null;
	/**
	 * "#.#" keeps at most one decimal, so 24.0 prints as "24" and 12.34 as "12.3".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#.#");

	// Receiver to handle status updates
	private BatteryChangedReceiver batteryReceiver = null;
	private HandlerThread workerThread;
	private Handler workerHandler;
	/**
	 * Bound to the looper of the thread that constructs the fragment; every updater that touches
	 * views is posted here.
	 */
	Handler mainHandler = new Handler();
	Resources resources = null;
	/**
	 * Set on the first call, so the overview is scaled at most once per fragment instance, even if
	 * the view is inflated again.
	 */
	boolean overviewScaled = false;

	// Formats the remaining time
	SpannedTimeFormatter timeFormatter = new SpannedTimeFormatter();

	// If set, the order of the indicator colors is reversed
	boolean invertedIndicator = false;

	/**
	 * Counts are refreshed only while apps are not stopped, so the stopped display set by
	 * showAppsStopped is not overwritten.
	 */
	@Override
	public void onBackgroundAppsChanged(List<ApplicationDataVO> previousApps,
			List<ApplicationDataVO> currentApps) {
		if (appMonitor.loadInProgress == false) {
			refreshAppCount();
		}
	}

	@Override
	public void onDataCollected() { }
	@Override
	public void onBatteryPluggedStateChanged(DeviceBatteryInfo info) { }

	/**
	 * Runs after onCreateView, so the views the posted updaters write to already exist.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Fire off an initial update
		postBatteryUpdate(M2AppInsightInterface.getDeviceBatteryInfo());
		refreshAppCount();
	}

	/**
	 * If the activity does not implement TaskCallback, callbacks stays null and both click
	 * listeners do nothing.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			callbacks = (TaskCallback) activity;
		} catch (final ClassCastException exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public void onBatteryLevelChanged(DeviceBatteryInfo info) {
		postBatteryUpdate(info);
	}

	@Override
	public void onBatteryStatusChanged(DeviceBatteryInfo info) {
		postBatteryUpdate(info);
	}

	/**
	 * Starts the worker thread, loads the data models and registers the
	 * listeners
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Check for inverted indicator type
		if (getArguments() != null) {
			invertedIndicator = getArguments().getBoolean("inverse", false);
		}

		// Start worker thread
		workerThread = new HandlerThread("DeviceBatteryThread");
		workerThread.start();
		// The worker handler must exist before any postBatteryUpdate call, including the ones made
		// by listeners registered below.
		workerHandler = new Handler(workerThread.getLooper());

		// Load data models
		batteryData = BatteryPowerModel.getInstance(getActivity());
		batteryHelper = BatteryRateCalculator.getInstance(getActivity());
		appMonitor = AppDataNotifier.getInstance(getActivity());
		appTracker = BoostManager.getInstance(getActivity());

		// Models are loaded before any observer, listener or receiver is registered, because every
		// callback reads or writes them. ACTION_BATTERY_CHANGED is sticky, so the receiver gets
		// the current state soon after registering.
		batteryData.addObserver(this);
		appMonitor.addObserver(this);

		M2AppInsight.registerListener(this);

		// Attempt to register broadcast receiver
		registerBatteryReceiver();

		resources = getResources();
	}

	/**
	 * Inflates the battery layout, scales it and sets up the views
	 * @param inflater
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// scaleOverviewContainer and initViews both read rootView, so it must be assigned first.
		rootView = inflater.inflate(LayoutResources.device_battery_fragment_layout, container, false);

		// Do appropriate scaling
		scaleOverviewContainer();

		initViews();

		return rootView;
	}

	/**
	 * Queued view updates and the worker are stopped first. The models and the insight listener
	 * are released after that.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		stopWorkerThread();

		// Un-register the broadcast receiver
		unregisterBatteryReceiver();

		batteryData.deleteObserver(this);
		appMonitor.deleteObserver(this);
		M2AppInsight.unregisterListener(this);
	}

	/**
	 * A refresh is posted only if the stored level differs from the current one or the app monitor
	 * asks for one. The flag is cleared either way.
	 */
	@Override
	public void onResume() {
		// Get the latest values
		DeviceBatteryInfo info = M2AppInsightInterface.getDeviceBatteryInfo();
		// If battery level has changed or apps need to be counted, refresh any
		// related values
		if (batteryData.batteryLevel != info.getBatteryLevel()) {
			postBatteryUpdate(info);
		} else if (appMonitor.dataLoaded) {
			postBatteryUpdate(info);
			refreshAppCount();
		}
		appMonitor.dataLoaded = false;
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Stores new temperature and voltage values
	 * @param temperature
	 *            - new temperature in tenths of a degree Celsius, -10000 if
	 *            unknown
	 * @param voltage
	 *            - new voltage, -1 if unknown
	 * @return boolean indicating if status has changed with updates
	 */
	boolean updateTemperatureAndVoltage(int temperature, int voltage) {
		// A temperature of -10000 is stored as-is in both units. A voltage of -1 is never stored,
		// so the last valid voltage stays. Returns true if either stored value changed.
		boolean statusUpdated = false;

		// If the temperature has changed, store the new values
		if (batteryData.temperature != temperature) {
			// Set new temperature
			batteryData.temperature = temperature;

			// Accommodate invalid values
			if (temperature == -10000) {
				batteryData.temperatureFahrenheit = temperature;
			} else {
				// Convert to fahrenheit
				temperature = convertToFahrenheit(temperature);
				batteryData.temperatureFahrenheit = temperature;
			}

			statusUpdated = true;
		}

		// Update voltage if valid
		if (voltage != -1) {
			if (batteryData.voltage != voltage) {
				batteryData.voltage = voltage;
				statusUpdated = true;
			}
		}

		return statusUpdated;
	}

	private void registerBatteryReceiver() {
		batteryReceiver = new BatteryChangedReceiver(this);
		IntentFilter filter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		// The receiver is tied to the activity, so unregisterBatteryReceiver must run against the
		// same activity.
		getActivity().registerReceiver(batteryReceiver, filter);
	}

	private void unregisterBatteryReceiver() {
		if (batteryReceiver != null) {
			getActivity().unregisterReceiver(batteryReceiver);
		}
	}

	/**
	 * Optional views keep their previous value (null on first inflate) when lookup throws, so
	 * every use of them is null-checked. batteryIndicator is created here rather than found, and
	 * placeBatteryIndicator adds it to batteryHolder.
	 */
	public void initViews() {
		// Assign views for future reference
		batteryHolder = (RelativeLayout) rootView
				.findViewById(ViewIds.battery_holder);
		batteryIndicator = new BatteryGaugeView(getActivity());
		fullyChargedSubtextTv = (TextView) rootView
				.findViewById(ViewIds.fully_charged_subtext_tv);
		currentChargeTv = (TextView) rootView
				.findViewById(ViewIds.current_charge_tv);
		avgChargeTimeTv = (TextView) rootView
				.findViewById(ViewIds.avg_charge_time_tv);
		appsRunningSubtextTv = (TextView) rootView
				.findViewById(ViewIds.apps_running_subtext_tv);
		numAppsRunningTv = (TextView) rootView
				.findViewById(ViewIds.num_apps_running_tv);
		percentAnHourTv = (TextView) rootView
				.findViewById(ViewIds.percent_an_hour_tv);
		currentChargeSubtextTv = (TextView) rootView
				.findViewById(ViewIds.current_charge_subtext_tv);
		avgChargeSubtextTv = (TextView) rootView
				.findViewById(ViewIds.avg_charge_subtext_tv);
		voltageTv = (TextView) rootView
				.findViewById(ViewIds.voltage_text_view);
		temperatureTv = (TextView) rootView
				.findViewById(ViewIds.temperature_text_view);
		healthTv = (TextView) rootView.findViewById(ViewIds.health_text_view);
		technologyTv = (TextView) rootView
				.findViewById(ViewIds.technology_text_view);

		// Try to find the boost button element
		try {
			boostBatteryButton = (Button) rootView
					.findViewById(ViewIds.boost_battery_button);
		} catch(Error e) {
			// Ignore it
		}

		if (boostBatteryButton != null) {
			boostBatteryButton.setOnClickListener(new BoostButtonListener(this));
		}

		// This element may be missing from the layout
		try {
			appsRunningHolder = (LinearLayout) rootView
					.findViewById(ViewIds.apps_running_holder);
		} catch(Error e) {
			// Ignore it
		}

		if (appsRunningHolder != null) {
			appsRunningHolder.setOnClickListener(new AppsRunningClickListener(this));
		}

		// Background color indicator may be missing from the layout
		try {
			batteryBackgroundIndicator = (LinearLayout) rootView
					.findViewById(ViewIds.battery_background_indicator);
		} catch(Error e) {
			// Ignore it
		}

		// Center spacer may be missing from the layout
		try {
			centerSpacer = rootView.findViewById(ViewIds.center_spacer_2);
		} catch(Error e) {
			// Ignore it
		}

		estBatteryLossHolder = rootView
				.findViewById(ViewIds.est_battery_loss_holder);

		// Show the stopped state if apps were already stopped
		if (appMonitor.loadInProgress) {
			showAppsStopped();
		}
	}

	/**
	 * Places the battery indicator in the battery gauge holder
	 */
	public void placeBatteryIndicator(RelativeLayout gaugeHolder,
			BatteryGaugeView gauge, int level, int remaining,
			int positiveColor, int neutralColor, int negativeColor) {
		// If there is a valid battery gauge holder, do the UI updates
		if (gaugeHolder != null) {
			// Set level, default text value and colors
			gauge.levels = new float[] { level, remaining };
			// Gauge color slots are fixed: 0 negative, 1 positive, 2 neutral. levels holds level
			// and remaining, e.g. 73 and 27. Nothing happens when gaugeHolder is null.
			gauge.colors[0] = negativeColor;
			gauge.colors[1] = positiveColor;
			gauge.colors[2] = neutralColor;
			gauge.gaugeLabel = Integer.toString(level);

			// If the holder has children and the gauge is already attached,
			// clear out the layout and add the gauge again
			if (gaugeHolder.getChildCount() != 0 && gauge.getParent() != null) {
				// An attached gauge is removed along with all other children before being
				// re-added, because a view that already has a parent cannot be added again. The
				// else branch expects the gauge to have no parent.
				gaugeHolder.removeAllViews();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				gaugeHolder.addView(gauge, params);
			}
			// Otherwise, just add the child directly
			else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				gaugeHolder.addView(gauge, params);
			}
		}
	}

	/**
	 * Skipped when the fragment is not attached, since the worker task calls getActivity().
	 */
	public void postBatteryUpdate(DeviceBatteryInfo info) {
		if (isAdded()) {
			workerHandler.post(new ChargeTimeUpdater(this, info));
		}
	}

	/**
	 * Called from the worker thread. Posting makes the view changes happen on mainHandler's
	 * looper.
	 */
	public void postIndicatorUpdate(DeviceBatteryInfo info, double positiverate, double negativerate, int level, int status) {
		mainHandler.post(new BatteryIndicatorUpdater(this, level, info, positiverate, negativerate, status));
	}

	public void postChargeDetails(DeviceBatteryInfo info, double[] rates, double acceleration, int level, int status, int hoursRemaining, int minutesRemaining) {
		BatteryViewUpdater viewUpdate = new BatteryViewUpdater(this, rates, acceleration,
				status, hoursRemaining, minutesRemaining, level, info);
		mainHandler.post(viewUpdate);
	}

	public void scaleOverviewContainer() {
		if (overviewScaled == false) {
			overviewScaled = true;
			View overview = rootView.findViewById(ViewIds.overview_container);
			if (overview != null) {
				ViewScaler.scaleViewToFit(overview,
						ScreenSize.getScreenSize(getActivity()),
						new Point(720, 1280));
			}
		}
	}

	/**
	 * The stopped count is read when posting, not when the Runnable runs.
	 */
	public void refreshAppCount() {
		appTracker.refreshApps();
		mainHandler.post(new AppCountUpdater(this, appMonitor.observers.size()));
	}

	/**
	 * Touches views directly, so it must run on the thread that owns them. The boost button stays
	 * disabled until AppsRunningUpdater enables it.
	 */
	public void showAppsStopped() {
		appTracker.removeExpiredProcesses();
		appsRunningSubtextTv.setText(getString(StringIds.apps_stopped));

		if (boostBatteryButton != null) {
			boostBatteryButton.setEnabled(false);
		}

		numAppsRunningTv.setText(Integer.toString(appMonitor.observers.size()));
	}

	public void showAppsRunning() {
		appTracker.refreshApps();
		mainHandler.post(new AppsRunningUpdater(this));
	}

	/**
	 * Main-thread callbacks are removed first so no queued updater touches views after destroy.
	 * quit() drops the worker's pending tasks, join waits at most 5 seconds, and an interrupt is
	 * only logged.
	 */
	public void stopWorkerThread() {
		mainHandler.removeCallbacksAndMessages(null);
		try {
			workerThread.quit();
			workerThread.join(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void updateDetailTexts() {
		mainHandler.post(new BatteryDetailsUpdater(this));
	}

	/**
	 * Convert from the supplied Celsius temperature to Fahrenheit, both in
	 * tenths of a degree
	 * 
	 * @param celsius
	 *            -- int containing the temperature in tenths of a degree
	 *            Celsius, -10000 if unknown
	 * @return int containing the temperature in tenths of a degree
	 *         Fahrenheit, -10000 if unknown
	 */
	public static final int convertToFahrenheit(int celsius) {
		// Input and output are in tenths of a degree, so 32 °F becomes 320. For example, 250 (25.0
		// °C) gives round(450.0) + 320 = 770, i.e. 77.0 °F. The -10000 sentinel passes through
		// unchanged.
		if (celsius != -10000) {
			return (int) Math.round((9 * celsius) / 5f) + 32 * 10;
		} else {
			return celsius;
		}
	}

	/**
	 * Any health value not listed falls back to the NA string.
	 */
	public static String getHealthString(Context context, int health) {
		int healthStringResource;
		if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
			healthStringResource = StringIds.battery_health_good;
		} else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
			healthStringResource = StringIds.battery_health_overheat;
		} else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
			healthStringResource = StringIds.battery_health_over_voltage;
		} else if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
			healthStringResource = StringIds.battery_health_unknown;
		} else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
			healthStringResource = StringIds.battery_health_dead;
		} else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
			healthStringResource = StringIds.battery_health_unspecified_failure;
		} else {
			healthStringResource = StringIds.NA;
		}

		return context.getString(healthStringResource);
	}

	/**
	 * Handles messages from the observed data models
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Get the data if the data exists
		if (data != null) {
			// Null data is ignored. A non-Integer payload fails the cast and falls through as -1.
			int dataType = -1;
			try {
				// Try to extract the data type
				dataType = (Integer) data;
			} catch (Exception e) {
				// Just use the -1 if there is a problem
			}

			// -1, whether from a non-Integer payload or an actual -1, finishes the hosting
			// activity. Other integer codes are ignored.
			switch (dataType) {
				case 1003:
					showAppsRunning();
					break;

				case 1004:
					showAppsStopped();
					break;

				case 16:
					refreshAppCount();
					break;

				// Close the activity for -1 or data that is not an integer
				case -1:
					getActivity().finish();
					break;
			}
		}
	}
}
