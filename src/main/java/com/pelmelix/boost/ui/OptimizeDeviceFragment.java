/*
 * Shows the list of apps to boost in a one-column grid, backed by a list adapter that is built
 * once and refreshed afterwards. onCreate starts a worker thread and registers as an observer and
 * data-collection listener, and onDestroy releases all of them. Package, background-app and
 * observer events post view tasks to the worker thread, while a boost tap counts the selected apps
 * there before returning to the UI thread. On each resume the fragment checks whether usage
 * monitoring runs, and then either finishes the activity or asks the host once for permissions.
 */
package com.pelmelix.boost.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.callbacks.PageChangeListener;
import com.pelmelix.callbacks.PageSelectListener;
import com.pelmelix.boost.BoostManager;
import com.pelmelix.e.whitelist.BoostListAdapter;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DataCollectionListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.PackageListener;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.callback.PermissionRequestListener;
import com.pelmelix.utility.AppMonitorManager;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Lists the apps for boosting and offers the auto boost and boost actions.
 */
public class OptimizeDeviceFragment extends Fragment implements DataCollectionListener,
        PackageListener, Observer {

    /**
     * Battery level taken from the arguments and handed to the list adapter.
     */
    public int batteryLevel = 0;
    /**
     * Background thread whose looper backs backgroundHandler; it is started in onCreate and
     * stopped in onDestroy.
     */
    private HandlerThread workerThread;
    private Handler mainHandler;
    private Handler backgroundHandler;
    private AppDataNotifier appDataManager;
    BoostManager boostManager;
    TransmitScheduler analytics;
    private GridView gridView;
    private BoostListAdapter appAdapter;
    /**
     * Receives permission requests for the host activity.
     */
    private PermissionRequestListener permissionListener;
    private AppMonitorManager permissionChecker;
    /**
     * Set when permissions are requested, so onResume requests them at most once per fragment
     * instance; only onCreate resets it.
     */
    private boolean permissionRequested;
    /**
     * This is fired when the auto boost button is clicked.
     */
    PageSelectListener autoBoostListener = null;
    /**
     * The host activity as a page change listener; checkSetupAndPrompt notifies it, and it stays
     * null when the host does not implement it.
     */
    private PageChangeListener boostListener = null;
    /**
     * Written by AppListLoader on the worker thread with the number of selected apps.
     */
    int appCount;

    final void setupAdapter() {
        // The adapter is created and attached to the grid only once; later calls only refresh it.
        if (appAdapter == null) {
            appAdapter = new BoostListAdapter(getActivity(), batteryLevel);
            gridView.setAdapter(appAdapter);
            appAdapter.refresh();
        } else {
            appAdapter.refresh();
        }
    }

    /**
     * Kills the background thread.
     */
    private void stopWorkerThread() {
        // Clears queued tasks, quits the looper and waits up to 5 s for the thread; an
        // interruption is only logged.
        backgroundHandler.removeCallbacksAndMessages(null);

        try {
            workerThread.quit();
            workerThread.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the tutorial is enabled, monitoring is running and the initial setup
     * is complete, the page change listener is notified.
     */
    private void checkSetupAndPrompt() {
        // All three conditions must hold, and the listener must also be present.
        if (boostManager.isTutorialEnabled(getActivity()) && permissionChecker.monitoring
                && M2AppInsightInterface.isInitialSetupComplete()) {
            if (boostListener != null) boostListener.onPageChanged();
        }
    }

    /**
     * Loads the selected apps on the worker thread if any apps are listed.
     */
    final void startBoost() {
        // With no listeners there is nothing to boost, so the tap does nothing.
        if (appDataManager.listeners.size() == 0)
            return;
        AppListLoader appListLoader = new AppListLoader(this);
        // Runs off the main thread; AppListLoader returns to the UI thread itself.
        backgroundHandler.post(appListLoader);
    }

    /**
     * If monitoring is off, tries to start it. When that succeeds the activity is finished;
     * otherwise the permissions are requested once, or the activity is finished.
     */
    private void checkPermissionsAndFinish() {

        // When monitoring already runs, nothing happens and the fragment stays open.
        if (!permissionChecker.monitoring) {
            boolean monitoring = permissionChecker.startUsageMonitoring();
            if (monitoring) {
                // Zero animations on both sides close the activity without a transition.
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            } else {
                // The first failure asks the host for permissions with two flags; later failures,
                // or a missing host listener, finish the activity.
                if (permissionListener != null && !permissionRequested) {
                    permissionRequested = true;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("PERMISSION_GET_ALL_SDK", true);
                    bundle.putBoolean("BACKGROUND_TRANSPARENT",true);
                    permissionListener.requestPermissions(bundle);
                } else {
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Apps are refreshed before the prompt check and before the adapter is built or refreshed.
        boostManager.refreshApps();
        checkSetupAndPrompt();
        setupAdapter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each cast is tried separately, so a host implementing only some interfaces still sets
        // those listeners and leaves the rest null.
        try {
            this.permissionListener = (PermissionRequestListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        try {
            this.autoBoostListener = (PageSelectListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        try {
            this.boostListener = (PageChangeListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackgroundAppsChanged(List<ApplicationDataVO> currentlyRunning,
                                        List<ApplicationDataVO> killedApps) {
        // Handled on the worker thread rather than on the callback's thread.
        backgroundHandler.post(new ViewRefreshTask(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The battery argument defaults to 0 and is passed to the adapter in setupAdapter.
        if (getArguments() != null)
            batteryLevel = getArguments().getInt("battery", 0);

        // The worker thread must be started before getLooper, which waits for its looper;
        // mainHandler binds to the main thread running onCreate.
        workerThread = new HandlerThread("OptimizeDeviceActivity");
        workerThread.start();
        mainHandler = new Handler();
        backgroundHandler = new Handler(workerThread.getLooper());
        appDataManager = AppDataNotifier.getInstance(getActivity());
        boostManager = BoostManager.getInstance(getActivity());
        analytics = TransmitScheduler.getInstance();
        // Undone in onDestroy, along with the data-collection listener.
        appDataManager.addObserver(this);
        analytics.utils.logEvent("TaskKiller");
        permissionChecker = AppMonitorManager.getInstance((Context) getActivity());
        permissionRequested = false;
        M2AppInsight.registerListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutResources.activity_optimize_device, container, false);

        // Scales the layout from a 720 x 1280 reference to the actual screen.
        ViewScaler.scaleViewToFit(rootView, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));

        gridView = (GridView) rootView.findViewById(ViewIds.gridView);
        gridView.setNumColumns(1);

        RelativeLayout auto_boost_button = (RelativeLayout) rootView.findViewById(ViewIds.auto_boost_button);
        auto_boost_button.setOnClickListener(new AutoBoostButtonListener(this));

        RelativeLayout boost_battery_button = (RelativeLayout) rootView.findViewById(ViewIds.boost_battery_button_holder);
        boost_battery_button.setOnClickListener(new BoostBatteryClickListener(this));

        return rootView;
    }

    @Override
    public void onDataCollected() {
    }

    @Override
    public void onDestroy() {
        stopWorkerThread();
        M2AppInsight.unregisterListener(this);
        appDataManager.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onPackageInstalled(ApplicationDataVO application) {

    }

    @Override
    public void onPackageRemoved(ApplicationDataVO application) {
        backgroundHandler.post(new ViewRedrawTask(this));
    }

    @Override
    public void onPackageUpdated(ApplicationDataVO application) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, including the return from a permission request.
        checkPermissionsAndFinish();
    }

    @Override
    public void update(Observable observable, Object data) {
        int eventCode = -1;
        if (data != null) {
            try {
                // Non-Integer data throws on the cast and leaves -1, so it is ignored like null.
                eventCode = (int) data;
            } catch (Exception ignored) {
            }

            if (eventCode == 1009) {
                // Event 1009 triggers a view update on the worker thread.
                backgroundHandler.post(new ViewUpdateTask(this));
            }
        }
    }
}
