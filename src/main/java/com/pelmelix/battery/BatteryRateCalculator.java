/*
 * Singleton that estimates battery figures from a DeviceBatteryInfo and the shared
 * BatteryPowerModel. Whenever the reported level is zero or less, it falls back to the sticky
 * ACTION_BATTERY_CHANGED broadcast. Intermediate results are cached in BatteryPowerModel fields
 * (dischargeStart, dischargeEnd, startLevel, totalDrain) until reset() marks them stale.
 * computeAppDrainRates resolves level and state, takes a rate from computeChargeRates and writes
 * each app's drain into the AppDataNotifier observers; getTotalAppDrain later sums those entries
 * and posts an update. A separate counter in the "MetricBatterySettings" preferences decides when
 * a rate message is shown.
 */
package com.pelmelix.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.cleaner.model.BatteryPowerModel;
import com.pelmelix.devicemonitorlibrary.data.AppEntry;
import com.pelmelix.devicemonitorlibrary.data.UsagePoint;
import com.pelmelix.devicemonitorlibrary.observer.MainThreadObservable;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

import java.util.ArrayList;

public class BatteryRateCalculator {
    /**
     * Set by the constructor itself, so a second direct construction throws while getInstance
     * hands back this object.
     */
    private static BatteryRateCalculator instance = null;
    AppDataNotifier appData;
    BatteryPowerModel batteryStats;
    MainThreadObservable monitor = MainThreadObservable.getInstance();
    /**
     * Total from the previous getTotalAppDrain call; an update is posted only when a new total
     * differs from it.
     */
    double lastTotalRate = 0;

    /**
     * Registers itself as the instance before fetching the two models, so any later construction
     * throws.
     */
    public BatteryRateCalculator(Context appContext) throws Exception{
        if(instance != null){
            throw new Exception("This is a singleton.  Only one instance should be created.");
        }
        instance = this;
        batteryStats = BatteryPowerModel.getInstance(appContext);
        appData = AppDataNotifier.getInstance(appContext);
    }

    /**
     * Only the Context of the first successful call is used; later calls return the existing
     * object and ignore their argument.
     */
    public static BatteryRateCalculator getInstance(Context appContext) {
        if(instance == null) {
            try {
                instance = new BatteryRateCalculator(appContext);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Does its work only while dischargeStart holds the -1 marker set by reset(), so the broadcast
     * is read once per reset and afterwards served from the model.
     */
    private void refreshBatteryState(Context context){
        if(batteryStats.dischargeStart == -1) {
            // Passing a null receiver returns the current sticky battery intent without
            // registering anything.
            Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            boolean isCharging = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_AC;
            boolean usbCharge = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_USB;

            // Any plugged value other than AC or USB, including unplugged, stores 1; AC or USB
            // stores 0.
            if (!isCharging && !usbCharge)
                batteryStats.dischargeEnd = 1;
            else
                batteryStats.dischargeEnd = 0;
            // Percentage from level over scale, truncated to int: level 45 on scale 50 gives 90; a
            // missing extra gives 50.
            if (level != -1 && scale != -1)
                batteryStats.dischargeStart = (int) (((float) level / (float) scale) * 100.0f);
            else
                batteryStats.dischargeStart = 50;
        }
    }


    /**
     * Returns the cached startLevel unless reset() set it to -1; otherwise recomputes it as a
     * foreground-runtime-weighted mean of app battery values over apps with positive battery,
     * divided by 3.
     */
    public double getAverageBattery() {
        if(batteryStats.startLevel != -1)
            return  batteryStats.startLevel;

        batteryStats.startLevel = 0;
        double totalRuntime = 0;
        for(ApplicationDataVO a : appData.appList){
            if(a.battery > 0){
                totalRuntime += a.front_runtime ;
            }
        }
        // Weight each app's battery by its share of the foreground runtime
        for(ApplicationDataVO a : appData.appList){
            if(a.battery > 0 && totalRuntime > 0){
                batteryStats.startLevel += (a.battery)  * (((double)a.front_runtime)/totalRuntime);
            }
        }
        // Example: app A with battery 6 and runtime 100 and app B with battery 3 and runtime 300
        // give a runtime total of 400 and a weighted sum of 6*0.25 + 3*0.75 = 3.75, so the result
        // is 1.25. With no app above zero the result stays 0.
        batteryStats.startLevel /= 3;

        return batteryStats.startLevel;
    }

    /**
     * Uses the reported level when positive; otherwise the cached broadcast percentage from
     * refreshBatteryState.
     */
    public int resolveBatteryLevel(Context context, DeviceBatteryInfo deviceBatteryInfo) {
        int percent;
        if (deviceBatteryInfo.getBatteryLevel() <= 0) {
            refreshBatteryState(context);
            percent = batteryStats.dischargeStart;
        } else {
            percent = deviceBatteryInfo.getBatteryLevel();
        }
        return percent;
    }



    /**
     * commit writes synchronously; the stored value feeds shouldShowRateMessage and
     * incrementRateMessageCount.
     */
    public void saveRateMessageCount(Context moduleContext, int count) {
        SharedPreferences.Editor settings = moduleContext.getSharedPreferences("MetricBatterySettings", Context.MODE_PRIVATE).edit();
        settings.putInt("showRateMessage", count);
        settings.commit();
    }

    /**
     * For state 1 the model's absolute average drain must be positive; for any other state the
     * device's average charge rate must be.
     */
    public boolean hasValidRate(DeviceBatteryInfo deviceBatteryInfo, int chargeState) {
        return chargeState == 1
                ? (batteryStats.getAbsAverageDrain(deviceBatteryInfo) > 0)
                : (deviceBatteryInfo.getAverageChargeRate() > 0);
    }

    /**
     * Each app gets a share: its back_battery divided by the model's background estimate, or the
     * model's per-app estimate over the same divisor when that share is zero or less.
     */
    public double[] computeAppDrainRates(Context context, DeviceBatteryInfo deviceBatteryInfo, ArrayList<ApplicationDataVO> appData) {
        double backgroundBattery = batteryStats.estimateBackgroundBattery();
        ArrayList<UsagePoint> appDrainInterval = new ArrayList<>();
        for (ApplicationDataVO a : appData) {
            UsagePoint point = new UsagePoint(a.id, a.back_battery / backgroundBattery);
            if (point.value <= 0) {
                point.value = batteryStats.estimateAppBattery(a) / backgroundBattery;
            }
            appDrainInterval.add(point);
        }

        int level = resolveBatteryLevel(context, deviceBatteryInfo); // Percentage
        int state = resolveBatteryRemaining(context, deviceBatteryInfo);


        // Only the rate at index 1 is used; the estimate and secondary rate are dropped.
        double rate = computeChargeRates(deviceBatteryInfo, level, state)[1];

        double totalDrain = 0;
        double totalDrainDuration = 0;
        // Example: level 80 and rate 0.5 give a background of 40; an app with share 0.2 then gets
        // 80 * (0.5 / 0.8) - 40 = 10.
        double finalBackgroundDrain = level * rate;

        for (UsagePoint point : appDrainInterval) {
            double foregroundDrain = level * (rate / (1 - point.value)) - finalBackgroundDrain;
            totalDrain += foregroundDrain;
            totalDrainDuration += point.value;

            // The parameter appData shadows the field, so this.appData is needed to reach the
            // notifier's observers; only the first entry whose uid matches receives the value.
            for (AppEntry entry : this.appData.observers) {
                if (point.count == entry.uid) {
                    entry.usage = foregroundDrain;
                    break;
                }
            }
        }

        // Rounded with a floor of 1: a sum of 0.4 becomes 1 and 12.6 becomes 13.
        totalDrain = Math.round(totalDrain >= 1 ? totalDrain : 1);

        // Index 0 is the rounded total drain, index 1 the sum of all app shares.
        return new double[]{totalDrain, totalDrainDuration};
    }

    /**
     * State 1 selects computeChargeRates and any other state computeDrainRates; both return
     * {estimate, rate, secondaryRate}.
     */
    public double[] computeRates(DeviceBatteryInfo deviceBatteryInfo, int percent, int state) {
        return (state == 1)
                ? computeChargeRates(deviceBatteryInfo, percent, state)
                : computeDrainRates(deviceBatteryInfo, percent, state);
    }


    /**
     * Recomputes totalDrain from zero over the entries whose selected flag is false, so the usage
     * of selected entries is left out.
     */
    public double getTotalAppDrain() {
        batteryStats.totalDrain = 0;

        int selected = 0;
        for (AppEntry app : appData.observers) {
            if (!app.selected) {
                selected++;
                batteryStats.totalDrain += app.usage;
            }
        }
        // Posts update code 1011 only when the total has changed since the last post.
        if(lastTotalRate != batteryStats.totalDrain){
            appData.postUpdate(Integer.valueOf(1011));
            lastTotalRate = batteryStats.totalDrain;
        }

        return batteryStats.totalDrain;
    }

    /**
     * An unset value defaults to 5, so the first check is true; -1 turns the message off, 0 to 3
     * give false and 4 or more give true.
     */
    public boolean shouldShowRateMessage(Context context) {
        SharedPreferences settings = context.getSharedPreferences("MetricBatterySettings", Context.MODE_PRIVATE);
        int showRateMessage = settings.getInt("showRateMessage", 5);
        return (showRateMessage != -1 && showRateMessage >= 4);
    }

    /**
     * When the reported level is zero or less, the state comes from the broadcast (1 when not on
     * AC or USB, 0 otherwise); otherwise it comes from the model after updateBatteryState.
     */
    public int resolveBatteryRemaining(Context context, DeviceBatteryInfo deviceBatteryInfo) {
        int state;
        if (deviceBatteryInfo.getBatteryLevel() <= 0) {
            refreshBatteryState(context);
            state = batteryStats.dischargeEnd;
        } else {
            batteryStats.updateBatteryState(deviceBatteryInfo);
            state = batteryStats.batteryState;
        }
        return state;
    }

    /**
     * Returns {percent * rate, rate, secondaryRate}. Without a valid rate, both rates are 1 over
     * the model's stored charge rate, or 11.77 when that is not positive. With a valid rate, the
     * secondary rate is the average drain and the main rate is 1 over the current drain when that
     * is positive.
     */
    public double[] computeChargeRates(DeviceBatteryInfo deviceBatteryInfo, int percent, int state) {
        double rate;
        double absRate;
        double secondaryRate;

        if (!hasValidRate(deviceBatteryInfo, state)) {
            if (batteryStats.batteryInfo.getChargeRate() > 0) {
                rate = secondaryRate = 1 / batteryStats.batteryInfo.getChargeRate();
            } else {
                // Example: at 40 percent with no stored charge rate the estimate is 40 * 11.77 =
                // 470.8.
                rate = secondaryRate = 11.77;
            }

        } else {
            // The clamp keeps absRate at 0 or above.
            absRate = batteryStats.getAbsAverageDrain(deviceBatteryInfo) > 0 ? batteryStats.getAbsAverageDrain(deviceBatteryInfo) : 0;
            if (batteryStats.getAbsCurrentDrain(deviceBatteryInfo) > 0) {
                secondaryRate = absRate;
                rate = 1 / batteryStats.getAbsCurrentDrain(deviceBatteryInfo);
            } else {
                rate = secondaryRate = absRate;
            }
        }

        double estimate = percent * rate;
        return new double[]{estimate, rate, secondaryRate};
    }

    /**
     * Cycles the stored count: below 4 it rises by one and 4 or more resets it to 0. From unset
     * (5) the values run 0, 1, 2, 3, 4, 0, so shouldShowRateMessage is true at the first check and
     * then once every five increments.
     */
    public void incrementRateMessageCount(Context context) {
        int showRateMessage;
        SharedPreferences settings = context.getSharedPreferences("MetricBatterySettings", Context.MODE_PRIVATE);

        showRateMessage = settings.getInt("showRateMessage", 5);
        if (showRateMessage < 4) {
            // -1 means the message was disabled and stays so
            if(showRateMessage != -1)
                showRateMessage++;
        } else {
            showRateMessage = 0;
        }

        final SharedPreferences.Editor editor = settings.edit();
        editor.putInt("showRateMessage", showRateMessage);
        editor.commit();
    }

    /**
     * Mirrors computeChargeRates with different sources. The fallback rate is 1 over the model's
     * stored drain rate, or 100 / 20.0 = 5.0. The valid branch uses the device's average charge
     * rate and current drain rate.
     */
    public double[] computeDrainRates(DeviceBatteryInfo deviceBatteryInfo, int percent, int state) {

        double rate;
        double absRate;
        double secondaryRate;

        if (!hasValidRate(deviceBatteryInfo, state)) {
            if (batteryStats.batteryInfo.getDrainRate() > 0) {
                rate = secondaryRate = 1 / batteryStats.batteryInfo.getDrainRate();
            } else {
                rate = secondaryRate = 100 / 20.0;
            }

        } else {
            absRate = deviceBatteryInfo.getAverageChargeRate() > 0 ? deviceBatteryInfo.getAverageChargeRate() : 0;
            if (deviceBatteryInfo.getCurrentDrainRate() > 0) {
                secondaryRate = absRate;
                rate = 1 / deviceBatteryInfo.getCurrentDrainRate();
            } else {
                rate = secondaryRate = absRate;
            }
        }

        // Uses the gap to 100 percent: at 60 percent with rate 5.0 the estimate is 40 * 5.0 = 200.
        double estimate = (100 - percent) * rate;
        return new double[]{estimate, rate, secondaryRate};
    }

    /**
     * -1 is the sentinel that incrementRateMessageCount leaves untouched and shouldShowRateMessage
     * treats as off.
     */
    public void disableRateMessage(Context context) {
        SharedPreferences.Editor settings = context.getSharedPreferences("MetricBatterySettings", Context.MODE_PRIVATE).edit();
        settings.putInt("showRateMessage", -1);
        settings.commit();
    }

    /**
     * Forgets the cached battery reading, average and total, so the next estimate reads them
     * afresh.
     */
    public void reset() {
        // -1 is the marker that refreshBatteryState and getAverageBattery test before recomputing.
        batteryStats.dischargeStart = -1;
        batteryStats.startLevel = -1;
        // With the last total at 0, the next nonzero total from getTotalAppDrain posts an update.
        lastTotalRate = 0;
    }
}
