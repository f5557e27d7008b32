/*
 * Singleton Observable that keeps battery status fields and estimates background battery drain. It
 * listens to M2AppInsight data collection, and each collection clears the cached drain values. The
 * constructor loads the crowd-sourced drain rate from CrowdSourceDatabase and registers the
 * instance as a listener. estimateBackgroundBattery works like the other models: it sums each
 * app's back_battery, or a category or default estimate, over the background list and over
 * monitored apps missing from it, then adds a fixed base of 400. updateBatteryState turns the
 * platform status into a three-value code: charging, full, or anything else.
 */
package com.pelmelix.cleaner.model;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Handler;

import com.pelmelix.devicemonitorlibrary.data.AppEntry;
import com.pelmelix.devicemonitorlibrary.data.BattDrainRate;
import com.pelmelix.devicemonitorlibrary.database.CrowdSourceDatabase;
import com.pelmelix.devicemonitorlibrary.observer.MainThreadObservable;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DataCollectionListener;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.appdata.AppDataNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class BatteryPowerModel extends Observable implements DataCollectionListener {
    private static BatteryPowerModel instance;

    AppDataNotifier collector;
    public BattDrainRate batteryInfo;

    /**
     * Per-category drain rates indexed by mapStatusCode(category); used only when typeOfApp is 2,
     * otherwise estimateAppBattery returns 41.5.
     */
    public static final double[] categoryDrainRates = {
        58.3, 49.0, 30.5, 38.0, 125.2, 42.4, 107.7, 75.3, 33.2, 22.9
    };

    /**
     * In these int fields, -1 means the value has not been set yet.
     */
    public int batteryLevel = -1;
    /**
     * Cached drain values; -1 means nothing is cached. resetDrainEstimates sets both back to -1
     * after each data collection.
     */
    double cachedAverageDrain = -1;
    double cachedCurrentDrain = -1;

    Handler handler = new Handler();

    public int dischargeStart = -1;
    public int dischargeEnd = -1;

    public int batteryState = -1;
    public int health = -1;
    public int temperatureFahrenheit = -1;
    public int temperature = -1;
    public int voltage = -1;

    public String technology = "";

    public double startLevel = -1;
    public double endLevel = -1;
    public double totalDrain = 0.0;

    public BatteryPowerModel(Context context) throws Exception {
        if(instance != null) throw new Exception("This is a singleton.  Only one instance should be created.");
        else {
            collector = AppDataNotifier.getInstance(context);

            instance = this;
            batteryInfo = new BattDrainRate(0.0, 0.0, 0.0);
            batteryInfo = CrowdSourceDatabase.getInstance(context).getBattDrainRate();

            // Registering here is what makes onDataCollected fire for this instance.
            M2AppInsight.registerListener(this);

        }
    }

    public static BatteryPowerModel getInstance(Context context) {
        if(instance == null) {
            try {
                instance = new BatteryPowerModel(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public double estimateBackgroundBattery()  {
        ArrayList<ApplicationDataVO> backgroundLogs = M2AppInsightInterface.getAllBackgroundAppsList();
        double total = 0;
        // activeApps counts non-null background records plus unmatched monitored apps; matchedApps
        // counts only the latter.
        int activeApps = 0;
        int matchedApps = 0;

        for(ApplicationDataVO background: backgroundLogs) {
            if(background != null) {
                activeApps++;

                // A back_battery of zero or less is treated as unknown and replaced by the
                // category or default estimate.
                if(background.back_battery<=0.0)
                {
                    total += estimateAppBattery(background);
                }
                else
                {
                    total += background.back_battery;
                }
            }
        }
        // Also count monitored apps that are missing from the background list.
        for(AppEntry foreground: collector.observers) {
            boolean found = false;
            for (ApplicationDataVO background : backgroundLogs) {
                if (background != null && foreground.uid == background.id) {
                    found = true;
                    break;
                }
            }
            if(!found) {
                activeApps++;
                matchedApps++;

                if(foreground.appData.back_battery<=0.0)
                {
                    total += estimateAppBattery(foreground.appData);
                }
                else
                {
                    total += foreground.appData.back_battery;
                }
            }
        }

        // Example: one background app with back_battery 20 and one with 0 and typeOfApp not 2 give
        // 400 + 20 + 41.5 = 461.5. With no apps the result is the base 400.
        double backgroundRate = 400;

        if(activeApps>0)
            backgroundRate += total;
        return backgroundRate;
    }

    /**
     * Returns the magnitude only, so the drain rate comes out non-negative whatever its sign.
     */
    public double getAbsAverageDrain(DeviceBatteryInfo info) {
        return Math.abs(info.getAverageDrainRate());
    }

    public double getAbsCurrentDrain(DeviceBatteryInfo info) {
        return Math.abs(info.getCurrentDrainRate());
    }

    public double estimateAppBattery(ApplicationDataVO app) {
        double batteryEstimate = 41.5;
        if(app.typeOfApp == 2) {
            batteryEstimate = categoryDrainRates[MainThreadObservable.mapStatusCode(app.category)];
        }

        return batteryEstimate;
    }

    /**
     * Maps the platform status to 0 for charging, 2 for full, and 1 for discharging, not charging,
     * unknown or any other value.
     */
    public void updateBatteryState(DeviceBatteryInfo batteryLevel) {
        switch (batteryLevel.getBatteryStatus())
        {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                batteryState = 1;
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                batteryState = 0;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                batteryState = 1;
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                batteryState = 1;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                batteryState = 2;
                break;
            default:
                batteryState = 1;

                break;
        }
    }

    @Override
    public void onBackgroundAppsChanged(List<ApplicationDataVO> activeApps, List<ApplicationDataVO> newApps) {

    }

    @Override
    public void onDataCollected() {
        resetDrainEstimates();
    }

    /**
     * Also called by onDataCollected; any code reading the cached drains must treat -1 as
     * "recompute".
     */
    public void resetDrainEstimates() {
        cachedAverageDrain = -1;
        cachedCurrentDrain = -1;
    }
}
