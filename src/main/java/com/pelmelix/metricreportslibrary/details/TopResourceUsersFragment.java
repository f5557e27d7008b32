/*
 * Shows a ranked list of apps for one resource (picked by the "resource_selected" argument), with
 * one spinner choosing the sort key and another choosing the time window. onCreate reads arguments
 * and saved state, starts a background HandlerThread and registers with the SDK and the report
 * data manager; onCreateView inflates the layout; onActivityCreated binds views, fills both
 * spinners and schedules the first load. Each load goes through refreshList, which posts a
 * LoadAppsTask to the background thread; that task reads selectedSortIndex, resourceType,
 * timeSelection and sortDbKeys through the helper methods here. SDK callbacks for collected data,
 * setup completion and package changes post empty-state tasks on the main-side handler and trigger
 * a reload. TextView placeholders stand in for the spinners, and the two click listener classes
 * open the real spinner only once setup is complete.
 */
package com.pelmelix.metricreportslibrary.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.M2AppInsightReportsInterface;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DataCollectionListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.InitialSetupListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.PackageListener;
import com.pelmelix.m2appinsight.sdk.vo.InitialSetupNotification;
import com.pelmelix.m2appinsight.sdk.vo.ReportApplicationListItemVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.metricreportslibrary.DrawableResources;
import com.pelmelix.metricreportslibrary.LayoutIds;
import com.pelmelix.metricreportslibrary.SortingArrayIds;
import com.pelmelix.metricreportslibrary.StringIds;
import com.pelmelix.metricreportslibrary.ViewIds;
import com.pelmelix.metricreportslibrary.base.BaseReportFragment;
import com.pelmelix.metricreportslibrary.category.AppCategorizer;
import com.pelmelix.metricreportslibrary.listeners.ModeChangeListener;
import com.pelmelix.metricreportslibrary.manager.ReportScheduler;
import com.pelmelix.metricreportslibrary.manager2.ReportDataManager;
import com.pelmelix.utility.FlurryTracker;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.SpannedTimeFormatter;
import com.pelmelix.utility.ViewScaler;
import com.pelmelix.utility.listener.ScrollListener;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

/**
 * The fragment that holds the details page, listing the apps
 * that use the most of the selected resource
 */
public class TopResourceUsersFragment extends BaseReportFragment
        implements AdapterView.OnItemSelectedListener, DataCollectionListener, InitialSetupListener,
        PackageListener, Observer {

    /**
     * Set in onCreateView; onActivityCreated and adjustContainerSize find all their child views
     * through it, so they must run after inflation.
     */
    View rootView;
    LinearLayout progressHolder;
    TextView logDateText;

    RelativeLayout headerLayout;
    RelativeLayout fgBgSpinnerHolder;
    RelativeLayout timeSpinnerHolder;

    LinearLayout logDateHolder;
    /**
     * Its selected position indexes sortDbKeys in loadTopConsumers and filterInsignificantApps, so
     * the adapter built from sortLabels must have the same length and order as sortDbKeys.
     */
    Spinner fgBgSpinner;
    Spinner timeSpinner;
    /**
     * Placeholder labels that onActivityCreated and onItemSelected keep in step with the real
     * spinners' selected text.
     */
    TextView fakeFgBgSpinner;
    TextView fakeTimeSpinner;
    LinearLayout fakeTimeSpinnerHolder;
    LinearLayout fakeFgBgSpinnerHolder;
    /**
     * Label of the selected time option; getStartTime and getIntervalMillis compare it to the
     * hourly, daily, weekly and monthly strings to derive the query window.
     */
    String timeSelection;
    RecyclerView appsList;

    /**
     * Both callbacks are filled in onAttach only when the activity implements the interface;
     * otherwise they stay null and every caller checks for null first.
     */
    ScrollListener activityCallback = null;
    ModeChangeListener reportListener = null;

    PackageManager packageManager;
    AppListAdapter listAdapter;
    /**
     * Resource ids chosen per resource type in loadSortArrays; titleRes and messageRes are passed
     * to the activity when the info menu item is picked.
     */
    int shortTitleRes;
    int titleRes;
    int messageRes;
    int defaultTitleRes;

    /**
     * Created on the thread that constructs the fragment; used for the empty-state tasks and the
     * delayed sort change, and cleared in stopReportThread.
     */
    Handler handler = new Handler();

    /**
     * Parallel arrays filled by loadSortArrays: sortLabels feeds the sort spinner and sortDbKeys
     * holds the query key at the same position.
     */
    String[] sortLabels;
    String[] sortDbKeys;

    SpannedTimeFormatter timeFormatter = new SpannedTimeFormatter();

    /**
     * Returns now minus the window named by label, or 0 when the label matches none of the four
     * options, which makes the query start at epoch 0.
     */
    public long getStartTime(String label) {
        long startTime = 0;

        if (label.equalsIgnoreCase(getString(StringIds.sort_by_hourly))) {
            startTime = System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS;
        } else if (label.equalsIgnoreCase(getString(StringIds.sort_by_daily))) {
            startTime = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
        } else if (label.equalsIgnoreCase(getString(StringIds.sort_by_weekly))) {
            startTime = System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS;
        } else if (label.equalsIgnoreCase(getString(StringIds.sort_by_monthly))) {
            // 2,630,000,000 ms divided by 86,400,000 ms per day is about 30.4 days.
            startTime = System.currentTimeMillis() - 2630000000L; // Rough estimate for month length
        }

        return startTime;
    }

    /**
     * Picks a divisor by magnitude and appends the matching unit string; for example 2,500,000
     * becomes "2.5" plus the units_kj text, 4,200 becomes "4.2" plus units_j, and 800 stays "800"
     * plus units_mj.
     */
    public String formatEnergy(double value) {
        String result = "";
        if (value > 1000000) {
            result = oneDecimalFormat.format(value / 1000000) + getString(StringIds.units_kj);
        } else if (value > 1000) {
            result = oneDecimalFormat.format(value / 1000) + getString(StringIds.units_j);
        } else {
            result = oneDecimalFormat.format(value) + getString(StringIds.units_mj);
        }
        return result;
    }

    /**
     * Builds a phrase of at most two parts, each preceded by a space, so the result starts with a
     * space. Years and months are always added; weeks and days only while fewer than two parts
     * exist; hours only when there are no years, months or weeks; minutes only when days are also
     * zero. For example month=1, week=2, day=3 yields the singular month text and the plural weeks
     * text, and the days are dropped.
     */
    public String formatDuration(long year, long month, long week, long day, long hour, long minute) {
        int count = 0;
        StringBuilder sb = new StringBuilder();
        if (year > 0) {
            count++;
            if (year > 1) {
                sb.append(" ").append(String.format(getString(StringIds.years), Long.toString(year)));
            } else {
                sb.append(" ").append(String.format(getString(StringIds.year), Long.toString(year)));
            }
        }
        if (month > 0) {
            count++;
            if (month > 1) {
                sb.append(" ").append(String.format(getString(StringIds.months), Long.toString(month)));
            } else {
                sb.append(" ").append(String.format(getString(StringIds.month), Long.toString(month)));
            }
        }
        if (week > 0 && count < 2) {
            count++;
            if (week > 1) {
                sb.append(" ").append(String.format(getString(StringIds.weeks), Long.toString(week)));
            } else {
                sb.append(" ").append(String.format(getString(StringIds.week), Long.toString(week)));
            }
        }
        if (day > 0 && count < 2) {
            count++;
            if (day > 1) {
                sb.append(" ").append(String.format(getString(StringIds.days), Long.toString(day)));
            } else {
                sb.append(" ").append(String.format(getString(StringIds.day), Long.toString(day)));
            }
        }
        // Hours are kept only for spans shorter than a week, so a span of 1 week 3 days 5 hours
        // shows as weeks and days.
        if (hour > 0 && count < 2 && year <= 0 && month <= 0 && week <= 0) {
            count++;
            if (hour > 1) {
                sb.append(" ").append(String.format(getString(StringIds.hours), Long.toString(hour)));
            } else {
                sb.append(" ").append(String.format(getString(StringIds.format_hour), Long.toString(hour)));
            }
        }
        if (minute > 0 && count < 2 && year <= 0 && month <= 0 && week <= 0 && day <= 0) {
            count++;
            sb.append(" ").append(String.format(getString(StringIds.min), Long.toString(minute)));
        }
        // When every unit is zero the phrase falls back to "1" with the minute string, so the
        // caller never shows an empty duration.
        if (sb.toString().equals("")) {
            sb.append(" ").append(String.format(getString(StringIds.min), Long.toString(1)));
        }
        return sb.toString();
    }

    int selectedTimeIndex = 0;

    public ArrayList<ReportApplicationListItemVO> loadTopConsumers(int whichResource, long startTime) {
        ArrayList<ReportApplicationListItemVO> result = null;
        // For resource type 4 with sort index 3, the list comes from the SDK's sorted application
        // list (value1 holds storage size) instead of a time-window query; every other case
        // queries the selected sort key between startTime and now.
        if (whichResource == 4 &&
                (selectedSortIndex == 3)) {
            result = toListItems(M2AppInsightInterface.getSortedApplicationList(12));
        } else {
            result = M2AppInsightReportsInterface.getTopResourceConsumers(sortDbKeys[fgBgSpinner.getSelectedItemPosition()],
                    startTime,
                    System.currentTimeMillis(),
                    false,
                    true);
        }
        return result;
    }

    /**
     * Maps each SDK record to a list item with uid, type, label and package name, and stores
     * totalStorageSize in value1 so the adapter can show it like other resource values.
     */
    public ArrayList<ReportApplicationListItemVO> toListItems(ArrayList<ApplicationDataVO> rawList) {
        ArrayList<ReportApplicationListItemVO> applicationListItemVOs = new ArrayList<>();
        for (ApplicationDataVO dataVO : rawList) {
            ReportApplicationListItemVO vo = new ReportApplicationListItemVO(
                dataVO.uid,
                dataVO.typeOfApp,
                dataVO.app_label,
                dataVO.package_name);

            vo.value1 = dataVO.totalStorageSize;
            applicationListItemVOs.add(vo);
        }

        return applicationListItemVOs;
    }

    /**
     * Scales the container against a 720 by 1280 reference size using the current screen size; a
     * layout without the container is left unchanged.
     */
    public void adjustContainerSize() {
        View container = rootView.findViewById(ViewIds.container);

        if (container != null) {
            Point refPoint = new Point(720, 1280);
            ViewScaler.scaleViewToFit(container, ScreenSize.getScreenSize(getActivity()), refPoint);
        }
    }

    boolean pendingFlag = false;

    /**
     * SDK callback: posts the empty-state fallback to the handler, then queues an immediate reload
     * on the report thread.
     */
    @Override
    public void onDataCollected() {
        handler.post(new ShowEmptyStateFallbackTask(this));

        refreshList(false);
    }

    /**
     * Moves the time spinner only when the index differs and the special storage mode (resource 4,
     * sort 3) is not active; the spinner's item-selected callback then stores the new index and
     * reloads.
     */
    public void setTimeSelection(int selectedButtonIndex) {
        if ((selectedTimeIndex != selectedButtonIndex) && (!(
                (resourceType == 4)
                && (selectedSortIndex == 3) ))) {
            timeSpinner.setSelection(selectedButtonIndex, false);
        }
    }

    /**
     * Must run before the spinners get their adapters in onActivityCreated, because the sort
     * adapter is built from sortLabels; unknown resource types fall back to the battery arrays and
     * strings used by type 0.
     */
    public void loadSortArrays() {
        switch (resourceType) {
            case 0:
                sortLabels = getResources().getStringArray(SortingArrayIds.fg_bg_sorting_array);
                sortDbKeys = getResources().getStringArray(SortingArrayIds.battery_db_sorting_array);
                shortTitleRes = StringIds.carrier_battery_use_report_title_short;
                titleRes = StringIds.report_info_battery_used_title;
                messageRes = StringIds.report_info_battery_used_message;
                defaultTitleRes = StringIds.report_info_battery_used_title;
                break;
            case 1:
                sortLabels = getResources().getStringArray(SortingArrayIds.fg_bg_sorting_array);
                sortDbKeys = getResources().getStringArray(SortingArrayIds.cpu_db_sorting_array);
                shortTitleRes = StringIds.carrier_cpu_report_title_short;
                titleRes = StringIds.report_info_cpu_usage_title;
                messageRes = StringIds.report_info_cpu_usage_message;
                defaultTitleRes = StringIds.report_info_cpu_usage_title;
                break;
            case 2:
                // Memory uses one array for both labels and keys, so the displayed label is also
                // the query key.
                sortLabels = getResources().getStringArray(SortingArrayIds.memory_sorting_array);
                sortDbKeys = getResources().getStringArray(SortingArrayIds.memory_sorting_array);
                shortTitleRes = StringIds.carrier_memory_report_title_short;
                titleRes = StringIds.report_info_memory_title;
                messageRes = StringIds.report_info_memory_message;
                defaultTitleRes = StringIds.report_info_memory_title;
                break;
            case 3:
                sortLabels = getResources().getStringArray(SortingArrayIds.cpu_memory_sorting_array);
                sortDbKeys = getResources().getStringArray(SortingArrayIds.cpu_memory_db_sorting_array);
                shortTitleRes = StringIds.carrier_performance_report_title;
                titleRes = StringIds.carrier_performance_report_title;
                messageRes = StringIds.report_info_performance_message;
                defaultTitleRes = StringIds.carrier_performance_report_title;
                break;
            case 4:
                sortLabels = getResources().getStringArray(SortingArrayIds.cpu_memory_battery_storage_usage_sorting_array);
                sortDbKeys = getResources().getStringArray(SortingArrayIds.cpu_memory_battery_storage_usage_db_sorting_array);
                shortTitleRes = StringIds.carrier_performance_report_title;
                titleRes = StringIds.carrier_performance_report_title;
                messageRes = StringIds.report_info_performance_message;
                defaultTitleRes = StringIds.carrier_performance_report_title;
                break;
            default:
                sortLabels = getResources().getStringArray(SortingArrayIds.fg_bg_sorting_array);
                sortDbKeys = getResources().getStringArray(SortingArrayIds.battery_db_sorting_array);
                shortTitleRes = StringIds.carrier_battery_use_report_title_short;
                titleRes = StringIds.report_info_battery_used_title;
                messageRes = StringIds.report_info_battery_used_message;
                defaultTitleRes = StringIds.report_info_battery_used_title;
                break;
        }
    }

    boolean setupComplete=false;
    boolean listLoaded = false;
    /**
     * Polls the SDK until it reports setup complete and then keeps the true value, so later calls
     * skip the SDK query.
     */
    public boolean isSetupComplete() {
        if (!setupComplete) {
            setupComplete = M2AppInsightInterface.isInitialSetupComplete();
        }
        return setupComplete;
    }

    public void notifyProgress(int title, int message) {
        if (activityCallback != null) {
            activityCallback.onSnapped(title, message);
        }
    }

    /**
     * Returns the SDK's sorted application list, converted by toListItems with storage size in
     * value1.
     */
    public ArrayList<ReportApplicationListItemVO> getSortedApps() {
        return toListItems(M2AppInsightInterface.getSortedApplicationList(12));
    }

    /**
     * Once setup is complete the sorted SDK list is used for resource type 4; before that, or for
     * other types, the list comes from the package manager.
     */
    public ArrayList<ReportApplicationListItemVO> getAppList() {
        ArrayList<ReportApplicationListItemVO> result = new ArrayList<>() ;

        if (isSetupComplete() && resourceType == 4) {
            result = getSortedApps();
        } else {
            result = getInstalledApps();
        }

        return result;
    }

    /**
     * Does nothing until onActivityCreated has set appsList. Loading runs on the report thread
     * created in onCreate; the delayed form waits 1000 ms.
     */
    public void refreshList(boolean delayed) {
        if (appsList != null) {
            if (delayed) {
                reportHandler.postDelayed(createRefreshTask(), 1000);
            } else {
                reportHandler.post(createRefreshTask());
            }
        }
    }

    /**
     * Only the battery report (type 0) is filtered, and only when isOrganic is false. The total is
     * either the full consumer list for sortDbKeys[0] over the current window or, when the
     * selected key contains "all_", the passed list itself; entries below 0.01 percent of that
     * total are removed in place.
     */
    public void filterInsignificantApps(boolean isOrganic, ArrayList<ReportApplicationListItemVO> appList) {
        if (resourceType == 0) {
            if (!isOrganic) {
                totalBatteryLevel = 0.0;

                // Unless an "all_" sort is selected, the total comes from the full consumer list
                if (!sortDbKeys[fgBgSpinner.getSelectedItemPosition()].contains("all_")) {
                    ArrayList<ReportApplicationListItemVO> allApps = M2AppInsightReportsInterface.getTopResourceConsumers(sortDbKeys[0],
                            getStartTime(timeSelection),
                            System.currentTimeMillis(),
                            false,
                            true);

                    // Sums value1 over the full list so percentages are relative to all consumers,
                    // not only the subset being shown.
                    for (ReportApplicationListItemVO app : allApps) {
                        totalBatteryLevel += app.value1;
                    }
                } else {
                    for (ReportApplicationListItemVO app : appList) {
                        totalBatteryLevel += app.value1;
                    }
                }

                for (int i = 0; i < appList.size(); i++) {
                    ReportApplicationListItemVO vo = appList.get(i);
                    // For example value1 of 0.5 against a total of 10,000 gives 0.005 percent and
                    // is removed. If the total is zero the quotient is NaN or infinite, the
                    // comparison is false, and nothing is removed.
                    double percentageUsed = vo.value1 / totalBatteryLevel * 100.0d;

                    if (percentageUsed < 0.01d) {
                        appList.remove(i);
                        // Steps back after removal so the element shifted into slot i is checked
                        // next rather than skipped.
                        i--;
                    }
                }
            }
        }
    }

    /**
     * Returns the window length for the time label, or 0 when the fragment is not attached
     * (getString needs an attached context) or the label matches no option.
     */
    public long getIntervalMillis(String label) {
        long intervalMillis = 0;
        if (isAdded()) {
            if (label.equalsIgnoreCase(getString(StringIds.sort_by_hourly))) {
                intervalMillis = DateUtils.HOUR_IN_MILLIS;
            } else if (label.equalsIgnoreCase(getString(StringIds.sort_by_daily))) {
                intervalMillis = DateUtils.DAY_IN_MILLIS;
            } else if (label.equalsIgnoreCase(getString(StringIds.sort_by_weekly))) {
                intervalMillis = DateUtils.WEEK_IN_MILLIS;
            } else if (label.equalsIgnoreCase(getString(StringIds.sort_by_monthly))) {
                intervalMillis = 2630000000L;
            }
        }
        return intervalMillis;
    }

    /**
     * Turns a millisecond value into display text. Values up to 1000 show as zero seconds; under a
     * minute, 45,300 gives 0 minutes and 45 seconds; otherwise 3,725,000 gives 62 minutes, which
     * splits into 1 hour and 2 minutes.
     */
    public String formatTimeLabel(double labelTime) {
        String result = "";
        if (labelTime <= 1000) {
            // The value is too close to zero to display
            result = String.format(getString(StringIds.s), 0);
        } else if (labelTime < DateUtils.MINUTE_IN_MILLIS){
            long labelTimeLong = (long) Math.ceil(labelTime);
            // In this branch the value is below one minute, so integer division makes the minute
            // count 0.
            int labelTimeMinutes = (int) labelTimeLong / (int) DateUtils.MINUTE_IN_MILLIS;
            int labelTimeSeconds = (int) labelTimeLong / 1000;

            Spanned formattedText = timeFormatter.formatDuration(getActivity(), labelTimeMinutes, labelTimeSeconds);


            result = formattedText.toString();
        } else {
            long labelTimeLong = (long) Math.ceil(labelTime);

            int labelTimeMinutes = (int) (labelTimeLong / DateUtils.MINUTE_IN_MILLIS);
            int labelTimeHours = labelTimeMinutes / 60;


            labelTimeMinutes = labelTimeMinutes % 60;

            Spanned formattedHours = timeFormatter.formatHourMinute(getActivity(), labelTimeHours, labelTimeMinutes);

            result = formattedHours.toString();
        }
        return result;
    }

    Double totalBatteryLevel = 0.0;

    /**
     * Shows how far back the listed data reaches: the time since the SDK's earliest run, capped at
     * the selected window. For example 10 days 5 hours 30 minutes gives 0 years, 0 months, 1 week,
     * 3 days, 5 hours and 30 minutes, and formatDuration keeps only the week and days; with the
     * hourly window the span is capped at 1 hour.
     */
    public void updateLogDateText() {
        if (isAdded()) {
            long startTime = M2AppInsightInterface.getEarliestRunDate();
            long timeTrimHours = getIntervalMillis(timeSelection);

            // A non-positive start means no run has been recorded yet, so a collecting-data
            // message is shown instead.
            if (startTime <= 0) {
                logDateText.setText(getString(StringIds.collecting_data));
            } else {
                long millisSinceStart = System.currentTimeMillis() - startTime;
                long ceiledTimeTrimHours = (long) Math.ceil((double) timeTrimHours);

                // A start time in the future (clock change) is treated as zero elapsed time.
                if (millisSinceStart < 0) {
                    millisSinceStart = 0;
                }

                // Caps the span at the window length; a zero interval (unknown label) leaves it
                // uncapped.
                if (ceiledTimeTrimHours > 0 && millisSinceStart > ceiledTimeTrimHours) {
                    millisSinceStart = ceiledTimeTrimHours;
                }

                long millisSinceStartDays = TimeUnit.MILLISECONDS.toDays(millisSinceStart);
                // Keeps the part below one day, from which hours and minutes are taken after the
                // day count is split.
                long millisSinceStartWithoutDays = millisSinceStart - (millisSinceStartDays * DateUtils.DAY_IN_MILLIS);

                // Uses fixed 365-day years and 30-day months, so calendar lengths are
                // approximated.
                long year = millisSinceStartDays / 365;
                millisSinceStartDays = millisSinceStartDays % 365;
                long month = millisSinceStartDays / 30;
                millisSinceStartDays = millisSinceStartDays % 30;
                long week = millisSinceStartDays / 7;
                millisSinceStartDays = millisSinceStartDays % 7;

                long hours = TimeUnit.MILLISECONDS.toHours(millisSinceStartWithoutDays);
                long min = TimeUnit.MILLISECONDS.toMinutes(millisSinceStartWithoutDays - (hours * DateUtils.HOUR_IN_MILLIS));

                String message = String.format(getString(StringIds.showing_results_for), formatDuration(year, month, week, millisSinceStartDays, hours, min));

                logDateText.setText(message);
            }
        }
    }

    /**
     * Applies a sort change through SelectModeTask after 300 ms, and only when it differs from the
     * current one.
     */
    public void scheduleSortChange(int whichSelected) {
        if (selectedSortIndex != whichSelected) {
            handler.postDelayed(new SelectModeTask(this, whichSelected), 300);
        }
    }

    /**
     * Index into sortLabels and sortDbKeys; set from arguments or saved state in onCreate and
     * updated by the sort spinner.
     */
    int selectedSortIndex = 0;

    /**
     * Selects the arrays and strings in loadSortArrays; values 0 to 4 have their own cases, and 2
     * also hides the sort placeholder.
     */
    int resourceType = 0;

    boolean noDefaultSelection = false;

    /**
     * Lists installed packages and keeps those AppCategorizer.classify reports as type 2; uid is
     * set to -1 and the label is loaded from the package manager.
     */
    public ArrayList<ReportApplicationListItemVO> getInstalledApps() {
        PackageManager packageManager = getActivity().getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        ArrayList<ReportApplicationListItemVO> installedApps = new ArrayList<>();

        for (ApplicationInfo applicationInfo : packages) {
            int type = AppCategorizer.classify(applicationInfo.packageName, applicationInfo.uid);
            if (type == 2) {
                ReportApplicationListItemVO vo = new ReportApplicationListItemVO();
                vo.uid = -1;
                vo.packageName = applicationInfo.packageName;
                vo.appLabel = applicationInfo.loadLabel(packageManager).toString();
                installedApps.add(vo);
            }
        }

        return installedApps;
    }

    NumberFormat integerFormat = new DecimalFormat("###");
    /**
     * Formats with at most one decimal place and no grouping, for example 2.46 becomes "2.5".
     */
    NumberFormat oneDecimalFormat = new DecimalFormat("###.#");
    NumberFormat twoDecimalFormat = new DecimalFormat("###.##");

    LinearLayout dataLoadingHolder;

    int listScrollPosition = 0;
    int listScrollTop = 0;

    /**
     * Shared singleton; this fragment observes it, and its ready and dirty flags are set or read
     * in onCreate, onPause and onResume.
     */
    ReportDataManager reportDataManager = ReportDataManager.getInstance();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills sortLabels before the sort adapter below is built from it.
        loadSortArrays();

        headerLayout = (RelativeLayout) rootView.findViewById(ViewIds.header);
        timeSpinnerHolder = (RelativeLayout) rootView.findViewById(ViewIds.time_spinner_holder);
        fgBgSpinnerHolder = (RelativeLayout) rootView.findViewById(ViewIds.fg_bg_spinner_holder);

        logDateHolder = (LinearLayout) rootView.findViewById(ViewIds.log_date_holder);
        logDateText = (TextView) rootView.findViewById(ViewIds.log_date_text_view);
        fgBgSpinner = (Spinner) rootView.findViewById(ViewIds.fg_bg_spinner);
        timeSpinner = (Spinner) rootView.findViewById(ViewIds.time_spinner);

        fakeTimeSpinner = (TextView) rootView.findViewById(ViewIds.fake_time_spinner);
        fakeFgBgSpinner = (TextView) rootView.findViewById(ViewIds.fake_fg_bg_spinner);
        fakeTimeSpinnerHolder = (LinearLayout) rootView.findViewById(ViewIds.fake_time_spinner_holder);
        // The placeholders receive the clicks; each listener opens the real spinner only once
        // setup is complete.
        fakeTimeSpinnerHolder.setOnClickListener(new TimeSpinnerClickListener(this));
        fakeFgBgSpinnerHolder = (LinearLayout) rootView.findViewById(ViewIds.fake_fg_bg_spinner_holder);
        fakeFgBgSpinnerHolder.setOnClickListener(new FgBgSpinnerClickListener(this));

        String[] timeSortingArray = getResources().getStringArray(SortingArrayIds.time_sorting_array);

        ArrayAdapter textAdapter = new ArrayAdapter<String>(getActivity(), LayoutIds.custom_spinner_text_layout, sortLabels);
        textAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fgBgSpinner.setAdapter(textAdapter);

        ArrayAdapter timeAdapter = new ArrayAdapter<String>(getActivity(), LayoutIds.custom_spinner_text_layout, timeSortingArray);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        timeSpinner.setAdapter(timeAdapter);

        // Selections are applied before listeners are attached. If a first callback still arrives,
        // the time branch ignores a position equal to selectedTimeIndex, while the sort branch
        // reloads on any callback.
        fgBgSpinner.setSelection(selectedSortIndex, false);
        timeSpinner.setSelection(selectedTimeIndex, false);

        timeSpinner.setOnItemSelectedListener(this);
        fgBgSpinner.setOnItemSelectedListener(this);

        // Reads back the selected labels so the placeholders and timeSelection are valid before
        // the first load runs.
        fgBgSelection = fgBgSpinner.getSelectedItem().toString();
        fakeFgBgSpinner.setText(fgBgSelection);

        timeSelection = timeSpinner.getSelectedItem().toString();
        fakeTimeSpinner.setText(timeSelection);

        progressHolder = (LinearLayout) rootView.findViewById(ViewIds.progress_holder);

        if (resourceType == 2) {
            fakeFgBgSpinnerHolder.setVisibility(View.GONE);
        }

        dataLoadingHolder = (LinearLayout) rootView.findViewById(ViewIds.data_loading_holder);

        appsList = (RecyclerView) rootView.findViewById(ViewIds.apps_list_view);
        appsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        appsList.setItemAnimator(new DefaultItemAnimator());

        // The first load is delayed by 1000 ms; this is the first point at which refreshList is
        // not a no-op, because appsList is now set.
        refreshList(true);
    }

    @Override
    public void onInitialSetupStarted(InitialSetupNotification initialSetupNotification) {

    }

    @Override
    public void onInitialSetupUpdated(InitialSetupNotification initialSetupNotification) {

    }

    /**
     * Once SDK setup finishes, the empty state is updated on the handler and the list is reloaded,
     * which may now use the sorted SDK list for type 4.
     */
    @Override
    public void onInitialSetupCompleted(InitialSetupNotification initialSetupNotification) {
        handler.post(new ShowEmptyStateTask(this));
        refreshList(false);

    }

    @Override
    public void onInitialSetupError(InitialSetupNotification initialSetupNotification) {

    }

    ReportScheduler preferences = ReportScheduler.getInstance();

    FlurryTracker analytics = new FlurryTracker();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A failed cast is printed and leaves the callback null; each interface is checked on its
        // own, so the activity may implement one without the other.
        try {
            activityCallback = (ScrollListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        try {
            reportListener = (ModeChangeListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Arguments set the initial state, and saved state then overrides it. The report thread must
     * start here, before any refreshList call posts to reportHandler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportDataManager.addObserver(this);

        reportThread = new HandlerThread("ReportThread");
        reportThread.start();
        reportHandler = new Handler(reportThread.getLooper());

        packageManager = getActivity().getPackageManager();

        if (getArguments() != null) {
            listScrollPosition = getArguments().getInt("scrollPosition", 0);
            listScrollTop = getArguments().getInt("top", 0);
            // "component_selected" takes precedence over "whichButtonSelected" when both are
            // present; the latter is only the fallback.
            selectedSortIndex = getArguments().getInt("whichButtonSelected", 0);
            resourceType = getArguments().getInt("resource_selected", 0);
            selectedSortIndex = getArguments().getInt("component_selected", selectedSortIndex);
            noDefaultSelection = getArguments().getBoolean("no_default_selection", false);

            selectedTimeIndex = reportDataManager.getLatestRunDate();
        }

        if (savedInstanceState != null) {
            int savedListScrollPosition = savedInstanceState.getInt("listScrollPosition", 0);
            // Saved scroll values replace the argument values only when they are non-zero.
            if (savedListScrollPosition > 0) {
                listScrollPosition = savedListScrollPosition;
            }

            int savedListScrollTop = savedInstanceState.getInt("listScrollTop", 0);
            if (savedListScrollTop != 0) {
                listScrollTop = savedListScrollTop;
            }

            // After recreation the time index defaults to 3 when no value was saved.
            selectedTimeIndex = savedInstanceState.getInt("selectedItemPosition", 3);
            selectedSortIndex = savedInstanceState.getInt("whichButtonSelected", 0);
            resourceType = savedInstanceState.getInt("whichResource", 0);
        }

        M2AppInsight.registerListener(this);

        // Cleared so that onResume does not trigger a second reload until the data manager sets
        // ready again.
        reportDataManager.ready = false;
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        MenuItem faq = menu.add(Menu.NONE, 1, 0, getString(StringIds.report_more_info));
        faq.setTitle(getString(StringIds.report_more_info));
        faq.setIcon(DrawableResources.report_faq_white);
        faq.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a parent container the fragment has no view; rootView then stays null.
        if (container == null) {
            // Nothing to inflate the view into
            return null;
        }

        rootView = inflater.inflate(LayoutIds.report_details_layout, container, false);
        adjustContainerSize();

        return rootView;
    }

    private HandlerThread reportThread;
    private Handler reportHandler;

    /**
     * Each call creates a new LoadAppsTask bound to this fragment, so delayed and immediate
     * refreshes run as separate tasks.
     */
    public Runnable createRefreshTask() {
        return new LoadAppsTask(this);
    }

    /**
     * Stops the report thread before removing the observer and SDK listener.
     */
    @Override
    public void onDestroy() {
        stopReportThread();
        reportDataManager.deleteObserver(this);
        M2AppInsight.unregisterListener(this);
        super.onDestroy();
    }

    /**
     * Removes pending handler tasks, quits the report thread's looper and waits up to 5 seconds
     * for it to end; an interrupt while waiting is printed and shutdown continues.
     */
    public void stopReportThread() {
        handler.removeCallbacksAndMessages(null);

        try {
            reportThread.quit();
            reportThread.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Item 1 forwards the current title and message ids to the activity through onSnapped when the
     * activity implements ScrollListener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                notifyProgress(titleRes, messageRes);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Saving happens only after onActivityCreated has built the views; the stored top is the
        // offset of the first visible child, or 0 when the list is empty.
        if (appsList != null) {
            View c = appsList.getChildAt(0);
            int top = c == null ? 0 : c.getTop();
            bundle.putInt("listScrollTop", top);
            bundle.putInt("selectedItemPosition", timeSpinner.getSelectedItemPosition());
            bundle.putInt("whichButtonSelected", fgBgSpinner.getSelectedItemPosition());
            bundle.putInt("whichResource", resourceType);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onPause() {
        // The dirty flag stays true only while the fragment is resumed.
        reportDataManager.dirty = false;

        super.onPause();
    }


    @Override
    public void onResume() {
        // When the data manager has marked new data ready, the list is hidden behind the progress
        // view and reloaded, and the flag is cleared so the reload happens once.
        if (reportDataManager.ready) {
            appsList.setVisibility(View.GONE);
            progressHolder.setVisibility(View.VISIBLE);
            reportDataManager.ready = false;
            refreshList(false);
        }
        reportDataManager.dirty = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        preferences.eventLogger.logEventWithParam(
                "TimeFilter_Report",
                "TimeFilter",
                Integer.toString(position));

        Spinner spinner = (Spinner) adapterView;

        if (spinner.getId() == ViewIds.time_spinner) {
            // The time branch reacts only to a real change; it updates the label, shows progress,
            // reloads and tells the activity the new index.
            if (selectedTimeIndex != position) {
                selectedTimeIndex = position;
                timeSelection = adapterView.getItemAtPosition(position).toString();
                fakeTimeSpinner.setText(timeSelection);

                appsList.setVisibility(View.GONE);
                progressHolder.setVisibility(View.VISIBLE);

                refreshList(false);

                if (reportListener != null) {
                    reportListener.onModeChanged(selectedTimeIndex);
                }

                analytics.logEventWithParam("TimeFilter", "TimeFilter", timeSelection);
            }
        }

        // The sort branch has no change check, so each callback stores the index, shows progress
        // and reloads.
        if (spinner.getId() == ViewIds.fg_bg_spinner) {
            selectedSortIndex = position;
            fgBgSelection = adapterView.getItemAtPosition(position).toString();
            fakeFgBgSpinner.setText(fgBgSelection);

            appsList.setVisibility(View.GONE);
            progressHolder.setVisibility(View.VISIBLE);

            refreshList(false);

            analytics.logEventWithParam("SortBy", "Option", fgBgSelection);
        }
    }

    String fgBgSelection;

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Only the special mode (resource 4, sort 3) lists installed apps from the sorted SDK list, so
     * other modes do not reload on install.
     */
    @Override
    public void onPackageInstalled(ApplicationDataVO applicationData) {
        if ((resourceType == 4)
                && (selectedSortIndex == 3)) {
            handler.post(new ShowEmptyStateRetryTask(this));
            refreshList(false);
        }
    }

    /**
     * Removal can affect every report mode, so the list is always refreshed.
     */
    @Override
    public void onPackageRemoved(ApplicationDataVO applicationData) {
        handler.post(new ShowEmptyStateRefreshTask(this));
        refreshList(false);
    }

    @Override
    public void onPackageUpdated(ApplicationDataVO applicationData) {

    }

    @Override
    public void onBackgroundAppsChanged(List<ApplicationDataVO> applicationDataVOs, List<ApplicationDataVO> ignoredApps
    ) {

    }

    /**
     * Runs only while attached. The notification object is cast to an int and then to a Bundle;
     * for a non-null object at least one cast fails and is logged, and neither value changes
     * fragment state.
     */
    @Override
    public void update(Observable observable, Object obj) {
        if (getActivity() != null) {
            if (obj != null) {
                try {
                    int value = (int) obj;
                } catch (Exception e) {
                    Log.e("ReportTopResourceUsers", "object in update method not an int");
                }
                try {
                    Bundle bundle = (Bundle) obj;

                    int flag = bundle.getInt("flag", -1);
                } catch (Exception e) {
                    Log.e("ReportTopResourceUsers", "object is not a bundle");
                }
            }
        }
    }
}
