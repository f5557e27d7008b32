/*
 * Hosts the home screen. onCreate adds a single home fragment under a fixed tag. Launches that
 * carry storage, boost or data extras are sent straight on to the matching fragment screen. The
 * activity also observes two singletons, whose updates can raise a one-time storage notification.
 * That one-time state lives in a private preferences file and is mirrored in initialCheckDone, so
 * once marked done the check is not repeated on later launches. The scroll callbacks open report
 * dialogs, metric reports or the system power usage screen.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraAlarmController;
import com.tallatra.controller.TallaTraUiController;
import com.tallatra.controller.NotificationMonitorController;
import com.tallatra.fragment.HomeFragment;
import com.tallatra.fragment.HomeOverviewFragment;
import com.tallatra.model.AlarmItem;
import com.pelmelix.cleaner.data.CacheEntry;
import com.pelmelix.cleaner.model.CleanerDataModel;
import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.metricreportslibrary.manager.ReportScheduler;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.truebooster.R;
import com.pelmelix.utility.AppMonitorManager;
import com.pelmelix.utility.listener.ScrollListener;

import java.util.Observable;
import java.util.Observer;

/**
 * Main screen activity. The home fragment is loaded into this activity.
 */
@SuppressLint("InflateParams")
public class SingleHomeFragmentActivity extends AppCompatActivity implements
        ScrollListener, Observer {

    private Fragment currentFragment;
    private TallaTraUiController controller = TallaTraUiController
            .getInstance();

    /**
     * The tag lets showHomeFragment find a fragment that the manager restored after recreation,
     * instead of adding a second one.
     */
    private String homeFragmentTag = "home_screen";

    /**
     * handleIntentExtras sets this, and onStart consumes and clears it to log one "HomePage" event
     * that names launchSource.
     */
    private boolean fromNotification = false;
    private String launchSource;

    private Handler handler = new Handler();
    private AppDataNotifier dataMonitor;
    private CleanerDataModel usageMonitor;

    /**
     * In-memory copy of the "initial_check_complete" preference; onCreate loads it and update sets
     * both together.
     */
    private boolean initialCheckDone;
    private SharedPreferences notificationPrefs;

    /**
     * Checks if there was an extra, and then start the appropriate Fragment
     *
     * @param intent Values
     */
    private void handleIntentExtras(final Intent intent) {
        // The three checks are independent, so an intent that carries several matching extras
        // starts each screen, and launchSource ends up as the last match. For example,
        // STORAGE="Storage" with DATA="Data" starts both screens and leaves launchSource at
        // "Data".
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String storage = extras.getString("STORAGE");
            String battery = extras.getString("BATTERY");
            String data = extras.getString("DATA");

            if (storage != null && storage.equalsIgnoreCase("Storage")) {
                launchSource = "Storage";
                startActivity(Intents.createFragmentIntent(this, "Storage"));
                overridePendingTransition(0, 0);
            }

            if (battery != null
                    && battery.equalsIgnoreCase("Boost Device")) {
                launchSource = "Battery";
                startActivity(Intents.createFragmentIntent(this,
                        "Boost Device"));
                overridePendingTransition(0, 0);
            }
            if (data != null && data.equalsIgnoreCase("Data")) {
                launchSource = "Data";
                startActivity(Intents.createFragmentIntent(this, "Data"));
                overridePendingTransition(0, 0);
            }

            // This is set for any intent with extras, even when none matched; launchSource then
            // keeps its earlier value, which is null on a first launch.
            fromNotification = true;
        }

    }

    /**
     * Creates HomeFragment and shows it
     */
    private void showHomeFragment() {
        // Reuses a fragment restored under the tag and adds a new one only when none exists, so
        // recreation does not stack home fragments.
        currentFragment = getSupportFragmentManager().findFragmentByTag(homeFragmentTag);
        if (currentFragment == null) {
            // The literals differ even ignoring case, so HomeOverviewFragment is the one created.
            if ("TrueBooster".equalsIgnoreCase("TallaTra")) {
                currentFragment = new HomeFragment();
            } else {
                currentFragment = new HomeOverviewFragment();
            }
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_holder, currentFragment,
                    homeFragmentTag);
            fragmentTransaction.commit();
        }
    }

    /**
     * Shows the report dialog for the given position
     *
     * @param pos type
     * @param i
     */
    @Override
    public void onSnapped(final int pos, final int i) {
        ReportScheduler.getInstance().showDialog(this, pos, i);
    }

    /**
     * Opens the metric reports, or the system's power usage summary when i is 0
     *
     * @param pos type
     * @param i
     */
    @Override
    public void onScrolled(final int pos, final int i) {
        if (i != 0) {
            startActivity(Intents.createMetricReportsIntent(this, pos));
            overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
        } else {
            startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
            overridePendingTransition(R.anim.right_slide_in, R.anim.flipout);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, without popping any fragment back stack entries.
        finish();
    }

    /**
     * Called when the activity is first created.
     */
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_stars_single_fragment_activity_layout);
        controller.setupHomeActionBar(this);

        // The observers are registered before the storage refresh is requested. onDestroy removes
        // both.
        dataMonitor = AppDataNotifier.getInstance(this);
        dataMonitor.addObserver(this);
        
        usageMonitor = CleanerDataModel.getInstance();
        usageMonitor.addObserver(this);
        StorageCleaner.getInstance(this).requestRefresh();

        // Initial notification registrations
        this.notificationPrefs = getSharedPreferences("initial_notification",
                Context.MODE_PRIVATE);
        // Reads false on a first install, which leaves the one-time storage notification pending.
        this.initialCheckDone = notificationPrefs.getBoolean(
                "initial_check_complete", false);

        // Handles the extras of the launch intent here; later intents come in through onNewIntent.
        handleIntentExtras(getIntent());
        showHomeFragment();
        // dataManager is refreshed only when monitor is set; this one check guards both calls.
        if (TallaTraApplication.monitor != null) {
            TallaTraApplication.monitor.requestRefresh();
            TallaTraApplication.dataManager.scheduleUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, each singleton would keep a reference to this destroyed activity and keep
        // calling update on it.
        this.dataMonitor.deleteObserver(this);
        this.usageMonitor.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentExtras(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TallaTraApplication.instance.setResumed(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TallaTraApplication.instance.setResumed(true);
        // Clears pending notifications each time the home screen comes to the front.
        TallaTraAlarmController.getInstance().cancelAllNotifications();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        controller.analytics.startSession(this);

        // Logs the launch source once per notification launch; clearing the flag keeps later
        // restarts from logging it again.
        if (fromNotification) {
            controller.analytics.logEventWithParam("HomePage", "FromNotification",
                    launchSource);
            fromNotification = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.analytics.endSession(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // If data is not an integer, the unboxing cast fails, the exception is swallowed and
        // result stays -1, so nothing happens. Of the integer codes, only 10000 leads to more
        // work.
        if (data != null) {
            int result = -1;
            try {
                result = (int) data;
            } catch (Exception e) {
            }

            if (result != 1006 && result != 1005 && result != 1010) {

                if (result == 10000) {

                    // Initial storage notification, sent only once
                    if (!this.initialCheckDone && !usageMonitor.scanned) {
                        SharedPreferences.Editor editor = notificationPrefs.edit();

                        AlarmItem item = new AlarmItem();
                        item.id = 1000004;
                        // Adds up the sizes of all cache entries. Entries of 300 and 700 bytes,
                        // for example, give 1000, which StorageCleaner formats into the message. A
                        // null list leaves sum at 0.
                        long sum = 0;
                        if (CleanerDataModel.getInstance().cacheEntries != null) {
                            for (CacheEntry entry : CleanerDataModel.getInstance().cacheEntries) {
                                sum += entry.size;
                            }
                        }
                        item.title = TallaTraApplication.instance.getString(R.string.initial_storage_alarm_title);
                        item.message =
                                String.format(TallaTraApplication.instance.getString(R.string.initial_storage_alarm_action),
                                        StorageCleaner.getInstance(this).formatBytes(this, sum));

                        // On Lollipop and later, the check completes only once
                        // READ_EXTERNAL_STORAGE is granted. Until then nothing is stored, and a
                        // later 10000 update tries again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            if (AppMonitorManager.getInstance((Context) this)
                                    .isPermissionGranted("android.permission.READ_EXTERNAL_STORAGE")) {
                                // A zero total shows nothing but still marks the check done, so it
                                // is not tried again.
                                if (sum > 0) {
                                    // Show Notification
                                    NotificationMonitorController.getInstance()
                                            .showCustomNotification(item);
                                }

                                editor.putBoolean("initial_check_complete",
                                        true);
                                editor.commit();

                                this.initialCheckDone = true;
                            }
                        } else {

                            // Before Lollipop there is no permission check: the plain notification
                            // is used and the check is always marked done.
                            if (sum > 0) {
                                // Show Notification
                                NotificationMonitorController.getInstance()
                                        .showNotification(item);
                            }

                            editor.putBoolean("initial_check_complete", true);
                            editor.commit();

                            this.initialCheckDone = true;
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onAppDataChanged(ApplicationDataVO appData) {

    }

}
