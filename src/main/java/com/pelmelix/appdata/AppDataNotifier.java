/*
 * Holds shared application data as one java.util.Observable: construction loads a sorted
 * application list, sets up empty selection, observer and usage-summary lists, and clears the
 * status flags. postUpdate sends a change to registered Observers, either right away on the main
 * thread or through a posted MainThreadNotifier. RecoveryStatsPanel reads refreshScheduled and
 * notifyPending to choose which card layout to show.
 */
package com.pelmelix.appdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelmelix.devicemonitorlibrary.data.AppEntry;
import com.pelmelix.devicemonitorlibrary.data.AppSelection;
import com.pelmelix.devicemonitorlibrary.data.UsageSummary;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

import java.util.ArrayList;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppDataNotifier extends Observable {

    private static AppDataNotifier instance = null;

    /**
     * 60 * 1000 = 60000 ms, one minute; it is public, static and non-final, so any caller can
     * change it for every user.
     */
    public static long refreshIntervalMs = 60 * 1000;

    public ArrayList<Integer> pendingIds;
    public ArrayList<ApplicationDataVO> filteredApps;

    public ArrayList<ApplicationDataVO> appList;
    public ArrayList<AppSelection> listeners;

    public ApplicationDataVO selectedApp;

    public CopyOnWriteArrayList<AppEntry> observers;

    public ArrayList<AppEntry> pendingObservers;


    Handler mainHandler;

    public ArrayList<UsageSummary> pendingItems;

    public UsageSummary bestItem;

    public UsageSummary worstItem;

    public UsageSummary currentItem;


    public boolean dataLoaded;


    public boolean loadInProgress;
    public boolean refreshScheduled;
    public boolean notifyPending;

    public AppDataNotifier(Context context) throws Exception {

        appList = M2AppInsightInterface.getSortedApplicationList(0);

        listeners = new ArrayList<AppSelection>();

        observers = new CopyOnWriteArrayList<AppEntry>();

        pendingObservers = new ArrayList<AppEntry>();
        // The no-argument Handler binds to the Looper of the constructing thread, so posted
        // notifications run on that thread; construction on a thread without a Looper throws,
        // which getInstance catches.
        mainHandler = new Handler();

        pendingItems = new ArrayList<UsageSummary>();

        bestItem = null;
        worstItem = null;
        currentItem = null;

        dataLoaded = false;

        loadInProgress = false;
        refreshScheduled = false;
        notifyPending = false;

        if (instance!=null) {
            throw new Exception("This is a singleton.  Only one instance should be created.");
        }
        instance = this;
    }

    public static AppDataNotifier getInstance(Context context) {
        // Lazy creation: if the constructor throws, the stack trace is printed, null is returned,
        // and the next call tries again.
        if (instance==null) {
            try {
                instance = new AppDataNotifier(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public void postUpdate(Object data) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            // notifyObservers does nothing unless setChanged ran first, and it clears the flag
            // once it is done.
            setChanged();
            notifyObservers(data);
        } else {
            mainHandler.post(new MainThreadNotifier(this,  data));
        }
    }

    // Redeclared so that MainThreadNotifier in this package may call it.
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

}
