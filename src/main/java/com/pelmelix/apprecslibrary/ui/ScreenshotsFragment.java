/*
 * Shows screenshots in a view pager within the app details screen. onCreate gets the
 * NetworkManager and EventBus singletons and registers as an event observer. onCreateView inflates
 * and scales the layout, and onActivityCreated then builds the pager from NetworkManager's pending
 * record and start index. onDestroy removes the observer.
 */
package com.pelmelix.apprecslibrary.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmelix.apprecslibrary.adapters.ScreenshotPagerAdapter;
import com.pelmelix.apprecslibrary.network.NetworkManager;
import com.pelmelix.apprecslibrary.f.EventBus;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

import java.util.Observable;
import java.util.Observer;

public class ScreenshotsFragment extends Fragment implements Observer {

    private NetworkManager networkManager;
    private EventBus eventBus;
    private View rootView;
    private ScreenshotPagerAdapter adapter;
    private ViewPager screenshotsPager;
    /**
     * Set by the first scaleLayout call, so scaling happens once per fragment instance.
     */
    boolean sized = false;

    /**
     * Scales the root view from a 720x1280 design size to the screen; rootView must already be
     * inflated.
     */
    private void scaleLayout() {
        if (!sized) {
            sized = true;
            ViewScaler.scaleViewToFit(rootView, ScreenSize.getScreenSize(getActivity()),
                    new Point(720, 1280));
        }
    }

    private void setupPager() {
        // Setup screenshot pager
        screenshotsPager = (ViewPager) rootView.findViewById(
                ViewIds.screenshots_view_pager);
        // The adapter is given the element at the head of networkManager.pendingRecords, read with
        // peek().
        adapter = new ScreenshotPagerAdapter(getActivity(), networkManager.pendingRecords.peek());
        screenshotsPager.setAdapter(adapter);

        // Opens on the page index held in networkManager.state.
        screenshotsPager.setCurrentItem(networkManager.state);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so rootView is set when the pager is looked up.
        setupPager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        networkManager = NetworkManager.getInstance(getActivity());
        eventBus = EventBus.getInstance(getActivity());

        // Paired with deleteObserver in onDestroy.
        eventBus.addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(LayoutResources.app_recs_details_screenshots_fragment,
                container, false);

        scaleLayout();

        return rootView;
    }

    @Override
    public void onDestroy() {
        eventBus.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Reads the event code, leaving -1 when data is null or not an Integer.
        int event = -1;
        if (data != null) {
            try {
                event = (Integer) data;
            } catch (Exception e) {
                // Do nothing
            }
        }
    }
}
