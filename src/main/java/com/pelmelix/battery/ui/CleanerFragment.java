/*
 * Shows storage-cleaner scan results in an expandable list and keeps that list in step with the
 * shared CleanerDataModel, which it observes. onCreate registers the observer and fetches the
 * singletons, and onCreateView inflates and scales the layout. onActivityCreated then builds the
 * list and buttons, sets ready, and reloads. update() rebuilds only after ready is set, and
 * onDestroy unregisters the observer. onResume asks StorageCleaner for a refresh when
 * external-storage read permission is held; otherwise it asks the host once, and on a later resume
 * without permission it closes the activity.
 */
package com.pelmelix.battery.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.pelmelix.cleaner.ui.CleanerListAdapter;
import com.pelmelix.cleaner.data.CacheEntry;
import com.pelmelix.cleaner.model.CleanerDataModel;
import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.callbacks.BoundsListener;
import com.pelmelix.callback.PermissionRequestListener;
import com.pelmelix.utility.AppMonitorManager;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class CleanerFragment extends Fragment implements Observer {
    /**
     * Set on the first resizeContainer call so the layout is scaled at most once per fragment
     * instance.
     */
    private boolean containerSized = false;
    StorageCleaner cacheManager;
    CleanerDataModel dataModel;

    ArrayList<String> groupTitles = new ArrayList<>();
    private ArrayList<ArrayList<CacheEntry>> groupEntries = new ArrayList<>();
    /**
     * Becomes true only at the end of setupViews; until then adapter is null, so update() must not
     * call reload.
     */
    private boolean ready = false;

    BoundsListener cleanerCallback = null;
    /**
     * Limits the host permission request to one per fragment instance; a later resume that still
     * lacks permission takes the finish branch instead.
     */
    private boolean permissionRequested;
    private PermissionRequestListener permissionRequester;
    TransmitScheduler analytics = TransmitScheduler.getInstance();

    private View rootView;
    private ExpandableListView listView;
    private CleanerListAdapter adapter;
    private AppMonitorManager permissionChecker;
    /**
     * Sum of the size fields of selected entries in all four categories, recomputed on each
     * reload.
     */
    long totalSize;

    /**
     * The order matters: totals first, then the group lists are refilled, then they are handed to
     * the adapter so the list redraws with the new contents.
     */
    private void reload() {
        computeTotalSize();
        buildGroups();
        adapter.setData(groupTitles, groupEntries);
    }

    // Sums the sizes of all selected entries across every category.
    private void computeTotalSize()
    {
        // One running sum per category; only entries whose selected flag is set contribute.
        long cacheSelectedSize = 0;
        long residualSelectedSize = 0;
        long unusedSelectedSize = 0;
        long trashSelectedSize = 0;


        for (int x=0;x<dataModel.cacheEntries.size();x++)
        {

            if (dataModel.cacheEntries.get(x).selected)
                cacheSelectedSize += dataModel.cacheEntries.get(x).size;
        }

        for (int x=0;x<dataModel.residualEntries.size();x++)
        {

            if (dataModel.residualEntries.get(x).selected)
                residualSelectedSize += dataModel.residualEntries.get(x).size;
        }

        for (int x=0;x<dataModel.unusedApkEntries.size();x++)
        {

            if (dataModel.unusedApkEntries.get(x).selected)
                unusedSelectedSize += dataModel.unusedApkEntries.get(x).size;
        }

        for (int x=0;x<dataModel.trashEntries.size();x++)
        {

            if (dataModel.trashEntries.get(x).selected)
                trashSelectedSize += dataModel.trashEntries.get(x).size;
        }


        // Trash entries count here even though buildGroups gives them no group. Example: cache
        // entries of size 100 (selected) and 50 (not selected) plus one selected trash entry of 30
        // give totalSize 130.
        totalSize = cacheSelectedSize + residualSelectedSize + unusedSelectedSize + trashSelectedSize;

    }

    /**
     * Clears and refills the same two list objects the adapter was built with, keeping titles and
     * entry lists index-aligned: 0 is an empty untitled group, 1 Cache, 2 Residual files, 3 Unused
     * APKs.
     */
    private void buildGroups() {
        ArrayList<CacheEntry> group;
        groupTitles.clear();
        groupEntries.clear();

        // Group 0 has an empty title and no children; GroupExpandListener logs just "Clean" when
        // it is expanded.
        groupTitles.add("");
        groupEntries.add(new ArrayList<CacheEntry>());

        groupTitles.add("Cache");



        group = new ArrayList<>();
        Log.d("Expandable", "Cache size: " + dataModel.cacheEntries.size());
        for(CacheEntry entry: dataModel.cacheEntries) {
            group.add(entry);
        }
        groupEntries.add(group);

        group = new ArrayList<>();
        groupTitles.add("Residual files");
        for(CacheEntry entry: dataModel.residualEntries) {
            group.add(entry);
        }
        groupEntries.add(group);

        group = new ArrayList<>();
        groupTitles.add("Unused APKs");
        for(CacheEntry entry: dataModel.unusedApkEntries) {
            group.add(entry);
        }
        groupEntries.add(group);

    }

    /**
     * Scales the container from a 720x1280 design size to the real screen. The flag is set before
     * the lookup, so a layout without the container is not searched again.
     */
    public void resizeContainer() {
        if(!containerSized) {
            containerSized = true;

            View container = rootView.findViewById(ViewIds.storage_cleaner_container);
            if (container != null) {
                ViewScaler.scaleViewToFit(
                        container,
                        ScreenSize.getScreenSize(getActivity()),
                        new Point(720, 1280)
                );
            }
        }
    }

    /**
     * Needs rootView from onCreateView. Groups are built before the adapter is created so it
     * starts with filled, aligned lists.
     */
    public void setupViews() {
        listView = (ExpandableListView) rootView.findViewById(ViewIds.lvExp);
        listView.setDividerHeight(0);
        listView.setGroupIndicator(null);
        listView.setClickable(true);

        listView.setOnGroupExpandListener(new GroupExpandListener(this));


        buildGroups();
        adapter = new CleanerListAdapter(groupTitles, groupEntries, getActivity());
        listView.setAdapter(adapter);

        RelativeLayout clean = (RelativeLayout) rootView.findViewById(ViewIds.trash_cleaner_button);

        RelativeLayout autoclean = (RelativeLayout) rootView.findViewById(ViewIds.auto_clean_button);
        autoclean.setOnClickListener(new AutoCleanClickListener(this));

        clean.setOnClickListener(new CleanNowClickListener(this));

        ready = true;

    }

    /**
     * Runs after onCreateView, so rootView exists. reload computes totalSize and pushes the lists
     * to the adapter right after setup.
     */
    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        reload();
    }

    /**
     * The host may implement either interface or neither. A failed cast leaves that field null,
     * which onResume checks before asking for permission.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            permissionRequester = (PermissionRequestListener) activity;
        }
        catch (ClassCastException e){
            e.printStackTrace();
        }

        try {
            cleanerCallback = (BoundsListener) activity;
        }
        catch (ClassCastException e){
            e.printStackTrace();
        }
    }

    /**
     * The observer added here is removed in onDestroy, so the singleton model does not keep
     * calling a destroyed fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataModel = CleanerDataModel.getInstance();
        dataModel.addObserver(this);
        cacheManager = StorageCleaner.getInstance(getActivity());

        permissionChecker = AppMonitorManager.getInstance((Context) getActivity());
        permissionRequested = false;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(LayoutResources.device_cleaner_fragment_layout, container, false);

        resizeContainer();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataModel.deleteObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Three outcomes: with permission, a rescan is requested, and its results come back through
     * update(). Without permission, the first resume asks the host. Any later resume finishes the
     * activity with no transition animation.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (permissionChecker.isPermissionGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            cacheManager.requestRefresh();
        }
        else if (permissionRequester != null && !permissionRequested) {
            permissionRequested = true;
            Bundle args = new Bundle();
            // Flags passed to the host's permission request: ask for external storage and use a
            // transparent background.
            args.putBoolean("PERMISSION_EXTERNAL_STORAGE", true);
            args.putBoolean("BACKGROUND_TRANSPARENT", true);
            permissionRequester.requestPermissions(args);
        }
        else {
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
        }
    }

    /**
     * Called by CleanerDataModel's notifications, which that model runs on the main thread.
     */
    @Override
    public void update(Observable observable, Object data) {
        if(ready) reload();
    }
}
