/*
 * Fragment showing a single-column list of per-app usage through AppUsageAdapter, sorted by the
 * tab index passed in the "whichTab" argument. onCreateView inflates the layout, scales it once,
 * reads the tab and binds the adapter. onResume reapplies the sort mode to the existing adapter.
 */
package com.pelmelix.battery.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pelmelix.cleaner.ui.AppUsageAdapter;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

public class DataUsageAppListFragment extends Fragment {

    private GridView appGrid;
    private AppUsageAdapter adapter;
    private View rootView;
    /**
     * Keeps applyLayoutSize from scaling the container more than once.
     */
    boolean layoutApplied = false;
    /**
     * Sort mode handed to the adapter; stays 0 when no arguments are given.
     */
    int tabIndex = 0;

    public DataUsageAppListFragment(){}

    /**
     * Creates the adapter on first use and binds it to the grid; later calls only reapply the sort
     * mode. appGrid must already be set, so this runs after onCreateView has found the grid.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new AppUsageAdapter(getActivity());
            appGrid.setAdapter(adapter);
            adapter.setSortMode(tabIndex);
        } else
            adapter.setSortMode(tabIndex);
    }

    public void applyLayoutSize() {
        if(!layoutApplied) {
            layoutApplied = true;
            View view = rootView.findViewById(ViewIds.network_container);
            if (view != null) {
                // Scales the container to fit the screen against a 720 by 1280 reference size.
                ViewScaler.scaleViewToFit(view, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutResources.data_usage_app_list_fragment, container, false);
        applyLayoutSize();
        if(getArguments() != null)
            tabIndex = getArguments().getInt("whichTab",0);
        appGrid = (GridView) rootView.findViewById(ViewIds.gridView);
        appGrid.setNumColumns(1);
        refreshAdapter();



        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAdapter();
    }

}
