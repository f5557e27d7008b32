/*
 * Hosts a tabbed pager of resource-usage report fragments with a sliding tab strip. On every
 * resume it makes sure usage monitoring is running. If monitoring cannot start, it asks the host
 * activity for permissions once; on a later failure, or when the host does not listen, it closes
 * the activity. Analytics sessions open in onStart and close in onStop.
 */
package com.tallatra.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallatra.adapter.MetricReportsPagerAdapter;
import com.tallatra.app.TallaTraApplication;
import com.tallatra.controller.TallaTraUiController;
import com.tallatra.view.CustomSlidingTabLayout;
import com.pelmelix.callback.PermissionRequestListener;
import com.pelmelix.metricreportslibrary.details.TopResourceUsersFragment;
import com.pelmelix.truebooster.R;
import com.pelmelix.utility.AppMonitorManager;

import java.util.Observable;
import java.util.Observer;

@SuppressLint("InflateParams")
public class AppManagerFragment extends Fragment implements Observer {

	View rootView;
	private ViewPager pager;
	private MetricReportsPagerAdapter pagerAdapter;

	private PermissionRequestListener callback;
	private String[] tabNames;
	private AppMonitorManager utils;
	/**
	 * Becomes true once permissions have been requested, so a second failed resume closes the
	 * screen instead of asking again; onCreate resets it.
	 */
	private boolean tabSelected;
	TallaTraUiController controller = TallaTraUiController.getInstance();
	
	/**
	 * The tab shown first, taken from the "whichTab" argument; it is 0 when no arguments are
	 * given.
	 */
	private int initialTab = 0;

	public void setupPager() {
		// The adapter is created only on the first call; later view rebuilds reuse the same
		// adapter.
		if (pagerAdapter == null) {
			this.pagerAdapter = new MetricReportsPagerAdapter(
					this.getChildFragmentManager(), tabNames);
		}

		this.pager = (ViewPager) rootView.findViewById(R.id.pager);
		// Keeps up to four pages on each side of the current one alive, so with five tabs no page
		// is torn down when switching.
		this.pager.setOffscreenPageLimit(4);
		this.pager.setAdapter(this.pagerAdapter);
		this.pager.setOnPageChangeListener(new TabPageChangeListener(this));

		CustomSlidingTabLayout tabsStrip = (CustomSlidingTabLayout) rootView
				.findViewById(R.id.sliding_tab_layout);

		tabsStrip.setupTabStyle(35, R.drawable.tab_text_color_selector, 5,
				R.color.home_tab_bar_indicator_color_selected,
				R.color.home_tab_background_selected,
				R.drawable.app_manager_tab_state_background);

		tabsStrip.setViewPager(pager);
		
		TallaTraApplication.controller.scaleView(tabsStrip);

		// Runs after setViewPager, so the tab strip is already attached when the pager moves to
		// the initial tab.
		pager.setCurrentItem(initialTab);
	}

	public void propagateMetricPeriod(int period) {
		// Every page is cast to TopResourceUsersFragment, so a page of any other type would throw
		// ClassCastException.
		for (int i = 0; i < pagerAdapter.getCount(); i++)
			((TopResourceUsersFragment) pagerAdapter.getItem(i))
					.setTimeSelection(period);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// If the host does not implement PermissionRequestListener, callback stays null and
			// onResume closes the activity instead of asking for permissions.
			callback = (PermissionRequestListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.tabNames = getResources().getStringArray(
				R.array.app_manager_name_array);
		
		if (getArguments()!=null) {
			this.initialTab = getArguments().getInt("whichTab",0);
		}

		utils = AppMonitorManager.getInstance((Context) getActivity());
		tabSelected = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.app_manager_fragment_layout,
				container, false);
		TallaTraApplication.controller.scaleView(rootView);
		
		setupPager();
		
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		TallaTraApplication.instance.setResumed(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		TallaTraApplication.instance.setResumed(true);
		if (utils.monitoring == false) {
			// Example: on the first resume without permission and with a listening host,
			// tabSelected becomes true and the request is sent; the next resume that still fails
			// finishes the activity with no exit animation.
			if (!utils.startUsageMonitoring()) {
				if (callback != null && !tabSelected) {
					tabSelected = true;
					Bundle permissionBundle = new Bundle();
					permissionBundle.putBoolean("PERMISSION_GET_ALL_SDK", true);
					permissionBundle.putBoolean("BACKGROUND_TRANSPARENT", true);
					callback.requestPermissions(permissionBundle);
				} else {
					getActivity().finish();
					getActivity().overridePendingTransition(0, 0);
				}
				return;
			}
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();

		controller.analytics.startSession(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();

		controller.analytics.endSession(getActivity());
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			try {
				int progressValue = (Integer) data;
			} catch (Exception e) {

			}
		}
	}
}
