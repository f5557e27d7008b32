/*
 * Lazily created singleton Observable that estimates the combined power use of background apps and
 * sends its change notifications on the main thread. It sums one figure per app from
 * M2AppInsight's background list, plus one for each app monitored by AppDataNotifier that is
 * missing from that list. An app with positive background time contributes back_data divided by
 * that time; otherwise it gets a category weight or a default. notifyChanged and
 * notifyChangedEmpty notify directly on the main thread, and from other threads they post a
 * notifier runnable through the handler.
 */
package com.pelmelix.cleaner.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelmelix.devicemonitorlibrary.data.AppEntry;
import com.pelmelix.devicemonitorlibrary.data.DataUsageStats;
import com.pelmelix.devicemonitorlibrary.observer.MainThreadObservable;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationLogData;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.appdata.AppDataNotifier;

import java.util.ArrayList;
import java.util.Observable;

public class AppPowerModel extends Observable {
    private static AppPowerModel instance;
    /**
     * Indexed by MainThreadObservable.mapStatusCode(category); used only for apps whose typeOfApp
     * is 2.
     */
    public static final double[] categoryWeights = {
            0.0474, 0.0450, 0.0061, 0.1870, 0.0270, 0.0094, 0.0204, 0.1080, 0.0228, 0.0013
    };

    /**
     * A no-argument Handler binds to the looper of the constructing thread, so posted
     * notifications run there; the first getInstance call decides which thread that is.
     */
    private Handler handler = new Handler();

    public DataUsageStats summary = new DataUsageStats();
    public ArrayList<ApplicationLogData> logs = new ArrayList<ApplicationLogData>();
    public boolean pending = false;

    /**
     * A second construction throws; getInstance catches this and returns the existing instance.
     */
    public AppPowerModel() throws Exception {
        if(instance != null) throw new Exception("This is a singleton.  Only one instance should be created.");
        else instance = this;
    }

    public static AppPowerModel getInstance() {
        if(instance == null) {
            try {
                instance = new AppPowerModel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public double estimateBackgroundPower(Context context) {
        AppDataNotifier collector = AppDataNotifier.getInstance(context);
        ArrayList<ApplicationDataVO> backgroundLogs = M2AppInsightInterface.getAllBackgroundAppsList();
        double total = 0;

        for(ApplicationDataVO background: backgroundLogs) {
            if(background != null) {
                // Background time is total_time minus front_runtime. Example: back_data 600,
                // total_time 100, front_runtime 40 adds 600 / 60 = 10.
                if((background.total_time - background.front_runtime) > 0) {
                    total += background.back_data / (background.total_time - background.front_runtime);
                }
                else {
                    total += estimateAppPower(background);
                }
            }
        }

        // Also count monitored apps that are missing from the background list.
        for(AppEntry foreground: collector.observers) {
            boolean found = false;
            for (ApplicationDataVO background : backgroundLogs) {
                // Matches a monitored app to a background record by uid == id; null records are
                // skipped here and in the first loop.
                if (background != null && foreground.uid == background.id) {
                    found = true;
                    break;
                }
            }
            if(!found) {
                if((foreground.appData.total_time - foreground.appData.front_runtime) > 0) {
                    total += foreground.appData.back_data / (foreground.appData.total_time - foreground.appData.front_runtime);
                }
                else {
                    total += estimateAppPower(foreground.appData);
                }
            }
        }

        return total;
    }

    public double estimateAppPower(ApplicationDataVO app) {
        // Default for apps whose typeOfApp is not 2, so every app adds a positive amount even
        // without measured data.
        double powerEstimate = 0.04;

        if(app.typeOfApp == 2) {
            powerEstimate = categoryWeights[MainThreadObservable.mapStatusCode(app.category)];
        }

        return powerEstimate;
    }

    // Overridden so the notifier runnables in this package can call it.
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    /**
     * On the main thread, observers run synchronously before this returns; otherwise they run
     * later on the handler's looper.
     */
    public void notifyChanged(Object object) {
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            setChanged();
            notifyObservers(object);
        }
        else {
            handler.post(new AppPowerDataNotifier(this, object));
        }
    }

    public void notifyChangedEmpty() {
        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            setChanged();
            notifyObservers();
        }
        else {
            handler.post(new AppPowerModelNotifier(this));
        }
    }
}
