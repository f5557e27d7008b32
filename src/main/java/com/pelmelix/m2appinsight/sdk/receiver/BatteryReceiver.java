/*
 * Turns battery broadcast extras into a percentage and tracks changes in level, plug state and
 * charge status. It derives charge or drain rates in percent per minute, writes each rate to the
 * database, and notifies the controller's battery listeners with a refreshed model.batteryInfo
 * whenever something changed. State between broadcasts lives in instance fields (baseline level
 * and time, delta history, drain samples) and in the shared SdkModel. The constructor seeds 30-day
 * charge and drain averages from the database before any broadcast is handled.
 */
package com.pelmelix.m2appinsight.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;

import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryLog;
import com.pelmelix.m2appinsight.sdk.vo.TimedValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BatteryReceiver extends BroadcastReceiver {
	/**
	 * Wall-clock time of the current level baseline; the next rate is measured from it.
	 */
	private long lastChangeTime;

	private SdkModel model = SdkModel.getInstance();
	/**
	 * Stays -1 until the first broadcast, which only sets the baseline and yields neither a rate
	 * nor a level-change flag.
	 */
	private int lastLevel = -1;
	/**
	 * Holds model.batteryHealth from before the current broadcast, so a flip between plugged (0)
	 * and unplugged (1) can be detected.
	 */
	byte lastPlugged = -1;

	/**
	 * Sliding window of the last ten absolute drain rates, fed only from draining intervals.
	 */
	ArrayList<TimedValue> recentSamples = new ArrayList<TimedValue>(10);

	/**
	 * Every logged level change is appended here, and the estimate in onReceive reads back up to
	 * five entries of the same sign.
	 */
	ArrayList<BatteryDelta> deltas = new ArrayList<BatteryDelta>();

	/**
	 * Set on a plug transition and cleared when the level next moves, so the interval spanning the
	 * switch produces no rate.
	 */
	private boolean stateChanged = false;
	private AppDatabaseHelper database;

	M2AppMonitorController controller;

	public BatteryReceiver() {
		try
		{
			controller = M2AppMonitorController.getExistingInstance();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		database = AppDatabaseHelper.getInstance();
		// Average rates over the last 30 days
		model.batteryLevel = database.getAverageBatteryReading(2592000000L, "charge");
		model.batteryDrain = database.getAverageBatteryReading(2592000000L, "drain");
	}

	/**
	 * Compares the latest charge rate (batteryAverage) with the 30-day charge average
	 * (batteryLevel), and the latest drain rate (batteryPrevious) with the drain average
	 * (batteryDrain). The difference is (current - average) / average * 100, so a current of 0.5
	 * against an average of 0.4 logs 25. Equal values log nothing.
	 */
	private void logRateDifferences(int batteryStatus) {
		double chargeDiff = (model.batteryAverage - model.batteryLevel)
		                    / model.batteryLevel * 100;

		double drainDiff = (model.batteryPrevious - model.batteryDrain)
		                   / model.batteryDrain * 100;

		if (model.batteryAverage < model.batteryLevel)
		{
			AppLogger.debug("MONITOR_BATTERY", "currentChargeRate < averageChargeRate  %Difference: " + chargeDiff);
		}

		if (model.batteryPrevious < model.batteryDrain)
		{
			AppLogger.debug("MONITOR_BATTERY", "currentDrainRate < averageDrainRate  %Difference: " + drainDiff);
		}

		if (model.batteryAverage > model.batteryLevel)
		{
			AppLogger.debug("MONITOR_BATTERY", "currentChargeRate > averageChargeRate  %Difference: " + chargeDiff);
		}

		if (model.batteryPrevious > model.batteryDrain)
		{
			AppLogger.debug("MONITOR_BATTERY", "currentDrainRate > averageDrainRate  %Difference: " + drainDiff);
		}
	}

	private void addRateSample(DeviceBatteryLog deviceLog) {
		if (recentSamples.size() >= 10)
		{
			recentSamples.remove(0);
		}

		// Drain rates arrive negative, so the absolute value is stored.
		TimedValue value = new TimedValue(deviceLog.timeStamp, Math.abs(deviceLog.drainRate));
		recentSamples.add(value);

		if (recentSamples.size() >= 10)
		{
			double totalReciprocal = 0;
			double count = 0;
			for (TimedValue sample : recentSamples)
			{
				// Running mean of reciprocals in minutes per percent, where new mean = (x + n *
				// old) / (n + 1). For rates 0.5 and 0.25 the reciprocals are 2 and 4, so the mean
				// goes 2, then (4 + 1 * 2) / 2 = 3.
				totalReciprocal = ((1 / sample.value) + (count * totalReciprocal)) / (count + 1);
				count++;
			}

			// When the mean falls to a third of model.getBatteryRate() or lower, the window is
			// cleared. Ten new drain samples are then needed before the next check.
			if (totalReciprocal <= model.getBatteryRate() / 3.0)
			{
				recentSamples.clear();
				// 60 * 60 * 1000 = 3,600,000 ms, so the alert time is one hour from now.
				controller.saveBatteryAlertTime(System.currentTimeMillis() + (60 * 60 * 1000));
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		long time = System.currentTimeMillis();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		SdkModel sdkModel = SdkModel.getInstance();

		// Get the battery level and temperature
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -3000);
		int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -3000);
		int batteryStatus = -1;
		// Integer percentage, e.g. level 37 on scale 50 gives 74. A missing level or a scale of 0
		// or less leaves -1.
		if (level >= 0 && scale > 0)
		{
			batteryStatus = level * 100 / scale;
		}

		// Runs only while configuration.plugged is 0. It accumulates the level drop into
		// drainTotal and the elapsed-realtime gap into elapsedTotal, then moves both baselines.
		// Because plugged is overwritten from the extra, the block runs again only if that extra
		// was 0.
		if (batteryStatus > -1 && sdkModel.configuration.plugged == 0)
		{
			sdkModel.configuration.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

			if (sdkModel.configuration.lastLevel > -1)
				sdkModel.configuration.drainTotal += sdkModel.configuration.lastLevel - batteryStatus;
			sdkModel.configuration.lastLevel = batteryStatus;

			if (sdkModel.configuration.lastTimeMillis > -1)
				sdkModel.configuration.elapsedTotal += SystemClock.elapsedRealtime() - sdkModel.configuration.lastTimeMillis;
			sdkModel.configuration.lastTimeMillis = SystemClock.elapsedRealtime();
		}

		model.batteryStatus = batteryStatus;

		// Change flags: 1 = level changed, 2 = plugged state changed, 4 = status changed
		int changeFlags = 0;
		boolean updateRates = false;
		// The level flag needs a prior reading, so the first broadcast never sets bit 1.
		if (batteryStatus != lastLevel && (lastLevel != -1))
		{
			changeFlags |= 1;
			updateRates = true;
		}

		// Check plugged state

		lastPlugged = model.batteryHealth;

		// 0 when plugged into USB or AC, 1 otherwise
		int planned_state = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		// Wireless charging, or the -1 default, counts as unplugged here.
		if (planned_state == BatteryManager.BATTERY_PLUGGED_USB || planned_state == BatteryManager.BATTERY_PLUGGED_AC)
		{
			model.batteryHealth = 0;
		}
		else
		{
			model.batteryHealth = 1;
		}

		// Bit 2 compares the raw plug extra with the stored batteryInfo value, independently of
		// batteryHealth.
		if (planned_state != model.batteryInfo.getPluggedState())
		{
			changeFlags |= 2;
		}

		int currentBatteryStatus = intent
		    .getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		if (currentBatteryStatus != model.batteryInfo.getBatteryStatus())
		{
			changeFlags |= 4;
		}

		if (lastPlugged != model.batteryHealth)
		{
			stateChanged = true;
		}

		AppLogger.info("OVERVIEW_PAGE", "current state changed to " + model.batteryHealth);

		AppLogger.info("BATTERY_RATE", "Current Battery:" + String.valueOf(batteryStatus));
		logRateDifferences(batteryStatus);

		int deltaCharge = 0;
		double dt = 0;
		double bRate = 0;

		if (lastLevel == -1)
		{
			lastLevel = batteryStatus;
			lastChangeTime = time;
		}
		else
		{
			// After a plug transition, the baseline is reset at the first differing level without
			// logging a rate. While the level stays the same, the old baseline is kept.
			if (stateChanged)
			{
				if (batteryStatus != lastLevel)
				{
					lastLevel = batteryStatus;
					lastChangeTime = time;
					stateChanged = false;
				}
			}
			else
			{

				// A drop from 100 to 99 only resets the baseline, so deltaCharge becomes 0 and
				// timing starts fresh from 99.
				if (batteryStatus == 99 && lastLevel == 100)
				{
					lastLevel = batteryStatus;
					lastChangeTime = time;
				}

				int currLevel = batteryStatus;
				deltaCharge = currLevel - lastLevel;
				AppLogger.debug("BATTERY_RATE", "Delta Battery:" + String.valueOf(deltaCharge));

				if (deltaCharge != 0)
				{
					// Elapsed minutes, e.g. 120000 ms gives 2.0. A delta of -1 then gives bRate
					// -0.5 percent per minute.
					dt = (time - lastChangeTime) / 1000.0F / 60.0F;
					bRate = deltaCharge / dt;
					long bChangeRate = (time - lastChangeTime) / deltaCharge;

					AppLogger.debug("BATTERY_RATE", "Delta Battery:" + String.valueOf(deltaCharge));
					AppLogger.debug("BATTERY_RATE", "Delta Time:" + String.valueOf(dt));
					AppLogger.debug("BATTERY_RATE", "Rate:" + String.valueOf(bRate));

					// Log the battery charging and discharging data
					DeviceBatteryLog deviceLog = new DeviceBatteryLog();

					// A positive rate is charging and a negative one is draining. Only draining
					// rates feed the ten-sample window.
					if (bRate > 0)
					{
						deviceLog.chargeRate = bRate;
						model.batteryAverage = bRate;
						deviceLog.drainRate = 0;
						deviceLog.chargingOrDraining = 0;
					}
					else if (bRate < 0)
					{
						deviceLog.drainRate = bRate;
						model.batteryPrevious = bRate;
						deviceLog.chargeRate = 0;
						deviceLog.chargingOrDraining = 1;
						addRateSample(deviceLog);
					}
					deviceLog.deltaTime = dt;
					deviceLog.batteryPercentage = model.batteryStatus;
					deviceLog.temperature = temp;
					deviceLog.voltage = voltage;

					database.insertBatteryRate(deviceLog);

					deltas.add(new BatteryDelta(deltaCharge, time - lastChangeTime));

					// Sum up to the five most recent deltas in the current direction.
					int deltaSum = 0;
					double deltaTime = 0;
					int count = 0;
					// Walks from newest to oldest and sums only deltas matching the current
					// direction, stopping after five.
					for (int i = deltas.size() - 1; i >= 0; i--)
					{
						BatteryDelta delta = deltas.get(i);
						boolean passed = false;

						if ((deviceLog.chargingOrDraining == 1) && (delta.delta < 0))
						{
							passed = true;
						}
						else if ((deviceLog.chargingOrDraining == 0) && (delta.delta > 0))
						{
							passed = true;
						}
						if (passed)
						{
							deltaSum = deltaSum + delta.delta;
							deltaTime = deltaTime + delta.elapsedMillis;
							count = count + 1;
						}
						if (count >= 5)
						{
							break;
						}
					}


					// Milliseconds per percent over those deltas. For draining deltas of -1 over
					// 60000 ms and -1 over 120000 ms this is 180000 / -2 = -90000.
					double timeToNextCharge = deltaTime / deltaSum;


					if (deviceLog.chargingOrDraining != 1)
					{
						int levelToFull = 100 - batteryStatus;
					}

					// The baseline moves only when a change was logged, so equal readings keep
					// extending the measured interval.
					lastChangeTime = time;
					lastLevel = batteryStatus;
				}
			}
		}

		// Defaults come from the current batteryInfo and are replaced below only when the level
		// changed.
		double average = model.batteryInfo.getAverageChargeRate();
		double drian = model.batteryInfo.getAverageDrainRate();
		double rate = model.batteryInfo.getAverageBatteryLevelChange();

		if (updateRates)
		{
			average = model.batteryLevel = database.getAverageBatteryReading(
					2592000000L, "charge");
			drian = model.batteryDrain = database.getAverageBatteryReading(
					2592000000L, "drain");
			// dt is nonzero only when a rate was computed on this broadcast. The resulting rate is
			// also stored in model.batteryTemperature.
			if (dt != 0)
			{
				rate = model.batteryTemperature = deltaCharge / dt;
			}
		}

		if (changeFlags > 0)
		{
			double current;
			// bRate stays 0 when the level changed but the baseline was only reset. This happens
			// after a plug transition or a 100-to-99 drop.
			if ((changeFlags & 1) != 0)
			{
				current = bRate;
			}
			else
			{
				current = model.batteryInfo.getCurrentDrainRate();
			}

			model.batteryInfo.initialize(
			    average,
			    drian,
			    current,
			    batteryStatus,
			    rate,
			    currentBatteryStatus,
			    planned_state,
			    temp,
			    voltage);

			// Listeners receive the bitmask itself, e.g. 3 means both the level and the plug state
			// changed.
			controller.notifyBatteryListeners(changeFlags, model.batteryInfo);
		}
	}
}
