package com.pelmelix.optimizedevicelibrary.system.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Window;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.boost.ui.AppDetailsFragment;
import com.pelmelix.boost.ui.AppsTurnBackOnFragment;
import com.pelmelix.boost.ui.AutoBoostSummaryFragment;
import com.pelmelix.boost.ui.BoostCompleteFragment;
import com.pelmelix.boost.ui.OptimizeDeviceFragment;
import com.pelmelix.boost.ui.TutorialFragment;
import com.pelmelix.boost.ui.WhiteListFragment;
import com.pelmelix.callback.PermissionRequestListener;
import com.pelmelix.callbacks.AppDataListener;
import com.pelmelix.callbacks.DataReadyListener;
import com.pelmelix.callbacks.DismissListener;
import com.pelmelix.callbacks.PageChangeListener;
import com.pelmelix.callbacks.PageSelectListener;
import com.pelmelix.callbacks.ScreenCallback;
import com.pelmelix.callbacks.UpdateListener;
import com.pelmelix.devicemonitorlibrary.R;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.optimizedevicelibrary.fragment.AlarmInfoFragment;
import com.pelmelix.optimizedevicelibrary.fragment.AutoBoostFragment;
import com.pelmelix.optimizedevicelibrary.fragment.ListAutoBoostFragment;
import com.pelmelix.optimizedevicelibrary.listener.fragment.AutoBoostListListener;
import com.pelmelix.optimizedevicelibrary.listener.fragment.AutoBoostListener;
import com.pelmelix.optimizedevicelibrary.system.manager.BoostSystemManager;
import com.pelmelix.optimizedevicelibrary.system.navigation.IntentHelper;
import com.pelmelix.utility.FlurryTracker;

/**
 * A single activity class serves many screens. The "whichFragment" extra selects both the window
 * style and the fragment, and each navigation starts a new instance under another name through
 * IntentHelper.
 */
public class BoostSystemActivity extends AppCompatActivity
        implements PageSelectListener, PageChangeListener,
        UpdateListener, DismissListener, AppDataListener, AutoBoostListListener,
        AutoBoostListener,
        DataReadyListener, ScreenCallback,
        PermissionRequestListener {

    /* The fragment that will be shown when the activity is activated by the user */
    private Fragment fragment;

    /* The string that determines the fragment being shown to the user */
    private String whichFragment = null;

    private Handler handler = new Handler();
    private Runnable permissionTask = new PermissionTask(this);

    /**
     * This is static, so every instance shares it. showRocket goes into the summary's arguments.
     */
    static boolean showRocket = true;

    /* Boost state (a boost under way or done) and the app chosen for the details popup */
    AppDataNotifier deviceHelper;
    FlurryTracker eventTracker = new FlurryTracker();
    BoostSystemManager systemManager;
    private Context context;

    /**
     * When the activity is created, get the boost manager to help the activity
     * perform the actions it wants and determine which fragment the activity should show.
     *
     * @param savedInstanceState	Information about a saved instance of the activity
     *
     * @return void
     */

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The screen name is resolved first because the window feature must be requested before
        // super.onCreate and setContentView.
        if (getIntent().getExtras() != null) {
            whichFragment = getIntent().getExtras().getString("whichFragment");
        }
        deviceHelper = AppDataNotifier.getInstance(getApplicationContext());
        systemManager = BoostSystemManager.getInstance(getApplicationContext());

        // With no name given, the summary is shown without animation once a boost has started or
        // finished. Otherwise the boost screen is shown.
        if (whichFragment == null) {
            if (deviceHelper.refreshScheduled || deviceHelper.notifyPending) {
                whichFragment = "Boost Summary No Animation";
            } else {
                whichFragment = "Boost Device";
            }
        }
        // prepare always receives the final name, after the default has been applied.
        systemManager.prepare(this, whichFragment);
        // These three screens get no title and the layout without an action bar. The same three
        // names are checked again below for the layout and the setup, so all three lists must stay
        // in step.
        if (whichFragment.equals("Alarm Info") ||
                whichFragment.equals("Optimize Tutorial") ||
                whichFragment.equals("App Details Popup")) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            /* Request an action bar that overlays the content */
            supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);
        }
        super.onCreate(savedInstanceState);
        if (whichFragment.equals("Alarm Info") ||
                whichFragment.equals("Optimize Tutorial") ||
                whichFragment.equals("App Details Popup")) {
            setContentView(R.layout.fragment_holder_no_action_bar_activity);
        } else {
            setContentView(R.layout.bs_boost_system_layout);
        }

        context = this;

        // "Auto Boost" uses setUpAutoBoost, and every other name except the three title-less
        // screens uses setUpFragment ("Boost Device" too: the performance menu belongs to the app).
        if (!whichFragment.equals("Alarm Info") &&
                !whichFragment.equals("Optimize Tutorial") &&
                !whichFragment.equals("App Details Popup")) {
            if (whichFragment.equalsIgnoreCase("Auto Boost")) {
                // This is true when no "alarmId" extra was supplied or when it equals -1.
                // onAutoBoostRequested sets it to the requested time ID.
                final boolean booster = (getIntent().getIntExtra("alarmId", -1) == -1);
                systemManager.setUpAutoBoost(this, booster);
            } else {
                systemManager.setUpFragment(this, whichFragment);
            }
        }

        /* Show the corresponding fragment to the whichFragment string */
        showFragment(whichFragment);
    }

    /**
     * Called when an activity you launched exits,
     * giving you the reqCode you started it with,
     * the resCode it returned, and any additional data from it.
     *
     * @param reqCode		An int, the request code
     * @param resCode		An int, the result code
     * @param intent		The intent that will receive
     * 						the request and result codes
     *
     * @return void
     */

    @Override
    protected void onActivityResult(int reqCode, int resCode, final Intent intent) {
        super.onActivityResult(reqCode, resCode, intent);
    }

    /**
     * onStart: Register this activity with the event tracker
     *
     * @return void
     */
    @Override
    protected void onStart() {
        super.onStart();
        eventTracker.startSession(this);
    }

    /**
     * onStop: Unregister this activity from the event tracker
     *
     * @return void
     */
    @Override
    protected void onStop() {
        super.onStop();
        eventTracker.endSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Go back with a fade transition
     *
     * @return void
     */

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Replace the fragment inside the fragment_holder
     * view to a fragment specified by the whichFragment param
     *
     * @param whichFragment 	Tag of the fragment to show
     * 							in the fragment holder view
     *
     * @return void
     */
    private void showFragment(final String whichFragment) {
        final FragmentManager mFragmentManager = getSupportFragmentManager();
        // A fragment already added under this tag is reused, so the arguments and setup below
        // apply only when the fragment is first created.
        fragment = mFragmentManager.findFragmentByTag(whichFragment);
        if (fragment == null) {
            if (whichFragment.equalsIgnoreCase("Boost Device")) {
                fragment = new OptimizeDeviceFragment();
            } else if (whichFragment.equalsIgnoreCase("Boost Device Complete")) {
                fragment = new BoostCompleteFragment();
                fragment.setArguments(getIntent().getExtras());
            } else if (whichFragment.equalsIgnoreCase("App Details Popup")) {
                fragment = new AppDetailsFragment();
            } else if (whichFragment.equalsIgnoreCase("Apps Turn Back On")) {
                fragment = new AppsTurnBackOnFragment();
            } else if (whichFragment.equalsIgnoreCase("White List")) {
                Bundle bundle = new Bundle();
                bundle.putInt("whichWhiteList", 1);
                fragment = new WhiteListFragment();
                fragment.setArguments(bundle);
            } else if (whichFragment.equalsIgnoreCase("Boost Summary") ||
                    whichFragment.equalsIgnoreCase("Boost Summary No Animation")) {
                // The summary counts the apps turned back on itself, from the tracked apps.
                fragment = new AutoBoostSummaryFragment();
                // The new summary fragment is registered with the manager before its arguments are
                // built.
                systemManager.setSummaryFragment(this, (AutoBoostSummaryFragment)fragment);

                // These flags are written into this activity's own intent before getExtras is read
                // for setArguments, so they reach the fragment.
                if (whichFragment.equalsIgnoreCase("Boost Summary No Animation")) {
                    getIntent().putExtra("goto_summary", true);
                }
                getIntent().putExtra("show_rocket", showRocket);
                fragment.setArguments(getIntent().getExtras());
            } else if (whichFragment.equalsIgnoreCase("List Auto Boost")) {
                fragment = new ListAutoBoostFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("alarmBooster", true);
                fragment.setArguments(bundle);
            } else if (whichFragment.equalsIgnoreCase("Auto Boost")) {
                fragment = new AutoBoostFragment();
                // getExtras cannot be null here, because the name "Auto Boost" can only come from
                // the intent's extras. The flag is added to that same bundle.
                Bundle bundle = getIntent().getExtras();
                bundle.putBoolean("alarmBooster", true);
                fragment.setArguments(bundle);
            } else if (whichFragment.equalsIgnoreCase("Alarm Info")) {
                fragment = new AlarmInfoFragment();
            } else if (whichFragment.equalsIgnoreCase("Optimize Tutorial")) {
                fragment = new TutorialFragment();
            }

            final FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.add(R.id.fragment_holder, fragment, whichFragment);
            mFragmentTransaction.commit();
        }
    }

    private void startDetailsActivity(final String whichFragment, final Bundle extras) {
        startActivity(IntentHelper.getBoostSystemIntent(this, whichFragment, extras));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Starts the boost summary activity after the boost completes
     *
     * @return void
     */
    @Override
    public void onSliderClick() {
        eventTracker.logEvent("SeeAppsBackOn");
        // Below API 19 the summary is opened without its animation.
        if (Build.VERSION.SDK_INT < 19) {
            startActivity(IntentHelper.getBoostSystemIntent(this, "Boost Summary No Animation", null));
        } else {
            startActivity(IntentHelper.getBoostSystemIntent(this, "Boost Summary", null));
        }
        overridePendingTransition(android.R.anim.fade_in, R.anim.activity_fade_out);
        // The boost is reset 500 ms after the summary activity has been started.
        handler.postDelayed(new ResetBoostTask(this), 500);
    }

    /**
     * Tracks the auto optimize click and then starts the list auto
     * boost activity.
     *
     * @return void
     */
    @Override
    public void onPageRefresh() {
        eventTracker.logEvent("HomeAutoOptimize");
        startActivity(IntentHelper.getBoostSystemIntent(this, "List Auto Boost", null));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Opens the details popup for the selected app.
     *
     * @return void
     */
    @Override
    public void onAppDataUpdated(final ApplicationDataVO appDataVO) {
        boolean openFromIgnoreList = false;

        // When the call comes from the white list screen, that fragment is notified first, and the
        // popup is told it was opened from the ignore list.
        if (whichFragment.equalsIgnoreCase("White List")) {
            ((WhiteListFragment)fragment)
                    .saveSelection();
            openFromIgnoreList = true;
        }
        // The selected app reaches the popup through the shared helper, not through the intent.
        deviceHelper.selectedApp = appDataVO;
        Bundle bundle = new Bundle();
        bundle.putBoolean("open_from_ignore_list", openFromIgnoreList);
        startDetailsActivity("App Details Popup", bundle);
    }

    @Override
    public void onPageChanged() {
        startDetailsActivity("Optimize Tutorial", null);
    }

    @Override
    public void onDataReady() {
        startActivity(IntentHelper.getBoostSystemIntent(this, "Apps Turn Back On", null));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onShow() {
        systemManager.showRecommendations(this);
    }


    @Override
    public void onHide() {
        sendFeedback();
    }

    public void sendFeedback() {
        final Intent sendEmailIntent = new Intent(Intent.ACTION_SEND);
        sendEmailIntent.setType("application/octet-stream");
        // EXTRA_EMAIL takes an array of recipient addresses, here a single entry.
        sendEmailIntent.putExtra(Intent.EXTRA_EMAIL,  new String[]{ getString(R.string.support_email) });
        sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.feedback));

        // The chooser lets the user pick the sending app and uses the app name as its title.
        startActivity(Intent.createChooser(sendEmailIntent, getString(R.string.app_name)));
    }

    @Override
    public void requestPermissions(final Bundle bundle) {
        // This uses the context stored in onCreate. The popup opens in a separate activity under
        // the name "Permissions Popup".
        startActivity(IntentHelper.getPopupIntent(context, "Permissions Popup", bundle));
        overridePendingTransition(android.R.anim.fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onDismiss() {
        // The same runnable instance is posted on every call, 400 ms later on the main thread.
        handler.postDelayed(permissionTask, 400);
    }

    @Override
    public void openWhiteList() {
        startActivity(IntentHelper.getBoostSystemIntent(this, "White List", null));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onWhiteListRequested(int whichWhiteList, Activity activity) {
        // Only white list 1 is handled, and any other value does nothing. The transition is
        // applied to the calling activity, which may differ from this one.
        if (whichWhiteList == 1) {
            Intent whiteListIntent = IntentHelper.getBoostSystemIntent(activity, "White List", null);
            whiteListIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(whiteListIntent);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void onAutoBoostRequested(int timeID, Activity activity) {
        Intent autoBoostIntent = IntentHelper.getBoostSystemIntent(this, "Auto Boost", null);
        autoBoostIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // onCreate reads this ID, so the new screen passes false as the booster flag unless the ID
        // is -1.
        autoBoostIntent.putExtra("alarmId", timeID);
        startActivity(autoBoostIntent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }
}
