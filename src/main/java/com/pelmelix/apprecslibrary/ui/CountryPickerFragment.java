/*
 * Shows a country list in a single-column grid backed by CountryAdapter. onCreateView inflates the
 * layout and scales it once. onActivityCreated then looks up the grid and attaches the adapter,
 * which is created only the first time.
 */
package com.pelmelix.apprecslibrary.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pelmelix.apprecslibrary.adapters.CountryAdapter;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

public class CountryPickerFragment extends Fragment{

    private View rootView;
    private GridView gridView;
    private CountryAdapter adapter;

    /**
     * Stays true once the first inflated view is scaled, so scaling runs once per instance.
     */
    boolean sized = false;



    public CountryPickerFragment() {

    }

    private void scaleBackground() {
        if (!sized) {
            sized = true;

            // It uses the same 720x1280 reference size as the category picker.
            ViewScaler.scaleViewToFit(rootView, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));
        }
    }

    private void setUpGrid() {
        gridView = (GridView) rootView.findViewById(ViewIds.gridView);
        // With one column, each country takes a full row.
        gridView.setNumColumns(1);
        ensureAdapter();
    }

    private void ensureAdapter () {
        // The adapter is created and attached only when none exists yet; later calls leave the
        // grid untouched.
        if (adapter == null) {
            adapter = new CountryAdapter(getActivity());
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUpGrid();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = inflater
                .inflate(LayoutResources.select_country_fragment, container, false);
        scaleBackground();
        return this.rootView;
    }
}
