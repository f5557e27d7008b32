/*
 * Drives the home overview screen: a RecoveryStatsPanel with three gauge cards (index 0 battery, 1
 * RAM, 2 mobile data) plus tappable cards that open other screens. onCreate fetches shared
 * singletons and registers this fragment as observer and SDK listener, onCreateView inflates the
 * layout, wires the click listeners and fills the cards, and onDestroy removes the registrations.
 * SDK callbacks post small runnables to uiHandler, while Observer updates are handled directly in
 * update(). Most cards show either a pre-boost "to save" text or a boosted summary, chosen by the
 * appDataNotifier flags refreshScheduled and notifyPending.
 */
package com.tallatra.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tallatra.activity.FragmentHolderActivity;
import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.battery.BatteryRateCalculator;
import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.battery.ResourceMonitor;
import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.boost.BoostManager;
import com.pelmelix.callbacks.EnableClickListener;
import com.pelmelix.callbacks.PageSelectListener;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.cleaner.model.BatteryPowerModel;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DataCollectionListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DeviceBatteryListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.InitialSetupListener;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.PackageListener;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;
import com.pelmelix.m2appinsight.sdk.vo.InitialSetupNotification;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.recoverymodel.RecoveryData;
import com.pelmelix.recoverystats.RecoveryStatsPanel;
import com.pelmelix.truebooster.R;
import com.pelmelix.utility.AppMonitorManager;
import com.pelmelix.utility.SpannedTimeFormatter;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Several listener methods are left empty; only data collection, battery level, background-app
 * changes, slider and enable clicks, and observer updates do any work.
 */
public class HomeOverviewFragment extends Fragment implements PageSelectListener, DataCollectionListener,
        EnableClickListener, DeviceBatteryListener, PackageListener, InitialSetupListener, Observer
{
    /**
     * Set from getActivity() in onCreate and used by onResume and scheduleRefresh, so it is null
     * before onCreate runs.
     */
    Context context;

    /**
     * Started in onCreate and quit in stopWorker, which waits up to 5 seconds for it to end.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;

    CardView discoverCard;
    CardView dataCard;
    CardView storageCard;
    CardView appManagerCard;
    RelativeLayout performanceCard;

    /**
     * Container that receives the panel's view in onCreateView.
     */
    LinearLayout recoverableView;

    /**
     * Data gauge labels computed by updateDataLabels and passed together to setGaugeSpans on card
     * 2; limitLabel stays null unless the plan is unlimited or usage is over the limit.
     */
    String limitLabel;
    String cycleLabel;

    SpannableString usagePercentText;
    String usageText;

    /**
     * Byte values and percentage written by computeDataUsage; dataPercent is usage as a percent of
     * the limit, can exceed 100, and is 0 when there is no positive limit.
     */
    double dataPlanLimit;
    double dataUsed;
    double dataPercent;

    /**
     * Text filled by computeRamUsage and read by updateRamCard.
     */
    String ramUsedText;
    String ramTotalText;
    String ramPercentText;

    /**
     * Created in onCreate and added to the view in onCreateView, so onCreateView depends on
     * onCreate having run first.
     */
    RecoveryStatsPanel overviewCards;

    private AppPowerModel dataUsage = AppPowerModel.getInstance();
    private AppDataNotifier appDataNotifier;
    private BatteryPowerModel batteryModel;
    private BatteryRateCalculator batteryCalculator;
    private BoostManager performanceMonitor;

    private View rootView;

    /**
     * Supplies analytics for the click listeners and the tutorial check in scheduleRefresh.
     */
    TallaTraUiController appController = TallaTraUiController.getInstance();

    private Handler handler = new Handler();
    /**
     * Created with no looper argument, so it is bound to the thread that constructs the fragment;
     * every runnable this class posts goes here and stopWorker clears them all.
     */
    Handler uiHandler = new Handler();

    /**
     * One decimal place, e.g. 4.24 gives "4.2"; used for percentages below 10.
     */
    DecimalFormat oneDecimalFormat = new DecimalFormat("#.#");
    /**
     * Rounds to a whole number, e.g. 87.6 gives "88", unlike the truncation used for data
     * percentages.
     */
    DecimalFormat wholeFormat = new DecimalFormat("#");
    /**
     * Up to three decimals, e.g. 1.23456 gives "1.235"; used for MB and GB amounts in the data
     * card.
     */
    private DecimalFormat preciseFormat = new DecimalFormat("##.###");
    private SpannedTimeFormatter timeFormatter = new SpannedTimeFormatter(0.5f);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        workerThread = new HandlerThread("TallaTraHomeFragmentThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        dataUsage = AppPowerModel.getInstance();
        appDataNotifier = AppDataNotifier.getInstance(getActivity());
        batteryModel = BatteryPowerModel.getInstance(getActivity());
        batteryCalculator = BatteryRateCalculator.getInstance(getActivity());
        performanceMonitor = BoostManager.getInstance(getActivity());

        dataUsage.addObserver(this);
        appDataNotifier.addObserver(this);
        M2AppInsight.registerListener(this);

        // The page listener lets the panel route slider clicks back to onSliderClick.
        overviewCards = new RecoveryStatsPanel(getActivity());
        overviewCards.setPageListener(this);

        DataUsageManager.getInstance(getActivity()).scheduleUpdate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; the framework attaches the returned view.
        rootView = inflater.inflate(R.layout.truebooster_overview_fragment, container, false);

        TallaTraApplication.controller.scaleView(rootView);

        recoverableView = (LinearLayout) rootView.findViewById(R.id.recoverable_view);

        discoverCard = (CardView) rootView.findViewById(R.id.discover_container);
        discoverCard.setOnClickListener(new DiscoverClickListener(this));

        dataCard = (CardView) rootView.findViewById(R.id.data_container);
        dataCard.setOnClickListener(new HomeDataClickListener(this));

        storageCard = (CardView) rootView.findViewById(R.id.storage_container);
        storageCard.setOnClickListener(new HomeCleanerClickListener(this));

        appManagerCard = (CardView) rootView.findViewById(R.id.app_manager_container);
        appManagerCard.setOnClickListener(new HomeAppManagerClickListener(this));

        performanceCard = (RelativeLayout) rootView.findViewById(R.id.performance_container);
        performanceCard.setOnClickListener(new HomeBoostClickListener(this));

        // The panel's view must be added before its cards get loading text or listeners.
        recoverableView.addView(overviewCards.createView());

        // All three cards show loading text until real data arrives.
        overviewCards.setLoadingText(0, getString(R.string.loading));
        overviewCards.setLoadingText(2, getString(R.string.loading));
        overviewCards.setLoadingText(1, getString(R.string.loading));

        // Routes the panel's enable button to onEnableClick.
        overviewCards.setEnableListener(this);

        // Initial fill: battery level first, then the shared summary for the battery-time, data
        // and RAM cards.
        updateBatteryLevel(M2AppInsightInterface.getDeviceBatteryInfo());
        updateAllCards();

        return rootView;
    }

    /**
     * Starts the holder activity for the named screen and applies the slide transition; needs an
     * attached activity because getActivity() is used directly.
     */
    void openScreen(String screen) {
        getActivity().startActivity(Intents.createFragmentIntent(getActivity(), screen));
        getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
    }

    /**
     * With either notifier flag set, goes straight to "Boost Summary". Otherwise it opens Boost
     * Device when usage monitoring is off or the SDK's initial setup is complete, and shows a
     * loading toast when monitoring is on but setup is still running.
     */
    final void boost() {
        if (appDataNotifier.refreshScheduled) {
            startActivity(Intents.createFragmentIntent(getActivity(), "Boost Summary"));
            getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
        } else if (appDataNotifier.notifyPending) {
            startActivity(Intents.createFragmentIntent(getActivity(), "Boost Summary"));
            getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
        } else {
            if (!AppMonitorManager.getInstance(getActivity()).monitoring) {
                openBoostDevice();
            } else if (M2AppInsightInterface.isInitialSetupComplete()) {
                openBoostDevice();
            } else {
                Toast.makeText(getActivity(), getString(R.string.data_loading), Toast.LENGTH_LONG).show();
            }
        }
        // Runs in every branch, even when only the toast was shown, so last_boost_time always
        // records the tap; commit writes synchronously.
        long currentMillis = Calendar.getInstance().getTimeInMillis();
        SharedPreferences settings = getActivity().getSharedPreferences("TallaTraSettings", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("last_boost_time", currentMillis);
        editor.commit();
    }

    /**
     * Builds the intent by hand with the "whichFragment" extra and FLAG_ACTIVITY_NEW_TASK instead
     * of using the Intents helper.
     */
    private void openBoostDevice() {
        Intent intent = new Intent(getActivity(), FragmentHolderActivity.class);
        intent.putExtra("whichFragment", "Boost Device");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
    }

    /**
     * Posted by onResume 2 seconds after an attempt to start usage monitoring returns false.
     */
    private Runnable retryRunnable = new PermissionsCheckRunnable(this);

    @Override
    public void onResume() {
        super.onResume();
        if (!AppMonitorManager.getInstance(context).monitoring) {
            if (AppMonitorManager.getInstance(context).startUsageMonitoring()) {
                overviewCards.setLoadingText(0, getString(R.string.loading));
                overviewCards.setLoadingText(2, getString(R.string.loading));
                overviewCards.setLoadingText(1, getString(R.string.loading));

                overviewCards.setEnableButtonVisible(0, false);
                overviewCards.setEnableButtonVisible(2, false);
                overviewCards.setEnableButtonVisible(1, false);

                updateBatteryLevel(M2AppInsightInterface.getDeviceBatteryInfo());
                updateDataLabels();

                // Must follow updateDataLabels, which sets the three labels passed here.
                overviewCards.setGaugeSpans(2, limitLabel, cycleLabel, usagePercentText);

            } else {
                overviewCards.setLoadingText(0, getString(R.string.loading));
                overviewCards.setLoadingText(2, getString(R.string.loading));
                overviewCards.setLoadingText(1, getString(R.string.loading));

                overviewCards.setEnableButtonVisible(0, false);
                overviewCards.setEnableButtonVisible(2, false);
                overviewCards.setEnableButtonVisible(1, false);

                uiHandler.postDelayed(retryRunnable, 2000);
            }
        } else {
            overviewCards.setLoadingText(0, getString(R.string.loading));
            overviewCards.setLoadingText(2, getString(R.string.loading));
            overviewCards.setLoadingText(1, getString(R.string.loading));

            overviewCards.setEnableButtonVisible(0, false);
            overviewCards.setEnableButtonVisible(2, false);
            overviewCards.setEnableButtonVisible(1, false);

            updateBatteryLevel(M2AppInsightInterface.getDeviceBatteryInfo());
            updateDataLabels();

            overviewCards.setGaugeSpans(2, limitLabel, cycleLabel, usagePercentText);

        }

        // Runs after every branch, including the deferred one.
        scheduleRefresh();
    }

    /**
     * Posts a HomeTutorialRunnable after 300 ms only when the tutorial is enabled and monitoring
     * is already on.
     */
    private void scheduleRefresh() {
        if (appController.isTutorialEnabled(context) && AppMonitorManager.getInstance(context).monitoring) {
            uiHandler.postDelayed(new HomeTutorialRunnable(this), 300);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing pending posts first keeps queued runnables from touching the fragment once it
        // is destroyed.
        stopWorker();

        dataUsage.deleteObserver(this);
        appDataNotifier.deleteObserver(this);
        M2AppInsight.unregisterListener(this);
    }

    public void stopWorker() {
        // A null token removes every pending callback and message on uiHandler.
        uiHandler.removeCallbacksAndMessages(null);
        try {
            workerThread.quit();
            // Waits at most 5000 ms; an interruption is only printed and teardown carries on.
            workerThread.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataCollected() {
        // RefreshRunnable calls updateAllCards once it runs on uiHandler.
        uiHandler.post(new RefreshRunnable(this));
    }

    Runnable updateRunnable = new PermissionsPopupRunnable(this);

    @Override
    public void onBatteryStatusChanged(DeviceBatteryInfo deviceState) {

    }

    @Override
    public void onBatteryPluggedStateChanged(DeviceBatteryInfo deviceState) {

    }

    @Override
    public void onBatteryLevelChanged(DeviceBatteryInfo deviceState) {
        // The battery state is handed to the runnable together with the fragment.
        uiHandler.post(new BatteryInfoRunnable(this, deviceState));
    }

    /**
     * Only runs when neither notifier flag is set. footerAmount is rounded up to whole minutes and
     * split into hours and minutes, e.g. 125.2 gives 126, shown as 2 h 6 min on card 0's pre-boost
     * text.
     */
    public void updateBatteryTime(RecoveryData summary) {
        if (!appDataNotifier.refreshScheduled && !appDataNotifier.notifyPending) {
            long batteryTime = (long) Math.ceil(summary.footerAmount);
            int hours = (int) batteryTime / 60;
            int minutes = (int) batteryTime % 60;
            SpannableString gaugeString = this.timeFormatter.formatSignedHourMinute(getActivity(), hours, minutes);

            String title = getString(R.string.boost_battery_to_save);
            SpannableString titleString = new SpannableString(title);

            String footer = getString(R.string.boost);
            SpannableString footerString = new SpannableString(footer);

            overviewCards.setPreBoostText(0, gaugeString, titleString, footerString);
        }
    }

    /**
     * Computes the level and the remaining estimate through the battery calculator, then writes
     * the gauge center text (e.g. "57%") and the boosted summary on card 0.
     */
    public void updateBatteryLevel(DeviceBatteryInfo batteryInfo) {
        TallaTraApplication application = TallaTraApplication.instance;
        // Nothing is updated while utils.monitoring is false, so the card keeps its previous or
        // loading text.
        if (TallaTraApplication.utils.monitoring) {
            int batteryLevel = this.batteryCalculator.resolveBatteryLevel(getActivity(), batteryInfo);
            int batteryRemaining = this.batteryCalculator.resolveBatteryRemaining(getActivity(), batteryInfo);

            double[] batteryArray = this.batteryCalculator.computeChargeRates(batteryInfo, batteryLevel, batteryRemaining);

            // Rounds the rate result up, adds the model's totalDrain and rounds up again, e.g.
            // 100.3 and 20.5 give ceil(101 + 20.5) = 122 minutes, so 2 h 2 min.
            double minutesRemaining = Math.ceil(Math.ceil(batteryArray[0]) + batteryModel.totalDrain);

            int hours = (int) minutesRemaining / 60;
            int minutes = (int) minutesRemaining % 60;

            SpannableString batteryRemainingText = timeFormatter.formatHourMinute(getActivity(), hours, minutes);

            String targetTitle = getString(R.string.battery);
            String centerText = batteryLevel + "%";

            // toString() drops the spans, so the remaining time is inserted as plain text.
            String batteryStats = String.format(getString(R.string.remaining_formatted), batteryRemainingText.toString());
            String gaugeTitle = getString(R.string.battery_optimized_title);

            overviewCards.setGaugeText(0, null, targetTitle, centerText);
            overviewCards.setBoostedText(0, gaugeTitle, batteryStats);
        }
    }

    /**
     * Builds one recovery summary from the selected apps and shares it across the battery-time,
     * data and RAM cards. Called from onCreateView, RefreshRunnable and update().
     */
    public void updateAllCards() {
        RecoveryData recoverySummary = performanceMonitor.buildDefaultSummary(getActivity(), performanceMonitor.getSelectedApps());
        overviewCards.updateViewState();
        updateBatteryTime(recoverySummary);
        updateDataCard(recoverySummary);
        updateRamCard(recoverySummary);
    }

    public void updateDataCard(RecoveryData recoverySummary) {
        // Refreshes the byte fields first so the boosted branch reads current values.
        computeDataUsage();

        if (!appDataNotifier.refreshScheduled && !appDataNotifier.notifyPending) {
            // Pre-boost state: the last four characters of the gauge text are shown at half size,
            // so the text must have at least four characters or setSpan throws.
            SpannableString dataString = new SpannableString(recoverySummary.gaugeText.toString());
            int dataLength = dataString.length();
            dataString.setSpan(new RelativeSizeSpan(0.5f), dataLength - 4, dataLength, 0);

            String title = getString(R.string.boost_mobile_data_to_save);
            SpannableString titleString = new SpannableString(title);

            String footer = getString(R.string.boost);
            SpannableString footerString = new SpannableString(footer);

            overviewCards.setPreBoostText(2, dataString, titleString, footerString);
        } else if (dataUsage.pending) {
            String title = getString(R.string.data_optimized_title);
            String stats = getString(R.string.no_data_plan_set);
            overviewCards.setBoostedText(2, title, stats);
        } else {
            String title = getString(R.string.data_optimized_title);
            String stats;

            // Limits below one GB are shown in MB, otherwise in GB, e.g. a 500 MB plan uses the MB
            // strings. An unlimited plan also forces dataPercent to 0.
            if (dataPlanLimit < DataUsageManager.bytesPerGb) {
                if (dataUsage.summary.unlimited) {
                    dataPercent = 0;
                    String used = String.format(getString(R.string.used_mb_unlimited), preciseFormat.format(dataUsed / DataUsageManager.bytesPerMb));
                    stats = used;
                } else {
                    String usedLimit = String.format(getString(R.string.used_mb_of_mb), preciseFormat.format(dataUsed / DataUsageManager.bytesPerMb), preciseFormat.format(dataPlanLimit / DataUsageManager.bytesPerMb));
                    stats = usedLimit;
                }
            } else {
                if (dataUsage.summary.unlimited) {
                    dataPercent = 0;
                    String format = String.format(getString(R.string.used_gb_unlimited), preciseFormat.format(dataUsed / DataUsageManager.bytesPerGb));
                    stats = format;
                } else {
                    String usedLimit = String.format(getString(R.string.used_gb_of_gb), preciseFormat.format(dataUsed / DataUsageManager.bytesPerGb), preciseFormat.format(dataPlanLimit / DataUsageManager.bytesPerGb));
                    stats = usedLimit;
                }
            }

            overviewCards.setBoostedText(2, title, stats);
        }
    }

    /**
     * Usage is the measured value, plus usedBytes when includeExtra is set. The percentage is
     * relative to the limit, e.g. 1.5 GB of 2 GB gives 75, and 2.4 GB of 2 GB gives 120. A zero or
     * negative limit gives 0.
     */
    public void computeDataUsage() {
        dataPlanLimit = dataUsage.summary.limitBytes;
        dataUsed = dataUsage.summary.measuredUsage;
        if (dataUsage.summary.includeExtra) {
            dataUsed += dataUsage.summary.usedBytes;
        }

        if (dataPlanLimit > 0) {
            dataPercent = (dataUsed / dataPlanLimit) * 100;
        } else {
            dataPercent = 0;
        }

        if (dataPlanLimit > 0 && dataPlanLimit == dataUsed) {
            dataPercent = 100;
        }

        StorageCleaner sCleaner = StorageCleaner.getInstance(getActivity());
        // Formatted usage text feeds the unlimited-plan gauge in updateDataLabels.
        usageText = sCleaner.formatBytes(getActivity(), dataUsed);
    }

    /**
     * The gauge center always shows the RAM percent. The pre-boost text shrinks the last two
     * characters of headerText to half size, so that text needs at least two characters. The
     * boosted text reads "used X of Y" from computeRamUsage.
     */
    public void updateRamCard(RecoveryData recoverySummary) {
        computeRamUsage();

        overviewCards.setGaugeText(1, null, getString(R.string.ram), ramPercentText);

        if (!appDataNotifier.refreshScheduled && !appDataNotifier.notifyPending) {
            SpannableString ramString = new SpannableString(recoverySummary.headerText.toString());
            int ramLength = ramString.length();
            ramString.setSpan(new RelativeSizeSpan(0.5f), ramLength - 2, ramLength, 0);

            String timesString = getString(R.string.boost_ram_to_save);
            SpannableString footerText = new SpannableString(timesString);

            String footer = getString(R.string.boost);
            SpannableString footerString = new SpannableString(footer);

            overviewCards.setPreBoostText(1, ramString, footerText, footerString);
        } else {
            String title = getString(R.string.ram_optimized_title);
            String stats = getString(R.string.used_tag) + " " + ramUsedText + getString(R.string.space_of_space) + ramTotalText;
            overviewCards.setBoostedText(1, title, stats);
        }
    }

    /**
     * limitLabel is reset to null on every call so an earlier "over" or "unlimited" does not
     * persist. With no plan (pending or limit at most 0), a limited plan shows the zero text and
     * the no-plan message at footer size 32. An unlimited plan shows usage with the last two
     * characters at half size. With a plan set, the percentage is shown instead, with footer size
     * 30.
     */
    public void updateDataLabels() {
        computeDataUsage();

        limitLabel = null;
        if (dataUsage.pending || dataPlanLimit <= 0) {
            if (!dataUsage.summary.unlimited) {
                usagePercentText = new SpannableString(getString(R.string.zero_b));
                cycleLabel = getString(R.string.no_data_plan_set);
                overviewCards.setTextSize(2, R.id.guage_footer_tv, 32);
            } else {
                limitLabel = getString(R.string.unlimited);
                usagePercentText = new SpannableString(usageText);
                int dataLength = usagePercentText.length();
                usagePercentText.setSpan(new RelativeSizeSpan(0.5f), dataLength - 2, dataLength, 0);
                cycleLabel = getString(R.string.used_this_cycle);
                overviewCards.setTextSize(2, R.id.guage_footer_tv, 30);
            }
        } else {
            if (dataUsage.summary.unlimited) {
                limitLabel = getString(R.string.unlimited);
                usagePercentText = new SpannableString(usageText);
                int dataLength = usagePercentText.length();
                usagePercentText.setSpan(new RelativeSizeSpan(0.5f), dataLength - 2, dataLength, 0);
            } else {
                // E.g. 1.2 GB used of a 1 GB limit gives 120, so the label is "over" and the text
                // "120%".
                if (dataPercent > 100) {
                    limitLabel = getString(R.string.over);
                }
                // At 10% and above the percent is truncated to a whole number (87.9 gives 87).
                // Below that one decimal is kept, e.g. 4.2%.
                if (dataPercent >= 10) {
                    usagePercentText = new SpannableString(((int) dataPercent) + "%");
                } else {
                    usagePercentText = new SpannableString(oneDecimalFormat.format(dataPercent) + "%");
                }
            }
            cycleLabel = getString(R.string.used_this_cycle);
            overviewCards.setTextSize(2, R.id.guage_footer_tv, 30);
        }
    }

    /**
     * Used memory is total minus available, e.g. 3 GB total with 1.2 GB available gives 60%. It
     * assumes a positive total, since the percent divides by it.
     */
    public void computeRamUsage() {
        ResourceMonitor rm = ResourceMonitor.getInstance(getActivity());
        double ramAvailable = rm.getAvailableMemory(getActivity());
        double ramTotal = rm.getTotalMemory();
        StorageCleaner sCleaner = StorageCleaner.getInstance(getActivity());

        ramUsedText = sCleaner.formatSize(ramTotal - ramAvailable);
        ramTotalText = sCleaner.formatSize(ramTotal);

        double ramPercentUsed = ((ramTotal - ramAvailable) / ramTotal) * 100;

        // Below 10 keeps one decimal (e.g. 7.34 gives "7.3%"); otherwise wholeFormat rounds, so
        // 87.6 gives "88%".
        if (ramPercentUsed < 10) {
            ramPercentText = this.oneDecimalFormat.format(ramPercentUsed) + "%";
        } else {
            ramPercentText = this.wholeFormat.format(ramPercentUsed) + "%";
        }
    }

    @Override
    public void onInitialSetupStarted(InitialSetupNotification info) {

    }

    @Override
    public void onInitialSetupUpdated(InitialSetupNotification info) {

    }

    @Override
    public void onInitialSetupCompleted(InitialSetupNotification info) {

    }

    @Override
    public void onInitialSetupError(InitialSetupNotification info) {

    }

    @Override
    public void onSliderClick() {
        boost();
    }

    @Override
    public void onPageRefresh() {

    }

    @Override
    public void onEnableClick() {
        Bundle arg = new Bundle();
        arg.putBoolean("PERMISSION_GET_ALL_SDK", true);
        arg.putBoolean("BACKGROUND_TRANSPARENT", false);

        startActivity(Intents.createFragmentNoActionBarWithExtrasIntent(getActivity(), "Permissions Popup", arg));
        getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onPackageInstalled(ApplicationDataVO appData) {

    }

    @Override
    public void onPackageUpdated(ApplicationDataVO appData) {

    }

    @Override
    public void onPackageRemoved(ApplicationDataVO appData) {

    }

    @Override
    public void onBackgroundAppsChanged(List<ApplicationDataVO> haveData, List<ApplicationDataVO> needData) {
        // The two lists are not read; any change triggers an UpdateRunnable on uiHandler.
        uiHandler.post(new UpdateRunnable(this));
    }

    @Override
    public void update(Observable observable, Object data) {
        int flag = -1;
        if (data != null) {
            try {
                flag = (Integer) data;
            } catch (Exception ignored) {}
            // Notification codes sent by the observed models
            if (flag == 1011) {
                updateBatteryLevel(M2AppInsightInterface.getDeviceBatteryInfo());
            } else if (flag == 1014) {
                updateAllCards();
            } else if (flag == 1005) {
                updateAllCards();
            } else if (flag == 5001) {
                updateDataLabels();
                overviewCards.setGaugeSpans(2, limitLabel, cycleLabel, usagePercentText);
            }
        }
    }
}
