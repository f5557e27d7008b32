/*
 * Shows a details screen for the app held in ReportDataManager.selectedApp. It covers name, icon,
 * running state, last use, foreground and background battery, Wi-Fi and mobile data, CPU, memory
 * and storage, plus high, normal or low labels from comparing the app with crowd-sourced averages
 * for its category in CrowdSourceDatabase. The view is inflated in onCreateView and its widgets
 * are bound in onActivityCreated before the first showAppDetails call, so rendering depends on
 * that order. Later refreshes come from the data manager's observer notification with code 1000
 * and from the insight SDK's data-collected callback, which posts a RefreshRunnable to the
 * fragment's Handler. Removal of the shown package is passed on to the host activity's
 * ApplicationDataCallback.
 */
package com.pelmelix.metricreportslibrary.details;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DataCollectionListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.PackageListener;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationLogData;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.metricreportslibrary.DrawableResources;
import com.pelmelix.metricreportslibrary.LayoutIds;
import com.pelmelix.metricreportslibrary.StringIds;
import com.pelmelix.metricreportslibrary.ViewIds;
import com.pelmelix.metricreportslibrary.manager2.ReportDataManager;
import com.pelmelix.metricreportslibrary.database.CrowdSourceDatabase;
import com.pelmelix.metricreportslibrary.listeners.ApplicationDataCallback;
import com.pelmelix.metricreportslibrary.manager.ReportScheduler;
import com.pelmelix.utility.FlurryTracker;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AppPerformanceFragment extends Fragment implements DataCollectionListener, PackageListener, Observer
{
    View rootView;
    TextView appNameText, runningText, lastUsedText, foregroundBatteryText, backgroundBatteryText,
            wifiDataText, mobileDataText, cpuText, memoryText, storageText;
    TextView batteryThresholdText, dataThresholdText, speedThresholdText;

    ImageView appIcon;
    Button manageButton;
    LinearLayout dataLoadingHolder;
    ArrayList<ApplicationDataVO> backgroundApps;
    ReportScheduler reportScheduler = ReportScheduler.getInstance();
    CrowdSourceDatabase crowdSourceDb;
    ReportDataManager dataManager = ReportDataManager.getInstance();
    boolean dataLoaded = false;
    /**
     * One decimal place with no grouping: 1234.56 prints as 1234.6 and 0.04 as 0.0.
     */
    NumberFormat numberFormat = new DecimalFormat("###0.0");
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Holds the host activity as a callback; it stays null if the activity does not implement
     * ApplicationDataCallback, and package-removal events are then dropped.
     */
    ApplicationDataCallback listener = null;
    /**
     * Created with the fragment, so posted refreshes run on the thread that built it.
     */
    Handler handler = new Handler();
    FlurryTracker eventLogger = new FlurryTracker();

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            listener = (ApplicationDataCallback) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with deleteObserver in onDestroy.
        dataManager.addObserver(this);

        // -1 marks a missing app_uid argument; in that case the host activity is closed and
        // neither the database nor the SDK listener is set up, which leaves crowdSourceDb null so
        // updateThresholds does nothing.
        int appUid = getArguments().getInt("app_uid", -1);
        if (appUid != -1)
        {
            crowdSourceDb = CrowdSourceDatabase.getInstance(getActivity());
            M2AppInsight.registerListener(this);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null container means the fragment has no place in the layout, so no view is created.
        if (container == null)
        {
            return null;
        }

        rootView = inflater.inflate(LayoutIds.app_performance_details_layout, container, false);
        scaleDetailsLayout();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Widgets must be bound before showAppDetails writes to them.
        bindViews();
        showAppDetails(dataManager.selectedApp);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // Undoes both registrations from onCreate so that neither source keeps calling a destroyed
        // fragment.
        dataManager.deleteObserver(this);
        M2AppInsight.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onPackageInstalled(ApplicationDataVO app)
    {

    }

    @Override
    public void onPackageRemoved(ApplicationDataVO app)
    {
        // Only the removal of the app currently shown is forwarded to the host activity.
        if (listener != null && app.package_name.equals(dataManager.selectedApp.package_name))
        {
            listener.onApplicationData(app);
        }
    }

    @Override
    public void onPackageUpdated(ApplicationDataVO app)
    {

    }

    @Override
    public void onBackgroundAppsChanged(List<ApplicationDataVO> previousApps, List<ApplicationDataVO> currentApps)
    {

    }

    @Override
    public void onDataCollected()
    {
        // Rendering is deferred through the Handler rather than done inside the SDK callback.
        handler.post(new RefreshRunnable(AppPerformanceFragment.this));
    }

    @Override
    public void update(Observable observable, Object data)
    {
        int callbackType = -1;

        if (data != null)
        {
            try
            {
                // A non-Integer payload throws ClassCastException, which is swallowed and leaves
                // -1, a value no case matches.
                callbackType = (Integer)data;
            } catch (Exception e) {
                // Ignores values that are not an Integer
            }

            switch (callbackType)
            {
                // 1000 is the code ReportScheduler.loadApplication sends after replacing
                // selectedApp.
                case 1000:
                    showAppDetails(dataManager.selectedApp);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
        case android.R.id.home:
            // When user click on actionBar icon
            getActivity().finish();
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Tries the system details page for this one package; on a device with no activity for that
     * action, it falls back to the general application list.
     */
    void openAppSettings(String packageName)
    {
        // Combined with ManageClickListener, one click logs ManageApp twice: once there without
        // parameters and once here with the package name.
        eventLogger.logEventWithParam("ManageApp", "AppName", packageName);
        try
        {
            Intent settingsIntent = new Intent () ;
            settingsIntent.setAction (Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            settingsIntent.addCategory (Intent.CATEGORY_DEFAULT);
            settingsIntent.setData (Uri.parse ("package:" + packageName));
            startActivity (settingsIntent) ;
        }
        catch (ActivityNotFoundException e)
        {
            Intent manageIntent = new Intent();
            manageIntent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            manageIntent.addCategory(Intent.CATEGORY_DEFAULT);
            startActivity (manageIntent) ;
        }
    }

    /**
     * Returns false only for a null app, leaving every view as it was; otherwise the text, icon
     * and click handler are all set again on every call.
     */
    boolean showAppDetails(ApplicationDataVO selectedApp)
    {
        boolean showedApp = false;

        if (selectedApp == null) return showedApp;

        showedApp = true;

        appNameText.setText(selectedApp.app_label);
        // The running label is looked up here each time the details are shown, rather than in
        // bindViews.
        runningText = (TextView) rootView.findViewById(ViewIds.is_running_tv);
        updateRunningState(selectedApp);

        // A total_time of zero or less shows the not-used message instead of a date.
        if (selectedApp.total_time <= 0)
        {
            lastUsedText.setText(getString(StringIds.app_not_used));
        }
        else
        {
            Date date = new Date(selectedApp.lastTimeUsed);
            // Uses the device's locale date format, not the dd/MM/yyyy field of the same name,
            // which this local variable hides.
            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
            lastUsedText.setText(String.format(getString(StringIds.last_used_on), dateFormat.format(date)));
        }
        // Zero or negative battery shows N/A; a value of 12.34 is shown through format_units_mw as
        // 12.3.
        if (selectedApp.battery > 0)
        {
            foregroundBatteryText.setText(String.format(getString(StringIds.format_units_mw), numberFormat.format(selectedApp.battery)));
        }
        else
        {
            foregroundBatteryText.setText(getString(StringIds.na));
        }
        if (selectedApp.back_battery > 0)
        {
            backgroundBatteryText.setText(String.format(getString(StringIds.format_units_mw), numberFormat.format(selectedApp.back_battery)));
        }
        else
        {
            backgroundBatteryText.setText(getString(StringIds.na));
        }

        ArrayList<ApplicationDataVO> selectedApps = new ArrayList<ApplicationDataVO>();
        selectedApps.add(selectedApp);
        // Per-app data usage comes from the SDK logs rather than from selectedApp; an empty result
        // falls back to a newly constructed ApplicationLogData.
        ArrayList<ApplicationLogData> applicationLogs = M2AppInsightInterface.getAppData(null, null, selectedApps, true);

        ApplicationLogData currentLog;
        if (applicationLogs.size() > 0)
        {
            currentLog = applicationLogs.get(0);
        }
        else
        {
            currentLog = new ApplicationLogData();
        }

        wifiDataText.setText(formatDataSize(currentLog.totalWifiDataUsage));
        mobileDataText.setText(formatDataSize(currentLog.totalMobileDataUsage));

        if (selectedApp.cpu > 0)
        {
            cpuText.setText(numberFormat.format(selectedApp.cpu) + getString(StringIds.percent));
        }
        else
        {
            cpuText.setText(getString(StringIds.na));
        }

        // memory is handled in KB: above 1000 it is divided by 1000 and shown in MB (2000 gives
        // 2.0), above zero up to 1000 it is shown as KB, and zero or less gives N/A.
        if (selectedApp.memory > 1000)
        {
            memoryText.setText(String.format(getString(StringIds.format_units_mb), numberFormat.format(selectedApp.memory / 1000)));
        }
        else if (selectedApp.memory > 0)
        {
            memoryText.setText(String.format(getString(StringIds.format_units_kb), numberFormat.format(selectedApp.memory)));
        }
        else
        {
            memoryText.setText(getString(StringIds.na));
        }

        // Storage is handled in bytes: above 1,000,000 it is shown in MB (3,000,000 gives 3.0),
        // and otherwise, above zero, it is divided by 1000 for KB (50,000 gives 50.0).
        if (selectedApp.totalStorageSize > 1000000)
        {
            storageText.setText(String.format(getString(StringIds.format_units_mb), numberFormat.format(selectedApp.totalStorageSize / 1000000)));
        }
        else if (selectedApp.totalStorageSize > 0)
        {
            storageText.setText(String.format(getString(StringIds.format_units_kb), numberFormat.format(selectedApp.totalStorageSize / 1000)));
        }
        else
        {
            storageText.setText(getString(StringIds.na));
        }

        Drawable appImage = null;
        try
        {
            // A package that is no longer installed makes this throw, and the icon is then cleared
            // with null.
            appImage = getActivity().getPackageManager().getApplicationIcon(selectedApp.package_name);
        }
        catch (Exception e)
        {
            Log.i("AppsListAdapter", "Failed to add new content to view");
        }
        appIcon.setImageDrawable(appImage);
        // A new listener bound to this app replaces the previous one on each refresh.
        manageButton.setOnClickListener(new ManageClickListener(AppPerformanceFragment.this, selectedApp));

        // Thresholds use the same log totals as the data fields above.
        updateThresholds(selectedApp, currentLog.totalWifiDataUsage, currentLog.totalMobileDataUsage);

        // Shown only when every usage figure is 0 or less, and hidden otherwise.
        if (selectedApp.battery <= 0 && selectedApp.back_battery <= 0 &&
            currentLog.totalWifiDataUsage <= 0 && currentLog.totalMobileDataUsage <= 0 &&
            selectedApp.cpu <= 0 && selectedApp.memory <= 0)
        {
            dataLoadingHolder.setVisibility(View.VISIBLE);
        }
        else
        {
            dataLoadingHolder.setVisibility(View.GONE);
        }

        return showedApp;
    }

    private void bindViews()
    {
        appNameText = (TextView) rootView.findViewById(ViewIds.app_name_tv);
        appIcon = (ImageView) rootView.findViewById(ViewIds.detail_app_icon);
        manageButton = (Button) rootView.findViewById(ViewIds.manage_btn);
        lastUsedText = (TextView) rootView.findViewById(ViewIds.last_used_tv);
        foregroundBatteryText = (TextView) rootView.findViewById(ViewIds.your_fg_battery_tv);
        backgroundBatteryText = (TextView) rootView.findViewById(ViewIds.your_bg_battery_tv);
        wifiDataText = (TextView) rootView.findViewById(ViewIds.your_wifi_data_tv);
        mobileDataText = (TextView) rootView.findViewById(ViewIds.your_mobile_data_tv);
        cpuText = (TextView) rootView.findViewById(ViewIds.your_cpu_tv);
        memoryText = (TextView) rootView.findViewById(ViewIds.your_memory_tv);
        storageText = (TextView) rootView.findViewById(ViewIds.app_storage_size_tv);
        batteryThresholdText = (TextView) rootView.findViewById(ViewIds.battery_threshold_level_tv);
        dataThresholdText = (TextView) rootView.findViewById(ViewIds.data_threshold_level_tv);
        speedThresholdText = (TextView) rootView.findViewById(ViewIds.speed_threshold_level_tv);
        dataLoadingHolder = (LinearLayout) rootView.findViewById(ViewIds.data_loading_holder);
    }

    /**
     * Marks the app as running when its package name matches, ignoring case, any non-null entry in
     * the SDK's current background list.
     */
    private void updateRunningState(ApplicationDataVO selectedApp)
    {
        backgroundApps = M2AppInsightInterface.getBackgroundAppsList();

        boolean isRunning = false;

        for (ApplicationDataVO currentApp : backgroundApps)
        {
            if (currentApp != null && selectedApp.package_name.equalsIgnoreCase(currentApp.package_name))
            {
                isRunning = true;
                break;
            }
        }

        if (isRunning)
        {
            runningText.setVisibility(View.VISIBLE);
        }
        else
        {
            runningText.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the largest unit the size strictly exceeds, so a value exactly at a unit boundary
     * falls to the next smaller unit; zero or negative gives N/A.
     */
    public String formatDataSize(double dataSize)
    {
        if (dataSize > ReportDataManager.BYTES_PER_GB)
        {
            return String.format(getString(StringIds.format_units_gb), numberFormat.format(dataSize / ReportDataManager.BYTES_PER_GB));
        }
        else if (dataSize > ReportDataManager.BYTES_PER_MB)
        {
            return String.format(getString(StringIds.format_units_mb), numberFormat.format(dataSize / ReportDataManager.BYTES_PER_MB));
        }
        else if (dataSize > 0)
        {
            return String.format(getString(StringIds.format_units_kb), numberFormat.format(dataSize / ReportDataManager.BYTES_PER_KB));
        }
        return getString(StringIds.na);
    }

    public void scaleDetailsLayout()
    {
        // dataLoaded is set on the first call and never cleared, so later calls skip scaling,
        // including after the view is inflated again.
        if(!dataLoaded)
        {
            dataLoaded = true;
            View v = rootView.findViewById(ViewIds.details_container);
            if (v != null)
            {
                // Scales details_container from 720 by 1280 dimensions to the current screen size.
                Point originalDimensions = new Point(720, 1280);
                ViewScaler.scaleViewToFit(v, ScreenSize.getScreenSize(getActivity()), originalDimensions);
            }
        }
    }

    /**
     * Compares a pair of user values with a pair of averages. With no positive average or no
     * positive user value, the result is normal on white. Otherwise, both values above their
     * averages give high on red, exactly one gives normal on white, and neither gives low on
     * green. Example: 120 against 100 with 5 against 10 gives normal, and a background average of
     * 0 counts any positive background value as above it.
     */
    public void setThresholdLabel(TextView label, double userValue, double crowdSourcedAverage, double userBackgroundValue, double crowdSourcedBackgroundAverage)
    {
        if ((crowdSourcedAverage > 0 || crowdSourcedBackgroundAverage > 0) && (userValue > 0 || userBackgroundValue > 0))
        {
            if (userValue > crowdSourcedAverage && userBackgroundValue > crowdSourcedBackgroundAverage)
            {
                label.setText(getString(StringIds.high_lower_case));
                label.setBackgroundResource(DrawableResources.red_circle);
            }
            else if (userValue > crowdSourcedAverage || userBackgroundValue > crowdSourcedBackgroundAverage)
            {
                label.setText(getString(StringIds.normal_lower_case));
                label.setBackgroundResource(DrawableResources.white_circle);
            }
            else
            {
                label.setText(getString(StringIds.low_lower_case));
                label.setBackgroundResource(DrawableResources.green_circle);
            }
        }
        else
        {
            label.setText(getString(StringIds.normal_lower_case));
            label.setBackgroundResource(DrawableResources.white_circle);
        }
    }

    public void updateThresholds(ApplicationDataVO selectedApp, double wifiData, double mobileData)
    {
        // Without a database, which is set only when onCreate saw a valid app_uid, the three
        // labels are left unchanged.
        if (crowdSourceDb == null) return;

        crowdSourceDb.getCrowdsourceTotal();

        // Each average is a separate query keyed by the app's category id; a category without a
        // crowd-sourced row reads as 0.
        double crowdSourceBatteryAverage = (crowdSourceDb.getCategoryValue(dataManager.categoryOf(selectedApp.category), "avg_battery_front"));
        double crowdSourceBackBatteryAverage = (crowdSourceDb.getCategoryValue(dataManager.categoryOf(selectedApp.category), "avg_battery_back"));
        setThresholdLabel(batteryThresholdText, selectedApp.battery, crowdSourceBatteryAverage, selectedApp.back_battery, crowdSourceBackBatteryAverage);

        double crowdSourceWifiDataAverage = (crowdSourceDb.getCategoryValue(dataManager.categoryOf(selectedApp.category), "avg_data_wifi"));
        double crowdSourceMobileDataAverage = (crowdSourceDb.getCategoryValue(dataManager.categoryOf(selectedApp.category), "avg_data_mobile"));
        // Wi-Fi and mobile usage fill the foreground and background slots of the comparison.
        setThresholdLabel(dataThresholdText, wifiData, crowdSourceWifiDataAverage, mobileData, crowdSourceMobileDataAverage);

        double crowdSourceCPUAverage = (crowdSourceDb.getCategoryValue(dataManager.categoryOf(selectedApp.category), "avg_cpu"));
        double crowdSourceMemoryAverage = (crowdSourceDb.getCategoryValue(dataManager.categoryOf(selectedApp.category), "avg_memory"));
        // The speed label pairs CPU with memory in those two slots.
        setThresholdLabel(speedThresholdText, selectedApp.cpu, crowdSourceCPUAverage, selectedApp.memory, crowdSourceMemoryAverage);
    }
}
