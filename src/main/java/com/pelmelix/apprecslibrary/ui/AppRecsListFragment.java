/*
 * Lists the recommended apps from AppRecommender.categoryApps for the tab named by the "whichTab"
 * argument, with a spinner while the model loads. onCreateView inflates and scales the layout,
 * joins the model as an observer, builds the views and adapter, then marks the fragment ready.
 * onResume redraws directly. Two flags gate other redraws: update handles 801 only once
 * delayElapsed is set. DelayedRefresh sets that flag after redrawing once, and it redraws only
 * when ready.
 */
package com.pelmelix.apprecslibrary.ui;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.pelmelix.apprecslibrary.adapters.AppRecsAdapter;
import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.apprecslibrary.manager.AppRecommender;
import com.pelmelix.devicemonitorlibrary.ColorRes;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class AppRecsListFragment extends Fragment implements Observer {

    private AppRecsAdapter adapter;
    private RecyclerView mRecyclerView;
    private ProgressBar spinner;
    private AppRecommender model;
    private View rootView;
    private int tabIndex;
    /**
     * Lets scaleLayout do its scaling only on its first call.
     */
    boolean sized = false;
    Handler h = new Handler();
    /**
     * Set by DelayedRefresh when it runs; until then update ignores 801.
     */
    boolean delayElapsed = false;
    /**
     * Set at the end of onCreateView, once the views and adapter exist.
     */
    boolean ready = false;

    /**
     * Scale all of the views in this fragment to match the current screen size.
     */
    private void scaleLayout() {
        if (!sized) {
            sized = true;
            ViewScaler.scaleViewToFit(rootView, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));
        }
    }

    /**
     * Get the views and set them up
     */
    private void setupViews() {
        mRecyclerView = (RecyclerView) rootView.findViewById(ViewIds.gridView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        spinner = (ProgressBar) rootView.findViewById(ViewIds.loading_spinner);
        mRecyclerView.setVisibility(View.GONE);
        spinner.setVisibility(View.VISIBLE);

    }

    /**
     * This method is used to update and refresh all of the views in the fragment
     * when the data model changes underneath.
     */
    final void refreshView() {
        // While data is loading, show the spinner in place of the list.
        if (model.loading) {
            mRecyclerView.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);

        } else {
            // Update the main gridView and Loading view.

            if (model.categoryApps.size() == 0) {
                // An empty list leaves both the list and the spinner hidden.
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            spinner.setVisibility(View.GONE);
            updateAdapter();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The background uses the help overlay colour until this flag is stored as true; the
            // flag reads false when absent.
            if (!prefs.getBoolean("SHARED_PREF_APP_RECS_HELP", false)) {
                mRecyclerView.setBackgroundColor(getResources().getColor(ColorRes.app_recs_help_overlay));
            }else{
                mRecyclerView.setBackgroundColor(getResources().getColor(ColorRes.transparent));
            }
        }
    }

    /**
     * Refresh or create the adapter for the main Recycler view.
     */
    private void updateAdapter() {
        //Refresh the adapter with new data for given tab.
        if (adapter == null) {
            adapter = new AppRecsAdapter(getActivity());
            mRecyclerView.setAdapter(adapter);
        }
        ArrayList<AppRecord> data = new ArrayList<>();
        for (int i = 0; i < model.categoryApps.size(); i++) {
            data.add(model.categoryApps.get(i));
        }
        adapter.setApps(data, tabIndex);
    }

    public void scheduleRefresh() {
        // We put a bit of delay between receiving the update message and refreshing the view.
        h.postDelayed(new DelayedRefresh(this), 500);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(LayoutResources.app_search_engine_list_fragment, container, false);
        scaleLayout();
        // The model is fetched before setupViews and updateAdapter, which both read it.
        model = AppRecommender.getInstance(getActivity());

        model.addObserver(this);

        Bundle b = getArguments();
        // Arguments must be present; getInt returns 0 when "whichTab" is missing.
        tabIndex = b.getInt("whichTab");
        setupViews();
        updateAdapter();
        // ready becomes true only after the views exist, so a DelayedRefresh that runs earlier
        // skips the redraw.
        ready = true;
        if (delayElapsed) {
            scheduleRefresh();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        model.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshView();
    }

    @Override
    public void update(Observable observable, Object data) {
        int message = -1;

        try {
            // Data that is not an Integer leaves message at -1, so nothing happens.
            message = (Integer) data;
        }catch(Exception e){}

        if(message == 801) {
            if(delayElapsed){
                refreshView();
            }
        }
    }
}
