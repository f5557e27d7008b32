package com.pelmelix.boost.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelmelix.battery.BatteryRateCalculator;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.callbacks.PageSelectListener;
import com.pelmelix.boost.BoostManager;
import com.pelmelix.e.whitelist.AppListAdapter;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.data.AppSelection;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DataCollectionListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.PackageListener;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/*
    This fragment allows the user to add apps to the white list.
 */
public class WhiteListFragment extends Fragment implements DataCollectionListener, PackageListener, Observer
{
    // model data
    AppDataNotifier appDataStore;
    BatteryRateCalculator appDataManager;
    View rootView;

    // The app list
    ArrayList<AppSelection> appList = null;

    // local view references
    boolean layoutApplied = false;
    private ListView listView;

    // Analytics
    TransmitScheduler analytics = TransmitScheduler.getInstance();
    BoostManager settings;

    // Callback implemented by the activity
    PageSelectListener callbacks = null;

    // The adapter for the list
    AppListAdapter appAdapter;


    // threading classes
    private Handler workerHandler;
    private HandlerThread workerThread;
    private Handler mainHandler;

    /*
        Loads the app into the listview
     */
    private void loadApps()
    {
        // Every stored app starts unselected; the selection comes only from pendingIds.
        appList = new ArrayList<AppSelection>();
        AppSelection cur;

        // create an app selection list from the stored apps
        for(ApplicationDataVO appData : appDataStore.appList)
        {
            cur = new AppSelection(appData, false);
            appList.add(cur);
        }

        // Load the white list
        settings.loadWhiteList(getActivity());

        // run through the white list and search for its location in the app list
        if(appDataStore.pendingIds != null) {
            // Cost grows with ids times apps; break marks only the first app with a matching id.
            for (int id : appDataStore.pendingIds) {
                for (AppSelection app : appList) {
                    if (id == app.appData.id) {
                        app.selected = true;
                        break;
                    }
                }
            }
        }

    }

    /*
        Set up the list with its adapter
     */
    private void setupList()
    {
        // The list is loaded once per fragment and kept when the view is recreated.
        if(appList == null)
            loadApps();

        this.appAdapter = new AppListAdapter(getActivity(), LayoutResources.white_list_app_row, appList, ScreenSize.getScreenSize(getActivity()));
        this.appAdapter.setActivity(getActivity());

        this.listView.setAdapter(appAdapter);
        this.appAdapter.notifyDataSetChanged();
    }


    // This applies scaling to the view so that it displays correctly on the device
    public void applyLayoutMargins()
    {
        // Runs once per fragment instance; later calls return at once, even for a newly inflated
        // view.
        if(this.layoutApplied)
            return;
        // The flag is set before the null check, so a layout missing either view is never scaled,
        // even on a later call.
        this.layoutApplied = true;

        View container = rootView.findViewById(ViewIds.container);
        View boostButton = rootView.findViewById(ViewIds.boost_battery_button_holder);

        // Check if these views are not null just for good measure
        if ((container == null) || (boostButton == null))
        {
            return;
        }

        ViewScaler.scaleViewToFit(container, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));
        ViewScaler.scaleViewToFit(boostButton, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));
    }

    /*
        Refreshes the selection list based on the saved white list
     */
    public void refreshSelection()
    {
        // Clears everything first; with pendingIds null, every app ends up unselected.
        for (AppSelection app : this.appList)
        {
            app.selected = false;
        }

        if(appDataStore.pendingIds != null) {
            for (int id : appDataStore.pendingIds) {
                for (AppSelection app : appList) {
                    if (id == app.appData.id) {
                        app.selected = true;
                        break;
                    }
                }
            }
        }
    }

    /*
        Function to get all of selected app ids
     */
    public ArrayList<Integer> getSelectedIds()
    {
        // Ids are returned in list order, one per selected app.
        ArrayList<Integer> list = new ArrayList<Integer>();

        for (AppSelection app : this.appList)
        {
            if(app.selected)
                list.add(app.appData.id);
        }

        return list;
    }

    /*
        Function to save the selected apps to one list
     */
    public void saveSelection()
    {
        // pendingIds is replaced before saving, so readers of the store see the same list that was
        // persisted.
        appDataStore.pendingIds = getSelectedIds();
        settings.saveWhiteList(getActivity(), appDataStore.pendingIds);
    }

    public void stopWorker()
    {
        // Remove all callbacks and messages
        this.workerHandler.removeCallbacksAndMessages(null);

        // Stop the worker thread and wait
        try
        {
            this.workerThread.quit();
            // Waits at most 5000 ms; an interrupt is only printed, not rethrown.
            this.workerThread.join(5000);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // Get our callback from the activity
        try
        {
            // If the activity does not implement PageSelectListener, callbacks stays null.
            this.callbacks = (PageSelectListener)activity;
        }
        catch (ClassCastException e)
        {
            // the activity does not implement the callback
            e.printStackTrace();
        }
    }

    // used by M2AppInsight
    @Override
    public void onBackgroundAppsChanged(List<ApplicationDataVO> appsBefore, List<ApplicationDataVO> appsAfter)
    {
        // Nothing is redrawn unless refreshApps() is true.
        if(this.settings.refreshApps())
        {
            Thread thread = Thread.currentThread();
            // Adapter changes must run on the UI thread: directly there, otherwise posted to
            // mainHandler.
            if (Looper.getMainLooper().getThread() == thread)
            {
                this.appAdapter.notifyDataSetChanged();
                return;
            }

            this.mainHandler.post(new AdapterRefreshTask(this));
        }
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.appDataManager = BatteryRateCalculator.getInstance(getActivity());
        this.appDataStore = AppDataNotifier.getInstance(getActivity());
        this.settings = BoostManager.getInstance(getActivity());

        // notify analytics
        this.analytics.utils.logEvent("WhiteList");

        // threading classes
        this.workerThread = new HandlerThread("OptimizeDeviceActivity");
        this.workerThread.start();
        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread.
        this.mainHandler = new Handler();
        // getLooper() can only give the looper after start(), so the thread is started first.
        this.workerHandler = new Handler(this.workerThread.getLooper());

        // register callbacks
        M2AppInsight.registerListener(this);

        // The listener and observer registered here are removed again in onDestroy.
        appDataStore.addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = inflater.inflate(LayoutResources.white_list_fragment_layout, container, false);
        // rootView must be assigned first, since applyLayoutMargins looks up views in it.
        this.applyLayoutMargins();
        this.listView = (ListView)this.rootView.findViewById(ViewIds.boostDeviceListView);
        return rootView;
    }

    // used by M2AppInsight
    @Override
    public void onDataCollected()
    {
        return;
    }

    @Override
    public void onDestroy()
    {
        this.stopWorker();

        // unregister callbacks
        M2AppInsight.unregisterListener(this);

        appDataStore.deleteObserver(this);

        super.onDestroy();
    }

    // for M2AppInsight app installed
    @Override
    public void onPackageInstalled(ApplicationDataVO appData)
    {
        AppSelection app = new AppSelection(appData, false);
        // New apps always start unselected, whatever pendingIds holds.
        appList.add(app);
        this.appAdapter.refresh();
    }

    // for M2AppInsight app removed
    @Override
    public void onPackageRemoved(ApplicationDataVO appData)
    {
        // Only the first entry with a matching id is removed.
        for (int i = 0; i < appList.size(); i++)
        {
            if (appData.id == appList.get(i).appData.id)
            {
                appList.remove(i);
                break;
            }
        }

        this.appAdapter.refresh();
    }

    // for M2AppInsight app update
    @Override
    public void onPackageUpdated(ApplicationDataVO appData)
    {
        return;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Saving first means observers reading pendingIds see the new list.
        this.saveSelection();

        // 1009 signals a white list change to the observers
        appDataStore.postUpdate(Integer.valueOf(1009));
    }

    @Override
    public void update(Observable observable, Object data)
    {
        int message = -1;
        if (data != null)
        {
            try
            {
                // Data that is not an Integer is ignored and leaves message at -1.
                message = (Integer) data;
            }
            catch (Exception ex)
            {
            }

            if (message == 1009)
            {
                refreshSelection();
                this.appAdapter.refresh();
            }
        }
    }
}
