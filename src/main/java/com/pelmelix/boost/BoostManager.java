/*
 * Keeps a single shared controller that tracks apps running in the background, kills the chosen
 * ones and records usage summaries before and after. refreshApps rebuilds the candidate list in
 * the shared AppDataNotifier state from the insight SDK, leaving out apps already killed and
 * white-listed ids. onAppsLoaded then kills the given apps, stamps them as tracked entries, builds
 * snapshots and schedules the next run by alarm or Timer. SDK listener callbacks and observer
 * updates keep the cached app list, the candidate wrappers and the timers current. The white list
 * and the tutorial flag are stored in SharedPreferences.
 */
package com.pelmelix.boost;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.pelmelix.battery.BatteryRateCalculator;
import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.battery.ResourceMonitor;
import com.pelmelix.cleaner.model.BatteryPowerModel;
import com.pelmelix.cleaner.model.MemoryUsageModel;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.data.AppEntry;
import com.pelmelix.devicemonitorlibrary.data.AppSelection;
import com.pelmelix.devicemonitorlibrary.data.UsageSummary;
import com.pelmelix.devicemonitorlibrary.receiver.EnableDeviceOptimizeReceiver;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DataCollectionListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.InitialSetupListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.PackageListener;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;
import com.pelmelix.m2appinsight.sdk.vo.InitialSetupNotification;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.recoverymodel.RecoveryData;
import com.pelmelix.utility.SpannedTimeFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;

/**
 * Does the following tasks:
 * 1.  Retrieves a list of applications running in the background.
 * 2.  Keeps the list of background apps that the user can select or de-select, without the white-listed apps.
 * 3.  Captures "snapshots" of the optimized background applications.
 *     This includes the apps' estimated battery drain, memory usage, data usage, etc.
 */
public class BoostManager implements
        DataCollectionListener, InitialSetupListener, PackageListener, Observer
{
    /**
     * Set by the constructor itself, so a second direct construction fails while getInstance hands
     * back the existing object.
     */
    static private BoostManager instance = null;


    /**
     * In-process fallback used by setOptimizeTimer when the optimize receiver is disabled; it is
     * cancelled before each reschedule so only one pending DelayedUpdateTask runs.
     */
    public Timer optimizeTimer = null;
    /**
     * Holds the pending ResetStateTask; scheduleSnapshotTask cancels it before making a new one.
     */
    public Timer snapshotTimer = null;

    /**
     * When true, refreshApps marks a tracked entry as selected if its app shows up again among the
     * background apps; onAppsLoaded turns it off and onBackgroundAppsChanged turns it back on.
     */
    public boolean autoSelect = true;

    /**
     * Filled by refreshVisibleApps: entries selected and not excluded, against all tracked
     * entries.
     */
    int activeCount;
    int totalCount;

    AppPowerModel settings = AppPowerModel.getInstance();

    /**
     * Reused by refreshVisibleApps, which clears it and hands this same list to
     * state.filteredApps, so that reference changes whenever the method runs again.
     */
    ArrayList<ApplicationDataVO> visibleApps = new ArrayList<ApplicationDataVO>();

    int counter = 0;

    AppDataNotifier state;
    BatteryPowerModel snapshotStore;
    MemoryUsageModel statsStore;
    BatteryRateCalculator batteryEstimator;
    ResourceMonitor usageEstimator;
    DataUsageManager dataEstimator;


    /**
     * Registers with the SDK and the notifier, then loads the white list last, because
     * loadWhiteList writes into state and needs it set first.
     */
    public BoostManager(Context context) throws Exception
    {
        if ( instance != null )
        {
            // Reached only on a second direct construction; getInstance catches this and returns
            // the stored instance.
            throw new Exception("This is a singleton.  Only one instance should be created.");
        }
        else
        {
            instance = this;
        }

        M2AppInsight.registerListener(this);

        this.state = AppDataNotifier.getInstance(context);
        this.snapshotStore = BatteryPowerModel.getInstance(context);
        this.statsStore = MemoryUsageModel.getInstance(context);
        this.batteryEstimator = BatteryRateCalculator.getInstance(context);
        this.usageEstimator = ResourceMonitor.getInstance(context);
        this.dataEstimator = DataUsageManager.getInstance(context);
        this.state.addObserver(this);
        this.loadWhiteList(context);
    }

    /**
     * Memory of the apps killed in the last trackProcesses run, summed from state.appList and
     * divided by 1000; buildSnapshot copies it into statsStore.
     */
    double totalMemory = 0;


    /**
     * Converts the raw figures into a UsageSummary of values with display text. drain[0] is read
     * as minutes and drain[1] as a fraction; fullDrain is added to drain[0] for the finish value.
     * The memory, data and percentage fields come from the arguments and from the data plan in
     * settings.summary.
     */
    private UsageSummary createSnapshot(Context context, double fullDrain, double dailyData, double dataUsage, double memoryUsage, double freeMemory, double usedMemory, int count, double[] drain)
    {
        UsageSummary snapshot = new UsageSummary();
        SpannedTimeFormatter timeFormat = new SpannedTimeFormatter();

        // Rounds up before splitting into hours and minutes; for example drain[0] = 125.2 gives
        // 126, shown as 2 hours 6 minutes.
        long start = (long) Math.ceil(drain[0]);
        snapshot.value1 = drain[0];
        snapshot.text1 = timeFormat.formatHourMinute(context, (int) start / 60, (int) start % 60);
        long finish = (long) Math.ceil(drain[0] + fullDrain);
        snapshot.value3 = finish;
        snapshot.text3 = timeFormat.formatHourMinute(context, (int) finish / 60, (int) finish % 60);
        snapshot.index1 = count;
        snapshot.index2 = count;
        snapshot.value12 = freeMemory;
        snapshot.value14 = usedMemory;
        // Memory above 1000 is divided by 1000 and shown in the GB format, so 1500 gives "1.5";
        // zero or less shows the loading text.
        if (snapshot.value14 > 0)
        {
            if (snapshot.value14 > 1000)
            {
                snapshot.text14 = String.format(context.getString(StringIds.format_units_gb), decimalFormat.format(snapshot.value14 / 1000));
            }
            else
            {
                snapshot.text14 = String.format(context.getString(StringIds.format_units_mb), decimalFormat.format(snapshot.value14));
            }
        }
        else
        {
            snapshot.text14 = context.getString(StringIds.loading);
        }
        // Free memory uses the same scale, but zero or less shows the "no" string instead of
        // loading text.
        if (snapshot.value12 > 0)
        {
            if (snapshot.value12 > 1000)
            {
                snapshot.text12 = String.format(context.getString(StringIds.format_units_gb), decimalFormat.format(snapshot.value12 / 1000));
            }
            else
            {
                snapshot.text12 = String.format(context.getString(StringIds.format_units_mb), decimalFormat.format(snapshot.value12));
            }
        }
        else
        {
            snapshot.text12 = context.getString(StringIds.no);
        }
        DecimalFormat format = new DecimalFormat("##.##");
        // With a data plan set, the limit and current use are shown, with usedBytes added when
        // includeExtra is true; without a plan all four fields are zero or empty.
        if (settings.summary.planSet)
        {
            double limit = settings.summary.limitBytes;
            double current = settings.summary.measuredUsage;
            if (settings.summary.includeExtra)
            {
                current += settings.summary.usedBytes;
            }
            snapshot.value11 = limit;
            snapshot.text11 = formatLimit(context, limit);
            snapshot.value10 = current;
            snapshot.text10 = formatSize(context, current);
        }
        else
        {
            snapshot.value11 = 0;
            snapshot.text11 = "";
            snapshot.value10 = 0;
            snapshot.text10 = "";
        }
        snapshot.value8 = dailyData;
        snapshot.text8 = formatDailyUsage(context, dailyData);
        snapshot.value2 = drain[1];
        // Fractions are scaled to percent before formatting, so 0.034 becomes 3.4 and is shown as
        // "3.4" by formatPercent.
        snapshot.text2 = formatPercent(context, drain[1] * 100);
        snapshot.value13 = memoryUsage;
        snapshot.text13 = formatPercent(context, memoryUsage * 100);
        snapshot.value9 = dataUsage;
        snapshot.text9 = formatPercent(context, dataUsage * 100);

        return snapshot;
    }


    /**
     * Gathers battery, data and memory estimates for the given apps and passes them to
     * createSnapshot. With totals false the stored snapshotStore.totalDrain is added to the full
     * drain; with totals true only the current estimate is used.
     */
    private UsageSummary buildSnapshot(Context context, ArrayList<ApplicationDataVO> apps, boolean totals)
    {
        DeviceBatteryInfo batteryStatus = M2AppInsightInterface.getDeviceBatteryInfo();
        int level = batteryEstimator.resolveBatteryLevel(context, batteryStatus);
        int remaining = batteryEstimator.resolveBatteryRemaining(context,batteryStatus);
        double[] total = batteryEstimator.computeChargeRates(batteryStatus, level, remaining);
        // Full drain is the second charge rate times the current battery level.
        double fullDrain = total[1] * batteryEstimator.resolveBatteryLevel(context, batteryStatus);
        if (!totals)
        {
            fullDrain += snapshotStore.totalDrain;
        }

        double[] drain = batteryEstimator.computeAppDrainRates(context, batteryStatus, apps);
        double dailyData = dataEstimator.computeBackgroundUsage(context, apps);
        double dataUsage = dataEstimator.toFractionOfTotal(context, dailyData);
        double usedMemory = usageEstimator.sumAppMemory(context, apps);
        double memoryUsage = usageEstimator.computeMemoryRatio(context, usedMemory);
        double freeMemory = usageEstimator.getAvailableMemory(context);
        // Named as a maximum but holds total minus free memory, and is passed as the used-memory
        // argument of createSnapshot.
        double maxMemory = usageEstimator.getTotalMemory() - freeMemory;

        // Carries the figure left by trackProcesses, so trackProcesses must run first for it to
        // match the apps just killed, as onAppsLoaded does.
        statsStore.totalMemory = totalMemory;
        UsageSummary snapshot = createSnapshot(context, fullDrain, dailyData, dataUsage, memoryUsage, freeMemory, maxMemory, apps.size(), drain);

        return snapshot;
    }


    /**
     * Creates the instance on first call; if construction throws, the stack trace is printed and
     * the current value of instance is returned.
     */
    public static BoostManager getInstance(Context context)
    {
        if (instance == null)
        {
            try
            {
                instance = new BoostManager(context);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return instance;
    }


    /**
     * Reads the text written by saveWhiteList, where Arrays.toString gives "[3, 7]": brackets and
     * spaces are removed to leave "3,7", which gives 3 and 7. An empty string gives an empty list;
     * a non-numeric piece makes parseInt throw NumberFormatException.
     */
    public static ArrayList<Integer> parseIdList(String saved)
    {
        saved = saved.replaceAll("\\[|\\]|\\s", "");
        ArrayList<Integer> list = new ArrayList<Integer> ();
        if (!saved.equals(""))
        {
            String[] values = saved.split("\\,");
            for (int i = 0; i < values.length; i++)
            {
                list.add(Integer.parseInt(values[i]));
            }
        }
        return list;
    }


    /**
     * Shows the unlimited text when the plan has no limit, otherwise the size in MB or GB.
     */
    private String formatLimit(Context context, double dataSize)
    {
        if (!settings.summary.unlimited)
        {
            return formatSize(context, dataSize);
        }
        else
        {
            return context.getString(StringIds.unlimited);
        }
    }


    /**
     * Kills each given app's background processes and records it among the tracked entries, adding
     * a new AppEntry only if no entry has the same uid. Memory for each app is summed from the
     * matching state.appList item into totalMemory. Returns the number of apps given.
     */
    private int trackProcesses(Context context, ArrayList<ApplicationDataVO> apps)
    {
        totalMemory = 0;
        long time = SystemClock.elapsedRealtime();
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        int j = apps.size();
        for (int i = 0; i < j; i++)
        {
            ApplicationDataVO app = apps.get(i);
            AppEntry observed = new AppEntry(app.package_name, app.id, time, apps.get(i));
            boolean isFound = false;
            for (AppEntry other: state.observers)
            {
                isFound = isFound || (observed.uid == other.uid);
            }
            if (!isFound)
            {
                state.observers.add(observed);
            }
            am.killBackgroundProcesses(apps.get(i).package_name);
            for (ApplicationDataVO item: state.appList)
            {
                if (app.id == item.id)
                {
                    totalMemory += (item.memory / 1000.0);
                    break;
                }
            }
        }
        // Stamps every tracked entry, old ones included, with the same time, so all of them start
        // a new expiry period together.
        setLastSeenTime(time);

        return apps.size();
    }


    /**
     * Sizes under DataUsageManager.bytesPerGb are shown in MB, larger ones in GB, both with at
     * most one decimal.
     */
    private String formatSize(Context context, double dataSize)
    {
        String size;
        if (dataSize < DataUsageManager.bytesPerGb)
        {
            size = String.format(context.getString(StringIds.format_units_mb), decimalFormat.format(dataSize / DataUsageManager.bytesPerMb));
        }
        else
        {
            size = String.format(context.getString(StringIds.format_units_gb), decimalFormat.format(dataSize / DataUsageManager.bytesPerGb));
        }

        return size;
    }
    /**
     * Shared one-decimal and whole-number formats; field initialisers run in the constructor
     * before any method that uses them.
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.#");
    DecimalFormat wholeFormat = new DecimalFormat("#");


    private void logSnapshot(String logType, UsageSummary report)
    {
    }


    /**
     * Returns how long to wait before the next optimize run: the shortest time left for any
     * tracked entry until refreshIntervalMs has passed since its timestamp, plus one second. With
     * an interval of 600000 ms and entries aged 100000 and 550000 ms, 500000 and 50000 ms are
     * left, so the result is 51000. With no entries, or only expired ones, it is the full interval
     * plus 1000.
     */
    private long nextCleanupDelay()
    {
        long interval = AppDataNotifier.refreshIntervalMs;
        long delay = interval;
        long now = SystemClock.elapsedRealtime();
        long minDelay = 0;
        for (AppEntry app: state.observers)
        {
            minDelay = interval - (now - app.timestamp);
            if (minDelay > 0)
            {
                if (delay > minDelay)
                {
                    delay = minDelay;
                }
            }
        }

        return 1000 + delay;
    }


    /**
     * Builds the header, footer and gauge content for the apps, with unit suffixes scaled by
     * sizeRatio. Memory above 1000000 is shown as GB and above 1000 as MB; otherwise the raw
     * figure is shown as KB. "%1.5s" cuts the number to five characters.
     */
    public RecoveryData buildSummary(Context context, ArrayList<ApplicationDataVO> apps, float sizeRatio)
    {
        RecoveryData recovery = new RecoveryData();

        SpannedTimeFormatter timeFormat = new SpannedTimeFormatter(sizeRatio);
        double usedMemory = usageEstimator.sumAppMemory(context, apps);
        String text;
        if (usedMemory > 0)
        {
            if (usedMemory > 1000000)
            {
                double gigaBytes = (usedMemory / 1000000);
                // Above 999 the whole-number format is used so the text stays short; for example
                // 1234.5 is shown as "1234".
                if (gigaBytes > 999)
                {
                    text = String.format(context.getString(StringIds.format_units_gb), wholeFormat.format(gigaBytes));
                }
                else
                {

                    text = String.format(context.getString(StringIds.format_units_gb), String.format("%1.5s", decimalFormat.format(gigaBytes)));
                }

            }
            else
            {
                if (usedMemory > 1000)
                {
                    double megaBytes = (usedMemory / 1000);
                    text = String.format(context.getString(StringIds.format_units_mb), String.format("%1.5s", decimalFormat.format(megaBytes)));
                }
                else
                {
                    double kiloBytes = usedMemory;
                    text = String.format(context.getString(StringIds.format_units_kb), String.format("%1.5s", decimalFormat.format(kiloBytes)));
                }
            }

        }
        else
        {
            text = String.format(context.getString(StringIds.format_units_kb), decimalFormat.format(0));
        }
        recovery.headerText = new SpannableString(text);
        double ratio = usageEstimator.computeMemoryRatio(context, usedMemory);
        recovery.headerAmount = ratio * 100;
        // Shrinks the last two characters of the header, the unit suffix, by sizeRatio; this
        // assumes the formatted text is at least two characters long.
        recovery.headerText.setSpan(new RelativeSizeSpan(sizeRatio), recovery.headerText.length() - 2, recovery.headerText.length(), 0);

        DeviceBatteryInfo batteryStatus = M2AppInsightInterface.getDeviceBatteryInfo();

        double[] drain = batteryEstimator.computeAppDrainRates(context, batteryStatus, apps);
        // With no apps the footer shows a single minute value and the gauge stays at zero;
        // otherwise drain[0] minutes are rounded up and shown as signed hours and minutes.
        if (apps.size() > 0)
        {
            recovery.footerAmount = drain[0];
            long minutes = (long) Math.ceil(recovery.footerAmount);
            recovery.footerText = timeFormat.formatSignedHourMinute(context, (int) minutes / 60, (int) minutes % 60);
            recovery.gaugeAmount = drain[1] * 100;
        }
        else
        {
            recovery.footerText = timeFormat.formatSingleValue(context, StringIds.min, true);
            recovery.gaugeAmount = 0;
        }

        double dailyData = dataEstimator.computeBackgroundUsage(context, apps);
        recovery.gaugeTotal = dataEstimator.toFractionOfTotal(context, dailyData) * 100;
        String totalText = formatDailyUsageRounded(context, dailyData);
        recovery.gaugeText = new SpannableString(totalText);
        // Shrinks the last four characters of the daily usage text, its per-day unit, by
        // sizeRatio.
        recovery.gaugeText.setSpan(new RelativeSizeSpan(sizeRatio), recovery.gaugeText.length() - 4, recovery.gaugeText.length(), 0);

        return recovery;
    }


    /**
     * Scales the rate by 86400 seconds to a daily KB figure. Under 1000 it is shown as KB per day;
     * otherwise it is divided by 1024 for MB. For example 0.05 gives 4320 KB, then 4.21875, shown
     * as "4.22".
     */
    public String formatDailyUsage(Context context, double dailyData)
    {
        String text;
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        double kiloBytes = dailyData * 3600 * 24;
        if (kiloBytes < 1000)
        {
            text = String.format(context.getString(StringIds.kb_per_day), decimalFormat.format(kiloBytes));
        }
        else
        {
            double megaBytes = (kiloBytes / 1024);
            text = String.format(context.getString(StringIds.mb_per_day), decimalFormat.format(megaBytes));
        }

        return text;
    }


    /**
     * Refreshes the candidates first, then returns the app data of the wrappers whose selected
     * flag is set.
     */
    public ArrayList<ApplicationDataVO> getSelectedApps()
    {
        refreshApps();

        ArrayList<ApplicationDataVO> apps = new ArrayList<ApplicationDataVO>();
        for (AppSelection wrapper: state.listeners)
        {
            if (wrapper.selected)
            {
                apps.add(wrapper.appData);
            }
        }

        return apps;
    }

    /**
     * Sets the same timestamp on every tracked entry, and with it their expiry in nextCleanupDelay
     * and removeExpiredProcesses.
     */
    public void setLastSeenTime(long intervalEnd)
    {
        for (int i = 0; i < state.observers.size(); i++)
        {
            state.observers.get(i).timestamp = intervalEnd;
        }
    }

    /**
     * Marks a refresh as scheduled and posts code 1006 before arming the next run. An AlarmManager
     * alarm is used when the optimize receiver is enabled, otherwise an in-process Timer.
     */
    public void scheduleOptimize(Context context, long countdown)
    {
        state.refreshScheduled = true;
        state.postUpdate(1006);
        state.notifyPending = false;
        if (isReceiverEnabled(context, EnableDeviceOptimizeReceiver.class))
        {
            setOptimizeAlarm(context, countdown);
        }
        else
        {
            setOptimizeTimer(context, countdown);
        }
    }


    /**
     * Ignores null or empty input. Otherwise it kills and tracks the apps, records snapshots,
     * schedules the next run and refreshes the candidates. autoSelect is cleared first so that
     * refresh does not mark the just-killed apps as selected, and clearSelections clears them
     * again after it.
     */
    public void onAppsLoaded(Context context, ArrayList<ApplicationDataVO> apps)
    {
        if ((apps != null) && (apps.size() > 0))
        {
            trackProcesses(context, apps);
            autoSelect = false;
            dataEstimator.scheduleUpdate();
            recordSnapshots(context, apps);
            state.dataLoaded = true;
            state.currentItem = null;
            // Posts code 1004 only when at least as many apps were handled as there are candidate
            // wrappers.
            if (apps.size() >= state.listeners.size())
            {
                state.loadInProgress = true;
                state.postUpdate(1004);
            }
            scheduleOptimize(context, nextCleanupDelay());
            this.refreshApps();
            clearSelections();
            batteryEstimator.getTotalAppDrain();

        }
    }


    /**
     * Written synchronously with commit to the same preferences file that holds the white list.
     */
    public void setTutorialEnabled(Context context, boolean set)
    {
        SharedPreferences savedPrefs = context.getSharedPreferences("MetricBatterySettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = savedPrefs.edit();
        prefsEditor.putBoolean("enable_boost_tutorial", set);
        prefsEditor.commit();
    }


    /**
     * Loads the stored list if none is in memory, appends every id and saves the whole list. Ids
     * already present are added again, so duplicates can be stored.
     */
    public void addWhiteListed(Context context, int... ids)
    {
        if (state.pendingIds == null)
        {
            this.loadWhiteList(context);
        }
        for (int id: ids)
        {
            state.pendingIds.add(id);
        }
        saveWhiteList(context, state.pendingIds);
    }


    /**
     * Drops the first matching entry from the cached app list and the candidate wrappers by id,
     * and flags every tracked entry with that uid as excluded and unselected, which keeps it in
     * the list built by refreshVisibleApps.
     */
    public void removeApp(ApplicationDataVO app)
    {
        boolean isFound = false;
        int i;
        for (i = 0; i < state.appList.size(); i++)
        {
            isFound = (app.id == state.appList.get(i).id);
            if (isFound)
            {
                break;
            }
        }
        if (isFound)
        {
            state.appList.remove(i);
        }
        isFound = false;
        for (i = 0; i < state.listeners.size(); i++)
        {
            isFound = (app.id == state.listeners.get(i).appData.id);
            if (isFound)
            {
                break;
            }
        }
        if (isFound)
        {
            state.listeners.remove(i);
        }
        for (AppEntry appInfo: state.observers)
        {
            if (appInfo.uid == app.id)
            {
                appInfo.selected = false;
                appInfo.excluded = true;
            }
        }
    }


    /**
     * Returns the enabled flag from the receiver's package info; if the component cannot be found,
     * the caught NameNotFoundException leaves the result false.
     */
    private boolean isReceiverEnabled(Context context, Class myReceiver)
    {
        boolean result = false;
        PackageManager pm = context.getPackageManager();
        try
        {
            result = pm.getReceiverInfo(new ComponentName(context, myReceiver), PackageManager.GET_RECEIVERS).enabled;
        }
        catch (PackageManager.NameNotFoundException nameException)
        {
        }

        return result;
    }


    /**
     * Like formatDailyUsage, but text is kept to four characters. Values above 99 use the whole
     * format; smaller ones are cut by "%1.4s". For example 0.5 gives 43200 KB, then 42.1875 MB,
     * formatted as "42.19" and cut to "42.1". At 1000000 KB or more the value is divided by
     * 1000000 for GB.
     */
    public String formatDailyUsageRounded(Context context, double dailyData)
    {
        String text = null;
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        double kiloBytes = dailyData * 3600 * 24;
        if (kiloBytes < 1000)
        {
            if (kiloBytes > 99)
            {
                text = String.format(context.getString(StringIds.kb_per_d), wholeFormat.format(kiloBytes));
            }
            else
            {
                text = String.format(context.getString(StringIds.kb_per_d), String.format("%1.4s", decimalFormat.format(kiloBytes)));
            }
        }
        else
        {
            if (kiloBytes < 1000000)
            {
                double megaBytes = (kiloBytes / 1024);
                if (megaBytes > 99)
                {
                    text = String.format(context.getString(StringIds.mb_per_d), wholeFormat.format(megaBytes));
                }
                else
                {
                    text = String.format(context.getString(StringIds.mb_per_d), String.format("%1.4s", decimalFormat.format(megaBytes)));
                }
            }
            else
            {
                double gigaBytes = kiloBytes / 1000000;
                if (gigaBytes > 99)
                {
                    text = String.format(context.getString(StringIds.gb_per_d), wholeFormat.format(gigaBytes));
                }
                else
                {
                    text = String.format(context.getString(StringIds.gb_per_d), String.format("%1.4s", decimalFormat.format(gigaBytes)));
                }
            }
        }

        return text;
    }


    /**
     * Refreshes the candidates, then returns new objects holding only uid, id, label and package
     * name, so callers do not share the wrapper data.
     */
    public ArrayList<ApplicationDataVO> copyTrackedApps()
    {
        this.refreshApps();

        ArrayList<ApplicationDataVO> apps = new ArrayList<ApplicationDataVO> ();
        for (AppSelection wrapper: state.listeners)
        {
            ApplicationDataVO app = new ApplicationDataVO();
            app.uid = wrapper.appData.uid;
            app.id = wrapper.appData.id;
            app.app_label = wrapper.appData.app_label;
            app.package_name = wrapper.appData.package_name;
            apps.add(app);
        }

        return apps;
    }


    /**
     * Runs a ResetStateTask once after timeVal milliseconds; update schedules it one minute after
     * code 1005.
     */
    public void scheduleSnapshotTask(long timeVal)
    {
        if (snapshotTimer != null)
        {
            snapshotTimer.cancel();
        }
        snapshotTimer = new Timer();
        ResetStateTask task = new ResetStateTask(this);
        snapshotTimer.schedule(task, timeVal);
    }


    /**
     * Builds a snapshot with totals true for tracked entries not marked selected and stores it as
     * state.currentItem.
     */
    public void recordFinalSnapshot(Context context)
    {
        this.refreshApps();
        batteryEstimator.getTotalAppDrain();
        ArrayList<ApplicationDataVO> apps = this.getUnmarkedApps();
        state.currentItem = buildSnapshot(context, apps, true);
        logSnapshot("FINAL BOOST SNAPSHOT", state.currentItem);
    }


    /**
     * Cancels any earlier alarm for the same broadcast intent and request code, then sets a single
     * wake-up alarm timeVal milliseconds from now on the elapsed-time clock.
     */
    public void setOptimizeAlarm(Context context, long timeVal)
    {
        AlarmManager alarmManager = (AlarmManager)(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent cleanupIntent = new Intent("com.pelmelix.optimizedevice.action.enable_device_optimize");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, cleanupIntent, 0);
        alarmManager.cancel(pendingIntent);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + timeVal, pendingIntent);
    }


    /**
     * Builds two snapshots. One covers only the given apps, includes the stored total drain, goes
     * into pendingItems and becomes bestItem. The other covers every tracked entry without that
     * stored drain and becomes worstItem.
     */
    public void recordSnapshots(Context context, ArrayList<ApplicationDataVO> apps)
    {
        UsageSummary summary = buildSnapshot(context, apps, false);
        state.pendingItems.add(summary);
        state.bestItem = summary;

        ArrayList<ApplicationDataVO> combined = new ArrayList<ApplicationDataVO>();
        for (AppEntry observed: state.observers)
        {
            combined.add(observed.appData);
        }
        summary = buildSnapshot(context, combined, true);
        state.worstItem = summary;
        this.logSnapshot("SINGLE SNAPSHOT", state.bestItem);
        this.logSnapshot("COMBINED SNAPSHOT", state.worstItem);
    }


    /**
     * Loads the stored list if needed and walks it backward so removals do not skip items. Every
     * copy of each id is removed before the list is saved.
     */
    public void removeWhiteListed(Context context, int... ids)
    {
        if (state.pendingIds == null)
        {
            this.loadWhiteList(context);
        }
        for (int id: ids)
        {
            for (int i = state.pendingIds.size() - 1; i >= 0; i--)
            {
                if (id == state.pendingIds.get(i))
                {
                    state.pendingIds.remove(i);
                }
            }
        }
        saveWhiteList(context, state.pendingIds);
    }


    /**
     * Uses 0.75 as the scale for unit suffixes.
     */
    public RecoveryData buildDefaultSummary(Context context, ArrayList<ApplicationDataVO> apps)
    {
        return this.buildSummary(context, apps, 0.75F);
    }


    /**
     * Values above 10 are rounded to whole numbers and smaller ones to one decimal, so 12.6
     * becomes "13" and 3.14 becomes "3.1".
     */
    public String formatPercent(Context context, double value)
    {
        String size;
        if (value > 10)
        {
            size = wholeFormat.format(value) + context.getString(StringIds.percent);
        }
        else
        {
            size = decimalFormat.format(value) + context.getString(StringIds.percent);
        }

        return size;
    }

    /**
     * Tracked entries not marked selected; refreshApps clears those marks and sets them only for
     * apps that have appeared in the background again while autoSelect is on.
     */
    public ArrayList<ApplicationDataVO> getUnmarkedApps()
    {
        ArrayList<ApplicationDataVO> unmarked = new ArrayList<ApplicationDataVO> ();
        for (int i = 0; i < state.observers.size(); i++) 
        {
            if (!state.observers.get(i).selected)
            {
                unmarked.add(state.observers.get(i).appData);
            }
        }

        return unmarked;
    }


    /**
     * Replaces state.pendingIds with the stored list; with nothing stored the default empty string
     * gives an empty list.
     */
    public ArrayList<Integer> loadWhiteList(Context context)
    {
        SharedPreferences savedPrefs = context.getSharedPreferences("MetricBatterySettings", Context.MODE_PRIVATE);
        String saved = savedPrefs.getString("white_list_apps_array", "");
        ArrayList<Integer> ids = parseIdList(saved);
        state.pendingIds = ids;

        return ids;
    }


    /**
     * Cancels the previous timer so only one DelayedUpdateTask is pending, then runs a new one
     * after timeVal milliseconds.
     */
    public void setOptimizeTimer(Context context, long timeVal)
    {
        if (optimizeTimer != null)
        {
            optimizeTimer.cancel();
        }
        optimizeTimer = new Timer();
        DelayedUpdateTask timerTask = new DelayedUpdateTask(this, context);
        optimizeTimer.schedule(timerTask, timeVal);
    }


    public void saveWhiteList(Context context, ArrayList<Integer> ids)
    {
        SharedPreferences savedPrefs = context.getSharedPreferences("MetricBatterySettings", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = savedPrefs.edit();
        // Stores the list as Arrays.toString text such as "[3, 7]", which parseIdList reads back.
        String values = Arrays.toString(ids.toArray(new Integer[ids.size()]));
        prefsEditor.putString("white_list_apps_array", values);
        prefsEditor.commit();
    }


    /**
     * Rebuilds the candidate wrappers from the SDK's background app list and returns whether any
     * remain. With no background apps it returns false at once and changes no wrapper or
     * selection. Synchronized on this, like onDataCollected, so the two do not change the shared
     * lists at the same time.
     */
    public boolean refreshApps()
    {
        boolean result;

        synchronized (this)
        {
            // Loads the sorted app list only when the cache is empty; wrappers are created only
            // for background apps found in it.
            if (state.appList.size() <= 0)
            {
                state.appList = M2AppInsightInterface.getSortedApplicationList(0);
            }

            ArrayList<ApplicationDataVO> apps = M2AppInsightInterface.getBackgroundAppsList();
            if (apps.size() <= 0)
            {
                return false;
            }
            else
            {
                // Walks backward so removing wrappers whose app is no longer running does not skip
                // the next one.
                for (int i = state.listeners.size() - 1; i >= 0; i--)
                {
                    boolean isRunning = false;
                    for (ApplicationDataVO app: apps)
                    {
                        if ((app != null) && (state.listeners.get(i).appData.id == app.id))
                        {
                            isRunning = true;
                            break;
                        }
                    }
                    if (!isRunning)
                    {
                        state.listeners.remove(i);
                    }
                }

                for (ApplicationDataVO app: apps)
                {
                    if (app != null)
                    {
                        boolean isTracked = false;
                        for (AppSelection wrapper: state.listeners)
                        {
                            if (app.id == wrapper.appData.id)
                            {
                                isTracked = true;
                                break;
                            }
                        }
                        if (!isTracked)
                        {
                            ApplicationDataVO appInfo = null;
                            for (ApplicationDataVO listedApp: state.appList)
                            {
                                if (app.id == listedApp.id)
                                {
                                    appInfo = listedApp;
                                    break;
                                }
                            }
                            if (appInfo != null)
                            {
                                AppSelection newWrapper = new AppSelection(appInfo);
                                state.listeners.add(newWrapper);
                            }
                        }
                    }
                }
            }

            // Clears every selection so that only apps found again below end up marked.
            for (int i = 0; i < state.observers.size(); i++)
            {
                state.observers.get(i).selected = false;
            }

            // Apps that were already optimized are dropped from the list
            int updates = 1;
            // Candidates already among the tracked entries are removed, and with autoSelect on
            // their entry is marked selected. The iterator's remove is used because removing from
            // the list while looping over it would throw.
            for (Iterator<AppSelection> wrappers = state.listeners.iterator(); wrappers.hasNext(); )
            {
                AppSelection wrapper = wrappers.next();
                for (int i = 0; i < state.observers.size(); i++) 
                {
                    if (wrapper.appData.id == state.observers.get(i).uid)
                    {
                        if (autoSelect)
                        {
                            state.observers.get(i).selected = true;
                        }
                        updates++;
                        wrappers.remove();
                        break;
                    }
                }
            }

            if (state.refreshScheduled)
            {
                batteryEstimator.getTotalAppDrain();
            }
            // White-listed ids are removed from the candidates last, after the killed apps are
            // taken out.
            if (state.pendingIds != null)
            {
                for (Iterator<AppSelection> iterator = state.listeners.iterator(); iterator.hasNext(); )
                {
                    AppSelection current = iterator.next();
                    for (int whiteId: state.pendingIds) 
                    {
                        if (current.appData.id == whiteId)
                        {
                            iterator.remove();
                            break;
                        }
                    }
                }
            }
            result = state.listeners.size() > 0;
        }

        return result;
    }


    public boolean isTutorialEnabled(Context context)
    {
        boolean set;
        SharedPreferences savedPrefs = context.getSharedPreferences("MetricBatterySettings", Context.MODE_PRIVATE);
        set = savedPrefs.getBoolean("enable_boost_tutorial", false);
        return set;
    }


    public void clearSelections()
    {
        for (int i = 0; i < state.observers.size(); i++) 
        {
            state.observers.get(i).selected = false;
        }
    }


    /**
     * Walks backward and drops tracked entries whose age has reached refreshIntervalMs.
     */
    public void removeExpiredProcesses()
    {
        long time = SystemClock.elapsedRealtime();
        for (int i = state.observers.size() - 1; i >= 0; i--)
        {
            long age = time - state.observers.get(i).timestamp;
            if (age >= AppDataNotifier.refreshIntervalMs) 
            {
                state.observers.remove(i);
            }
        }
    }


    /**
     * Replaces the contents of pendingObservers with the current tracked entries, then empties the
     * tracked list.
     */
    public void archiveProcesses()
    {
        state.pendingObservers.clear();
        for (AppEntry observed: state.observers)
        {
            state.pendingObservers.add(observed);
        }
        state.observers.clear();
    }


    /**
     * Counts the tracked entries and publishes, as state.filteredApps, those not selected or
     * marked excluded, then posts code 1014.
     */
    public void refreshVisibleApps()
    {
        visibleApps.clear();
        activeCount = 0;
        totalCount = 0;
        for (AppEntry observed: state.observers)
        {
            totalCount++;
            if (observed.selected && !observed.excluded)
            {
                activeCount++;
            }
        }
        for (AppEntry observed: state.observers)
        {
            if (!observed.selected || observed.excluded)
            {
                   visibleApps.add(observed.appData);
            }
        }
        state.filteredApps = visibleApps;
        state.postUpdate(1014);
    }

    /**
     * Turns autoSelect back on so apps killed before are marked when they reappear; the lists are
     * rebuilt only while a refresh is scheduled.
     */
    @Override
    public void onBackgroundAppsChanged(
            List<ApplicationDataVO> appList,
            List<ApplicationDataVO> newApps
    )
    {
        autoSelect = true;
        if (state.refreshScheduled)
        {
            this.refreshApps();
            this.refreshVisibleApps();
        }
    }


    /**
     * Only the Integer 1005 acts, scheduling the snapshot task for one minute later. Any other
     * value is ignored, and a non-Integer argument is caught and dropped.
     */
    @Override
    public void update(Observable observable, Object data)
    {
        try
        {
            int value = ((Integer) data).intValue();
            switch (value)
            {

                case 1005:
                    scheduleSnapshotTask(60000);
                    break;

                default:
                    break;
            }
        }
        catch (Exception e)
        {
        }
    }


    /**
     * Reloads the cached app list and gives every candidate wrapper the new object with the same
     * id, so later estimates read the new figures.
     */
    @Override
    public synchronized void onDataCollected()
    {

        state.appList = M2AppInsightInterface.getSortedApplicationList(0);
        // The listed apps take their newly stored figures.
        for (AppSelection wrapper: state.listeners)
        {
            for (ApplicationDataVO app: state.appList)
            {
                if (app.id == wrapper.appData.id)
                {
                    wrapper.appData = app;
                }
            }
        }
    }


    @Override
    public void onInitialSetupStarted(InitialSetupNotification status)
    {
    }


    @Override
    public void onInitialSetupUpdated(InitialSetupNotification status)
    {
    }


    /**
     * Fills the cache once the SDK finishes its first setup, so refreshApps has app details to
     * build wrappers from.
     */
    @Override
    public void onInitialSetupCompleted(InitialSetupNotification status)
    {

        state.appList = M2AppInsightInterface.getSortedApplicationList(0);
    }


    @Override
    public void onInitialSetupError(InitialSetupNotification status)
    {
    }


    /**
     * Appends without a duplicate check.
     */
    @Override
    public void onPackageInstalled(ApplicationDataVO pkg)
    {
        state.appList.add(pkg);
    }


    /**
     * Drops the package from the cache and candidates and excludes its tracked entries; the
     * visible list is rebuilt only while a refresh is scheduled.
     */
    @Override
    public void onPackageRemoved(ApplicationDataVO pkg)
    {
        this.removeApp(pkg);
        if (state.refreshScheduled)
        {
            this.refreshVisibleApps();
        }
    }


    @Override
    public void onPackageUpdated(ApplicationDataVO pkg)
    {
    }


}
