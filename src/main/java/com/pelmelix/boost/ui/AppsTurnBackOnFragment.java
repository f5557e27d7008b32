/*
 * Shows the apps tracked by AppDataNotifier in an expandable list of up to three groups and keeps
 * that list current. refreshGroups rebuilds the groups from the notifier's entries. It runs once
 * the activity exists, and again when M2AppInsight reports changed background apps or a removed
 * package; calls from other threads reach the main thread through uiHandler. The observer callback
 * can also close the host activity, and onDestroy unregisters both listeners and stops the worker
 * thread.
 */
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
import android.widget.ExpandableListView;

import com.pelmelix.battery.BatteryRateCalculator;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.boost.BoostManager;
import com.pelmelix.callbacks.DismissListener;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.data.AppEntry;
import com.pelmelix.devicemonitorlibrary.data.AppItem;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DataCollectionListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.PackageListener;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;
import com.pelmelix.e.whitelist.ExpandableAppAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AppsTurnBackOnFragment extends Fragment implements PackageListener, Observer,
DataCollectionListener {

	private ExpandableListView listView;
	/**
	 * Package-private, like the two group lists, so RefreshAppsRunnable and
	 * NotifyAppsChangedRunnable can reach it; null until onActivityCreated calls setupAdapter.
	 */
	ExpandableAppAdapter adapter;
	ArrayList<String> groupTitles = new ArrayList<>();
	/**
	 * Holds the three category lists below themselves, not copies, in the same order as
	 * groupTitles; refreshGroups clears and refills them in place.
	 */
	ArrayList<ArrayList<AppItem>> groupChildren = new ArrayList<>();
	private Handler uiHandler;
	private BoostManager statusManager;
	private HandlerThread handlerThread;
	private Handler backgroundHandler;
	private TransmitScheduler analytics;

	private ArrayList<AppItem> turnedBackOnApps = new ArrayList<>();
	private ArrayList<AppItem> stoppedApps = new ArrayList<>();
	private ArrayList<AppItem> uninstalledApps = new ArrayList<>();
	/**
	 * Filled only with the app data of stopped and excluded entries; selected entries that are not
	 * excluded are left out.
	 */
	private ArrayList<ApplicationDataVO> allApps = new ArrayList<>();

	private BatteryRateCalculator batteryStats;
	private AppDataNotifier appManager;

	private DismissListener callback;

	private boolean refreshing = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Started here and stopped by stopWorkerThread from onDestroy; the thread must be started
		// before getLooper can return its looper.
		handlerThread = new HandlerThread("OptimizeDeviceActivity");
		handlerThread.start();
		// Created with no looper argument during onCreate, so it posts to the thread that runs the
		// fragment's lifecycle calls.
		uiHandler = new Handler();
		backgroundHandler = new Handler(handlerThread.getLooper());

		batteryStats = BatteryRateCalculator.getInstance(getActivity());
		appManager = AppDataNotifier.getInstance(getActivity());
		statusManager = BoostManager.getInstance(getActivity());
		analytics = TransmitScheduler.getInstance();
		appManager.addObserver(this);
		analytics.utils.logEvent("WatchingApps");
		M2AppInsight.registerListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(LayoutResources.apps_turn_back_on_layout, container, false);

		// Scales the inflated tree against a 720×1280 reference size using the current screen
		// size.
		ViewScaler.scaleViewToFit(view, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));

		listView = (ExpandableListView) view.findViewById(ViewIds.boostDeviceListView);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Fragment lifecycle order runs onAttach, onCreate and onCreateView before this point, so
		// callback and listView are already set when the adapter is built.
		setupAdapter();
		refreshGroups();
		batteryStats.getAverageBattery();
	}

	private void setupAdapter() {
		// callback is null when the host activity does not implement DismissListener.
		adapter = new ExpandableAppAdapter(getActivity(), callback);
		listView.setAdapter(adapter);
		// Passing null removes the default expand/collapse indicator.
		listView.setGroupIndicator(null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// A host that is not a DismissListener only gets the cast failure printed, and
			// callback stays null.
			callback = (DismissListener) activity;
		}
		catch(ClassCastException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPackageInstalled(ApplicationDataVO applicationDataVO) {

	}

	@Override
	public void onBackgroundAppsChanged(
			final List<ApplicationDataVO> foreground,
			final List<ApplicationDataVO> background) {

		// The whole refresh is skipped while the notifier has a notification pending.
		if(!appManager.notifyPending) {

			statusManager.refreshApps();
			// Compares the current thread with the main looper's thread; off the main thread the
			// refresh is posted instead, because views may only be touched there.
			if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
				refreshGroups();
				// refreshGroups already pushes the data when the adapter exists; this call repeats
				// it with the same lists.
				adapter.setData(groupTitles, groupChildren);
			}
			else {
				uiHandler.post(new RefreshAppsRunnable(this));
			}
		}
	}

	/**
	 * Rebuilds every category from scratch on each call. Example: entries A (selected), B (neither
	 * flag) and C (excluded) give the groups turned back on [A], stopped [B] and uninstalled [C],
	 * and give allApps [B, C].
	 */
	public void refreshGroups(){

		groupChildren.clear();
		groupTitles.clear();
		turnedBackOnApps.clear();
		stoppedApps.clear();
		uninstalledApps.clear();
		allApps.clear();

		ArrayList<AppEntry> all = new ArrayList<>();
		// With live entries present they are copied into a new list; otherwise pendingObservers
		// itself is iterated, as the same list object.
		if(appManager.observers.size() > 0) {
			for(AppEntry app: appManager.observers) {
				all.add(app);
			}
		}
		else {
			all = appManager.pendingObservers;
		}

		int total = 0, selectedCount = 0;
		for(AppEntry e : all) {
			total++;
			// An entry that is both selected and excluded is skipped here and lands only in the
			// excluded group below.
			if(e.selected) {
				if(!e.excluded) {
					selectedCount++;
					AppItem item = new AppItem(e.appData.id, e.appData.app_label, e.appData.package_name, e.selected);
					turnedBackOnApps.add(item);
				}
			}
		}

		for(AppEntry e : all) {
			if(!e.selected && !e.excluded) {
				AppItem item = new AppItem(e.appData.id, e.appData.app_label, e.appData.package_name, e.selected);
				stoppedApps.add(item);
				allApps.add(e.appData);
			}
		}

		for(AppEntry e : all) {
			if(e.excluded) {
				// Built with false and then set from e.excluded, which is true inside this branch,
				// so every item in this group ends up selected.
				AppItem item = new AppItem(e.appData.id, e.appData.app_label, e.appData.package_name, false);
				item.selected = e.excluded;
				uninstalledApps.add(item);
				allApps.add(e.appData);
			}
		}

		// Empty categories get no group, so group positions shift: with no turned-back-on apps,
		// the stopped group becomes group 0.
		if(turnedBackOnApps.size() > 0) {
			groupTitles.add(getString(StringIds.turned_back_on));
			groupChildren.add(turnedBackOnApps);
		}

		if(stoppedApps.size() > 0) {
			groupTitles.add(getString(StringIds.stopped_apps));
			groupChildren.add(stoppedApps);
		}

		if(uninstalledApps.size() > 0) {
			groupTitles.add(getString(StringIds.uninstalled));
			groupChildren.add(uninstalledApps);
		}

		// adapter is null before setupAdapter has run; the lists are then filled but not pushed.
		if(adapter != null) {
			adapter.setData(groupTitles, groupChildren);
		}
	}

	@Override
	public void onDataCollected() {

	}

	public void stopWorkerThread() {

		// Drops queued work first, then quits the looper and waits at most 5000 ms for the thread
		// to end; an interrupt while waiting is only printed.
		backgroundHandler.removeCallbacksAndMessages(null);
		try {
			handlerThread.quit();
			handlerThread.join(5000);
		}
		catch(InterruptedException e) {e.printStackTrace();}
	}

	@Override
	public void onPackageRemoved(ApplicationDataVO applicationDataVO) {

		// Posted to uiHandler so refreshGroups and notifyDataSetChanged run on the main thread,
		// whatever thread delivers this callback.
		this.uiHandler.post(new NotifyAppsChangedRunnable(this));
	}

	@Override
	public void onPackageUpdated(ApplicationDataVO applicationDataVO) {

	}

	@Override
	public void onDestroy() {
		// Observers should always be deleted on destroy
		stopWorkerThread();
		appManager.deleteObserver(this);
		M2AppInsight.unregisterListener(this);
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Stays -1 when data is not an Integer, because the failed cast is caught and ignored; -1
		// matches no case.
		int type = -1;
		if(data != null) {
			try {
				type = (int) data;
			}
			catch(Exception ignore) {

			}

			switch (type) {
				// Recognised, but no action is taken.
				case 1005:
					break;

				case 1010:
					// Closes the host activity after a 500 ms delay on the main thread.
					uiHandler.postDelayed(new FinishActivityRunnable(this), 500);
					break;
			}
		}
	}
}
