/*
 * Singleton that holds device metrics loaded from CrowdSourceDatabase and estimates total
 * background memory use. For each app in M2AppInsight's background list, and each monitored
 * AppDataNotifier app missing from that list, it adds the reported memory, or an estimate when
 * none is reported. The estimate is a per-category figure for apps whose typeOfApp is 2 and 7000
 * for all others. A fixed base of 418,000 is added to the sum. Construction goes through
 * getInstance, and a second direct construction throws.
 */
package com.pelmelix.cleaner.model;

import android.content.Context;
import android.os.Handler;

import com.pelmelix.devicemonitorlibrary.data.AppEntry;
import com.pelmelix.devicemonitorlibrary.data.DrainStats;
import com.pelmelix.devicemonitorlibrary.database.CrowdSourceDatabase;
import com.pelmelix.devicemonitorlibrary.observer.MainThreadObservable;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.appdata.AppDataNotifier;

import java.util.ArrayList;
import java.util.Observable;

public class MemoryUsageModel extends Observable {
    private static MemoryUsageModel instance;
    /**
     * Indexed by MainThreadObservable.mapStatusCode(category), with the same ten-slot layout as
     * the other models' category tables.
     */
    public static final double[] categoryMemory = {
        26547, 35856, 8056, 16938, 61628, 19700, 31648, 35995, 18794, 10315
    };

    Handler handler = new Handler();

    public double totalMemory = 0;

    public DrainStats summary = new DrainStats();

    public MemoryUsageModel(Context context) throws Exception {
        if(instance != null) throw new Exception("This is a singleton.  Only one instance should be created.");
        else {

            // Replaces the empty DrainStats set at declaration with the database metrics.
            summary = CrowdSourceDatabase.getInstance(context).getDeviceMetrics();
            instance = this;
        }
    }

    public static MemoryUsageModel getInstance(Context context) {
        if(instance == null) {
            try {
                instance = new MemoryUsageModel(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public double estimateAppMemory(ApplicationDataVO app) {
        double memoryEstimate = 7 * 1000.0;

        if(app.typeOfApp == 2) {
            memoryEstimate = categoryMemory[MainThreadObservable.mapStatusCode(app.category)];
        }

        return memoryEstimate;
    }

    public double estimateBackgroundMemory(Context context)  {
        AppDataNotifier collector = AppDataNotifier.getInstance(context);
        ArrayList<ApplicationDataVO> backgroundLogs = M2AppInsightInterface.getAllBackgroundAppsList();
        double total = 0;

        for(ApplicationDataVO background: backgroundLogs) {
            if(background != null) {
                // A memory value of zero or less is treated as unreported and replaced by
                // estimateAppMemory.
                if(background.memory <= 0.0) {
                    total += estimateAppMemory(background);
                }
                else {
                    total += background.memory;
                }
            }
        }

        // Also count monitored apps that are missing from the background list.
        for(AppEntry foreground: collector.observers) {
            boolean found = false;
            for (ApplicationDataVO background : backgroundLogs) {
                // A monitored app counts as already included when a non-null background record has
                // id equal to its uid.
                if (background != null && foreground.uid == background.id) {
                    found = true;
                    break;
                }
            }
            if(!found) {
                if(foreground.appData.memory <= 0.0) {
                    total += estimateAppMemory(foreground.appData);
                }
                else {
                    total += foreground.appData.memory;
                }
            }
        }

        // Example: one app reporting 20000 and one unreported app whose typeOfApp is not 2 give
        // 20000 + 7000 + 418000 = 445000. Empty lists give 418000.
        total += 418 * 1000;

        return total;
    }
}
