/*
 * Hosts one fragment, chosen by the "whichFragment" intent extra, in a window with no title. Only
 * the "Permissions Popup" tag maps to a fragment, a PermissionFragment. Permission results are
 * logged as allow or deny events and forwarded to that fragment. onExtrasReady stores a result
 * bundle and posts ShowFragmentTask on the main handler 400 ms later. onCreate starts a background
 * HandlerThread, and onDestroy clears both handlers and shuts that thread down.
 */
package com.pelmelix.optimizedevicelibrary.system.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.pelmelix.b.PermissionFragment;
import com.pelmelix.callback.PermissionCallback;
import com.pelmelix.devicemonitorlibrary.R;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.pelmelix.utility.AppMonitorManager;

public class AllSystemsNoActionBarActivity extends AppCompatActivity implements PermissionCallback {

    /**
     * Starts empty so that, when the intent has no extras, showFragment still receives a string.
     */
    private String whichFragment = "";
    private Fragment currentFragment;
    private Bundle fragmentArgs;

    private HandlerThread fragmentThread;
    private Handler fragmentHandler;

    private Handler handler = new Handler();
    /**
     * One Runnable instance per activity, so the post in onExtrasReady can be cancelled by
     * removeCallbacksAndMessages in stopFragmentThread.
     */
    private Runnable showFragmentTask = new ShowFragmentTask(this);
    /* The permission manager; its event logger tracks the popup's events */
    AppMonitorManager deviceHelper;

    Bundle resultBundle;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_holder_no_action_bar_activity);
        deviceHelper = AppMonitorManager.getInstance(this);

        // The looper exists only after start(), so fragmentHandler has to be built after this
        // call.
        fragmentThread = new HandlerThread("FragmentNoActionbarHolderThread");
        fragmentThread.start();
        fragmentHandler = new Handler(fragmentThread.getLooper());

        if (getIntent().getExtras() != null) {
            whichFragment = getIntent().getExtras().getString("whichFragment");
            // The whole extras bundle, including the whichFragment key, is kept as the fragment's
            // arguments.
            fragmentArgs = getIntent().getExtras();
        } else {
            onBackPressed();
        }

        showFragment(whichFragment);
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

        // Reuses a fragment already attached under this tag, for example after the activity is
        // recreated, so no duplicate is added. In that case nothing else in this method runs.
        currentFragment = mFragmentManager.findFragmentByTag(whichFragment);
        if (currentFragment == null) {
            // Only this tag creates a fragment. Any other tag leaves currentFragment null, and the
            // activity backs out below.
            if (whichFragment.equalsIgnoreCase("Permissions Popup")) {
                currentFragment = new PermissionFragment();
            }

            if (currentFragment != null) {
                if (fragmentArgs != null) {
                    currentFragment.setArguments(fragmentArgs);
                }
				/* Begin the transaction */
                final FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();

                /* Put the new fragment into the container */
                mFragmentTransaction.add(R.id.fragment_holder, currentFragment, whichFragment);
                mFragmentTransaction.commit();
            } else {
                onBackPressed();
            }

        }
    }

    /**
     * onStart: Register this activity with the event tracker
     *
     * @return void
     */
    @Override
    protected void onStart() {
        super.onStart();
        deviceHelper.eventLogger.startSession(this);
    }

    /**
     * onStop: Unregister this activity from the event tracker
     *
     * @return void
     */
    @Override
    protected void onStop() {
        super.onStop();
        deviceHelper.eventLogger.endSession(this);
    }

    /**
     * Go back with a fade transition
     *
     * @return void
     */

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, R.anim.activity_fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopFragmentThread();
    }

    public void stopFragmentThread() {
        // Removes every pending runnable from both handlers, including a delayed ShowFragmentTask,
        // so none runs after destruction.
        handler.removeCallbacksAndMessages(null);
        fragmentHandler.removeCallbacksAndMessages(null);
        try {
            // quit stops the looper. join then waits at most 5000 ms, so onDestroy cannot block
            // without limit.
            fragmentThread.quit();
            fragmentThread.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onExtrasReady(final Bundle resultBundle) {
        // Stored before the post, so the value is in place when the task runs 400 ms later.
        this.resultBundle = resultBundle;
        handler.postDelayed(showFragmentTask, 400);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Request code 0 and empty result arrays are ignored. Only the first grant result decides
        // allow or deny.
        if (requestCode != 0 && grantResults.length > 0) {
            final boolean allow = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
            // Each of the three request codes has its own allow/deny event pair. The first two are
            // also written to AppLogger; the third goes to the event logger only. An unmatched
            // code logs nothing but still reaches the fragment below.
            if (requestCode == 12341) {
                if (allow) {
                    deviceHelper.eventLogger.logEvent("MPhoneStateAllow");
                    AppLogger.log(this, "Permissions", "MPhoneStateAllow", "");
                } else {
                    deviceHelper.eventLogger.logEvent("MPhoneStateDeny");
                    AppLogger.log(this, "Permissions", "MPhoneStateDeny", "");
                }
            } else if (requestCode == 87634) {
                if (allow) {
                    deviceHelper.eventLogger.logEvent("MLocationAccessAllow");
                    AppLogger.log(this, "Permissions", "MLocationAccessAllow", "");
                } else {
                    deviceHelper.eventLogger.logEvent("MLocationAccessDeny");
                    AppLogger.log(this, "Permissions", "MLocationAccessDeny", "");
                }
            } else if (requestCode == 65345) {
                if (allow) {
                    deviceHelper.eventLogger.logEvent("MExternalStorageAllow");
                } else {
                    deviceHelper.eventLogger.logEvent("MExternalStorageDeny");
                }
            }
            // The cast holds because this tag only ever creates a PermissionFragment.
            if (whichFragment.equalsIgnoreCase("Permissions Popup")) {
                ((PermissionFragment)currentFragment).onPermissionResult(allow);
            }
        }
    }
}
