/*
 * Shows mobile-data plan usage and hosts a pager with data and Wi-Fi tab headers. The lifecycle
 * wires it together in order: onAttach takes the activity as permission requester and status
 * listener, and onCreate starts a worker HandlerThread and observes the shared AppPowerModel. Then
 * onCreateView inflates and scales the layout, onViewCreated builds the pager, and
 * onActivityCreated binds the usage labels. Each resume or model change posts a refresh through
 * the worker thread that ends in UpdateLabelsTask on the main thread. onResume also starts usage
 * monitoring and asks for permission once before it gives up and finishes the activity.
 */
package com.pelmelix.battery.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.callback.PermissionRequestListener;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.cleaner.ui.UsageTabsAdapter;
import com.pelmelix.devicemonitorlibrary.callback.StateCallback;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.ArrayRes;
import com.pelmelix.devicemonitorlibrary.ColorRes;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.utility.AppMonitorManager;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;
import com.viewpagerindicator.TabPageIndicator;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * Fragment for network monitoring
 *
 * Contains the Data Usage information for the device
 */

public class NetworkFragment extends Fragment implements Observer{
    private View rootView;

    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Bound to the looper of the thread that constructs the fragment; label updates are posted
     * here.
     */
    private Handler mainHandler=new Handler();

    private TabPageIndicator tabIndicator;
    private UsageTabsAdapter pagerAdapter;
    private ViewPager pager;

    private ProgressBar progressBar;
    AppPowerModel usageModel;
    TextView statusLabel;
    TextView cycleLabel;
    TextView usageLabel;

    private TextView dataTabTitle;
    private TextView wifiTabTitle;
    private View dataTabIndicator;
    private View wifiTabIndicator;
    private LinearLayout dataTab;
    private LinearLayout wifiTab;

    private String[] tabNames;

    private PermissionRequestListener permissionRequester;
    private StateCallback statusListener=null;
    private AppMonitorManager permissions;
    /**
     * Makes sure the permission request happens at most once per fragment instance; a later
     * failure finishes the activity instead.
     */
    private boolean permissionRequested;

    TransmitScheduler settings = TransmitScheduler.getInstance();

    /**
     * Both formats drop trailing zeros: one decimal gives 12.34 as 12.3, and three decimals give
     * 0.12345 as 0.123.
     */
    DecimalFormat oneDecimalFormat = new DecimalFormat("##.#");
    DecimalFormat twoDecimalFormat = new DecimalFormat("##.###");

    /**
     * Makes sure the container is scaled only once per fragment instance.
     */
    boolean layoutApplied=false;

    /**
     * 0 is the data tab and 1 the Wi-Fi tab; PagerChangeListener keeps this in step with the
     * pager.
     */
    int selectedTab=0;

    /**
     * Stays true until the first resume that finds monitoring running, so the status listener can
     * tell the first notification from later ones.
     */
    boolean firstResume = true;

    /**
     * Update select pointers, tab widgets, etc based on
     * the selected tab
     */
    @SuppressWarnings("deprecation")
	final void updateTabs() {

        // Both tabs are re-enabled first and then the selected one is disabled, so clicking the
        // current tab again does nothing.
        dataTab.setEnabled(true);
        wifiTab.setEnabled(true);

        // Values other than 0 and 1 leave both tabs enabled and their colors unchanged.
        switch (selectedTab) {
            case 0:
                // data tab
                dataTab.setEnabled(false);
                dataTabTitle.setTextColor(getResources().getColor(ColorRes.tab_text_color_selected));
                wifiTabTitle.setTextColor(getResources().getColor(ColorRes.tab_text_color_unselected));
                dataTabIndicator.setBackgroundColor(getResources().getColor(ColorRes.tab_bar_indicator_color_selected));
                wifiTabIndicator.setBackgroundColor(getResources().getColor(ColorRes.tab_bar_indicator_color_unselected));
                break;
            case 1:
                // wifi tab
                wifiTab.setEnabled(false);
                dataTabTitle.setTextColor(getResources().getColor(ColorRes.tab_text_color_unselected));
                wifiTabTitle.setTextColor(getResources().getColor(ColorRes.tab_text_color_selected));
                dataTabIndicator.setBackgroundColor(getResources().getColor(ColorRes.tab_bar_indicator_color_unselected));
                wifiTabIndicator.setBackgroundColor(getResources().getColor(ColorRes.tab_bar_indicator_color_selected));
                break;
        }
    }

    public void stopWorkerThread() {
        // Clears pending main-thread label posts, then quits the worker looper, which drops its
        // queued tasks, and waits up to 5 seconds for it to end; an interrupt is only printed.
        mainHandler.removeCallbacksAndMessages(null);
        try {
            workerThread.quit();
            workerThread.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void setProgress(int value) {
        // Clamps the value to the range 0 to 100: 130 shows a full bar and -5 an empty one.
        if (value >= 100) {
            progressBar.setProgress(100);
        } else if (value <= 0) {
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(value);
        }
    }

    /** Notify the attached status listener unless the usage summary is already marked */
    public void notifyStatusListener(boolean created) {
        // A null summary counts as no plan. Once summary.planSet is set, the listener is
        // never called from here.
        AppPowerModel model=AppPowerModel.getInstance();
        if (model.summary==null || !model.summary.planSet) {
            if (statusListener!=null) {
                statusListener.onStateChanged(created);
            }
        }
    }

    /**
     * Attach the labels/buttons to the fragments from the view hierarchy
     */
    public void bindViews() {
        // Needs the rootView set in onCreateView. It is called from onActivityCreated, so the
        // labels exist before onResume triggers the first label update.
        statusLabel = ((TextView) rootView.findViewById(ViewIds.data_overall_status_label));
        cycleLabel = (TextView)rootView.findViewById(ViewIds.data_cycle_label);
        usageLabel = (TextView)rootView.findViewById(ViewIds.data_usage_label);
        progressBar =(ProgressBar)(rootView.findViewById(ViewIds.network_fill_bar));
    }

    /** Select the given tab in the pager */
    public void selectTab(int view) {

        selectedTab = view;
        // Scrolls smoothly; when the page changes, PagerChangeListener receives it and restyles
        // the tabs.
        pager.setCurrentItem(selectedTab,true);
    }

    /**
     * Scale the Network Container to the screen, only once
     */
    public void sizeNetworkContainer() {
        // The flag is set before the lookup, so if the container is absent, scaling is not tried
        // again.
        if (!layoutApplied) {
            layoutApplied = true;
            View toScale = rootView.findViewById(ViewIds.network_container);
            if (toScale != null) {
                // Scales from a 720x1280 reference layout to the current screen size.
                Point referenceResolution = new Point(720, 1280);
                Point screenSize = ScreenSize.getScreenSize(getActivity());
                ViewScaler.scaleViewToFit(toScale, screenSize, referenceResolution);
            }
        }
    }

    public void scheduleRefresh() {
        // RefreshTask only forwards to updateLabels, so the label work itself ends up on the main
        // thread.
        workerHandler.post(refreshTask);
    }

    /**
     * Update all of the textual information on the main thread
     */
    public void updateLabels() {
        mainHandler.post(new UpdateLabelsTask(this));
    }
    Runnable refreshTask = new RefreshTask(this);

    /** Initialize the pager and tabs */
    public void setupPager() {
        // The adapter is reused when the view is recreated; building it needs tabNames, which
        // onViewCreated loads first.
        if (pagerAdapter == null)
            pagerAdapter = new UsageTabsAdapter(getChildFragmentManager(),tabNames);
        pager = (ViewPager) rootView.findViewById(ViewIds.pager);

        pager.setAdapter(pagerAdapter);

        pager.setCurrentItem(0);
        // Keeps up to two pages on each side of the current one alive instead of recreating them.
        pager.setOffscreenPageLimit(2);

        // initiate Indicator ViewPager
        tabIndicator = (TabPageIndicator) rootView.findViewById(ViewIds.indicator);
        // The indicator is attached before selectedTab is restored, and it passes later page
        // changes on to PagerChangeListener.
        tabIndicator.setViewPager(pager);
        pager.setCurrentItem(selectedTab);
        tabIndicator.setOnPageChangeListener(new PagerChangeListener(this));

        dataTabTitle = (TextView) rootView.findViewById(ViewIds.data_tab_title);
        wifiTabTitle = (TextView) rootView.findViewById(ViewIds.wifi_tab_title);
        dataTabIndicator = rootView.findViewById(ViewIds.data_tab_indicator);
        wifiTabIndicator = rootView.findViewById(ViewIds.wifi_tab_indicator);

        dataTab = (LinearLayout)rootView.findViewById(ViewIds.data_tab);
        // The custom tab headers route their clicks to selectTab with 0 or 1.
        dataTab.setOnClickListener(new DataTabClickListener(this));

        wifiTab = (LinearLayout) rootView.findViewById(ViewIds.wifi_tab);
        wifiTab.setOnClickListener(new WifiTabClickListener(this));

        // Applies the selected styling once all header views have been found, since updateTabs
        // uses each of them.
        updateTabs();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The worker thread lives from onCreate to onDestroy, and its handler runs the refresh
        // posts.
        workerThread = new HandlerThread("DeviceStorageThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        usageModel = AppPowerModel.getInstance();
        // Every model change calls update, which schedules a label refresh; the observer is
        // removed again in onDestroy.
        usageModel.addObserver(this);
        permissions= AppMonitorManager.getInstance((Context) getActivity());
        permissionRequested = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loaded before setupPager because the adapter is built from these names.
        tabNames = getResources().getStringArray(ArrayRes.network_tabs_name_array);

        setupPager();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // bind labels
        bindViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement the interface, permissionRequester stays null, and
        // onResume then finishes the activity instead of asking for permission.
        try {
            permissionRequester = (PermissionRequestListener)activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        // Without a StateCallback the listener stays null and notifyStatusListener does nothing.
        try {
            statusListener = (StateCallback)activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(LayoutResources.device_network_fragment_layout, container, false);

        // Scaled here because rootView was just set; later calls do nothing.
        sizeNetworkContainer();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the worker thread and detaches from the shared model, so no further refreshes are
        // scheduled from it.
        stopWorkerThread();
        usageModel.deleteObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only drops worker tasks that are already queued; a model change can still post new ones.
        workerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The labels refresh on every resume, before the monitoring check below.
        scheduleRefresh();
        if (!permissions.monitoring) {
            // A false result means monitoring could not start. The first time, if a requester is
            // present, permissions are requested; otherwise the activity closes with no transition
            // animation.
            if (! permissions.startUsageMonitoring()) {
                if ((permissionRequester != null) && ! permissionRequested) {
                    permissionRequested = true;
                    Bundle permissionOptions = new Bundle();
                    permissionOptions.putBoolean("PERMISSION_GET_ALL_SDK", true);
                    permissionOptions.putBoolean("BACKGROUND_TRANSPARENT",true);
                    permissionRequester.requestPermissions(permissionOptions);
                } else {
                    // Reached when a request was already made or when no requester is attached.
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                }
            } else {
                // firstResume is true only the first time monitoring is found running; after that
                // the listener receives false.
                notifyStatusListener(firstResume);
                firstResume = false;

                DataUsageManager dataManager= DataUsageManager.getInstance(getActivity());
                // Requests a fresh usage update once monitoring is confirmed active.
                dataManager.scheduleUpdate();

            }
        } else {
            notifyStatusListener(firstResume);
            firstResume = false;

            DataUsageManager dataManager= DataUsageManager.getInstance(getActivity());
            dataManager.scheduleUpdate();
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        // Whatever thread the model notifies from, the refresh is posted to the worker thread.
        scheduleRefresh();
    }
}
