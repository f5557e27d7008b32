package com.pelmelix.optimizedevicelibrary.system.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelmelix.apprecs.activity.BackButtonClickListener;
import com.pelmelix.battery.BatteryRateCalculator;
import com.pelmelix.boost.ui.AutoBoostSummaryFragment;
import com.pelmelix.devicemonitorlibrary.R;
import com.pelmelix.optimizedevicelibrary.manager.AppListManager;

/**
 * Sets up the screens of BoostSystemActivity: the title and custom action bar of each named
 * screen, the auto-boost count of the summary and the store page of the rate prompt.
 */
public class BoostSystemManager {
    private static BoostSystemManager instance = null;

    public static BoostSystemManager getInstance(Context context) {
        if (instance == null) {
            instance = new BoostSystemManager();
        }
        return instance;
    }

    /**
     * Names not listed here keep the app name as their title.
     */
    private String getTitle(Activity activity, String whichFragment) {
        int title = R.string.app_name;
        if (whichFragment.equalsIgnoreCase("Boost Device")) {
            title = R.string.performance;
        } else if (whichFragment.equalsIgnoreCase("Boost Device Complete")) {
            title = R.string.you_are_a_star;
        } else if (whichFragment.equalsIgnoreCase("Apps Turn Back On")) {
            title = R.string.watching_apps;
        } else if (whichFragment.equalsIgnoreCase("White List")) {
            title = R.string.white_list_apps;
        } else if (whichFragment.equalsIgnoreCase("Boost Summary") ||
                whichFragment.equalsIgnoreCase("Boost Summary No Animation")) {
            title = R.string.boost_summary;
        } else if (whichFragment.equalsIgnoreCase("List Auto Boost")) {
            title = R.string.auto_booster_title;
        } else if (whichFragment.equalsIgnoreCase("Auto Boost")) {
            title = R.string.alarm_booster;
        } else if (whichFragment.equalsIgnoreCase("Alarm Info")) {
            title = R.string.auto_booster_about_title;
        } else if (whichFragment.equalsIgnoreCase("App Details Popup")) {
            title = R.string.app_details;
        }
        return activity.getString(title);
    }

    /**
     * Runs before the window is built, so only the window title is set here.
     */
    public void prepare(AppCompatActivity activity, String whichFragment) {
        activity.setTitle(getTitle(activity, whichFragment));
    }

    public void setUpFragment(AppCompatActivity activity, String whichFragment) {
        setUpActionBar(activity, getTitle(activity, whichFragment));
    }

    /**
     * A new auto-boost time is added, a saved one edited.
     */
    public void setUpAutoBoost(AppCompatActivity activity, boolean newAutoBoost) {
        setUpActionBar(activity, activity.getString(newAutoBoost ? R.string.add_auto_boost : R.string.edit_auto_boost));
    }

    /**
     * The custom bar with the title and the back area; its menu button belongs to the app's data
     * screen and stays hidden.
     */
    private void setUpActionBar(AppCompatActivity activity, String title) {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayOptions(16);
        actionBar.setCustomView(R.layout.fragment_holder_action_bar);
        actionBar.setBackgroundDrawable((Drawable) null);
        actionBar.setElevation(0.0F);
        Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
        parent.setContentInsetsAbsolute(0, 0);
        activity.findViewById(R.id.back_button_layout).setOnClickListener(new BackButtonClickListener(activity));
        ((TextView) activity.findViewById(R.id.actionBarText)).setText(title);
        activity.findViewById(R.id.menuButton).setVisibility(View.GONE);
    }

    /**
     * The summary's auto-boost card counts the enabled auto-boost times.
     */
    public void setSummaryFragment(Activity activity, AutoBoostSummaryFragment fragment) {
        int enabledCount = 0;
        for (AppListManager.AutoBoost autoBoost : AppListManager.getInstance(activity).getAutoBoosts()) {
            if (autoBoost.enabled) {
                enabledCount++;
            }
        }
        fragment.setAutoBoostCount(enabledCount);
    }

    /**
     * The rate prompt's yes: the rate message is turned off before the store page opens.
     */
    public void showRecommendations(Activity activity) {
        BatteryRateCalculator.getInstance(activity).disableRateMessage(activity);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(activity.getString(R.string.store_url)));
        // NEW_TASK lets the store page open in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
