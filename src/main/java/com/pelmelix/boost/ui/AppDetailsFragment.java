/*
 * Shows a popup for one app with its icon, label, RAM, mobile data and background battery figures,
 * plus a button showing whether the app is in the ignore list. onCreate takes the app from
 * AppDataNotifier's selectedApp, or finishes the activity if there is none, and registers for
 * package events. onCreateView inflates the layout, scales it and finds the views.
 * onActivityCreated wires the click listeners and fills in the figures, and onResume restyles the
 * ignore button. onActivityCreated and onResume return early when no app was selected.
 */
package com.pelmelix.boost.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.callbacks.UpdateListener;
import com.pelmelix.boost.BoostManager;
import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.devicemonitorlibrary.DrawableIds;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.PackageListener;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationLogData;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class AppDetailsFragment
extends Fragment
        implements PackageListener {
    LinearLayout ignoreButtonLayout;
    TextView addToIgnoreListText;
    ApplicationDataVO app;
    /**
     * Set in onAttach only when the host activity implements UpdateListener; otherwise it stays
     * null.
     */
    UpdateListener callback = null;
    /**
     * Shows at most one decimal and drops a trailing zero: 2.0 becomes "2" and 2.46 becomes "2.5".
     */
    DecimalFormat memoryFormat = new DecimalFormat("#.#");
    /**
     * Always shows exactly one decimal: 3 becomes "3.0".
     */
    NumberFormat usageFormat = new DecimalFormat("###0.0");
    AppDataNotifier appData;
    BoostManager boostManager;
    TransmitScheduler transmitScheduler = TransmitScheduler.getInstance();
    /**
     * Kept in step with the button by updateIgnoreButton.
     */
    boolean isIgnored = false;
    private RelativeLayout popupContainer;
    private LinearLayout viewIgnoreListLayout;
    private ImageView appIcon;
    private TextView appNameText;
    private TextView ramText;
    private TextView mobileDataText;
    private TextView batteryText;
    private TextView viewIgnoreListText;
    /**
     * Read from the fragment arguments in onCreate; it changes the link text in onActivityCreated.
     */
    boolean openedFromIgnoreList = false;
    AppPowerModel powerModel;
    private View rootView;

    public AppDetailsFragment() {
        this.powerModel = AppPowerModel.getInstance();
    }

    /**
     * Linear search of the power model's logs for the first entry whose applicationId equals this
     * app's id. It returns null when nothing matches, which the caller shows as N/A.
     */
    public ApplicationLogData findAppLog() {
        ApplicationLogData a = null;
        for (ApplicationLogData l : this.powerModel.logs) {
            if (this.app.id != l.applicationId) continue;
            a = l;
            break;
        }
        return a;
    }

    /**
     * Scales by decimal thousands. For d = 2,500,000 the GB branch gives "2.5"; for d = 350,000
     * the MB branch gives "350". Exactly 1,000,000 is not above the limit, so it shows as 1000 MB.
     */
    public String formatMemory(double d) {
        String ramSizeText;
        if (d > 1000000.0) {
            double gb = d / 1000000.0;
            ramSizeText = String.format(this.getString(StringIds.format_units_gb), this.memoryFormat.format(gb));
        } else {
            double mb = d / 1000.0;
            ramSizeText = String.format(this.getString(StringIds.format_units_mb), this.memoryFormat.format(mb));
        }
        return ramSizeText;
    }

    /**
     * Picks the largest unit whose DataUsageManager threshold the total exceeds: GB, then MB, then
     * KB. A total equal to a threshold drops to the smaller unit. For example, three times
     * bytesPerMb, still below bytesPerGb, shows "3.0" MB.
     */
    public String formatMobileUsage(ApplicationLogData a) {
        double d;
        String mUsageText;
        if (a.totalMobileDataUsage > DataUsageManager.bytesPerGb) {
            d = a.totalMobileDataUsage / DataUsageManager.bytesPerGb;
            mUsageText = String.format(this.getString(StringIds.format_units_gb), this.usageFormat.format(d));
        } else if (a.totalMobileDataUsage > DataUsageManager.bytesPerMb) {
            d = a.totalMobileDataUsage / DataUsageManager.bytesPerMb;
            mUsageText = String.format(this.getString(StringIds.format_units_mb), this.usageFormat.format(d));
        } else {
            d = a.totalMobileDataUsage / DataUsageManager.bytesPerKb;
            mUsageText = String.format(this.getString(StringIds.format_units_kb), this.usageFormat.format(d));
        }
        return mUsageText;
    }

    /**
     * Only a strictly positive back_battery is shown, as mW with one decimal (12.34 gives "12.3").
     * Zero or a negative value shows the N/A string.
     */
    public String formatBattery() {
        String batUsageText = "";
        if (this.app.back_battery > 0.0) {
            double d = this.app.back_battery;
            batUsageText = String.format(this.getString(StringIds.format_units_mw), this.usageFormat.format(d));
        } else {
            batUsageText = this.getString(StringIds.na);
        }
        return batUsageText;
    }

    /**
     * The app counts as ignored only if its id appears in appData.pendingIds. The first match sets
     * the remove label and red background, then returns.
     */
    public void updateIgnoreButton() {
        if (this.appData.pendingIds != null) {
            for (int i : this.appData.pendingIds) {
                if (this.app.id != i) continue;
                this.isIgnored = true;
                this.addToIgnoreListText.setText(this.getString(StringIds.remove_from_ignore_list));
                this.ignoreButtonLayout.setBackgroundResource(DrawableIds.curved_red_button);
                return;
            }
        }
        // Reached when pendingIds is null or contains no match for this app.
        this.isIgnored = false;
        this.addToIgnoreListText.setText(this.getString(StringIds.add_to_ignore_list));
        this.ignoreButtonLayout.setBackgroundResource(DrawableIds.main_app_button_style);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // selectedApp was null in onCreate, so the activity is already finishing and there is
        // nothing to fill in.
        if (this.app == null) {
            return;
        }
        if (this.openedFromIgnoreList) {
            this.viewIgnoreListText.setText(this.getString(StringIds.back_to_ignore_list));
        }
        // Each listener receives this fragment so it can reach its state.
        this.popupContainer.setOnClickListener(new BackButtonListener(this));
        this.viewIgnoreListLayout.setOnClickListener(new PopupCloseListener(this));
        this.ignoreButtonLayout.setOnClickListener(new IgnoreToggleListener(this));
        Drawable draw = null;
        // Any failure while loading the icon, such as a package that is no longer installed, falls
        // back to the launcher icon, so the popup still renders.
        try {
            PackageManager pm = this.getActivity().getPackageManager();
            draw = pm.getApplicationIcon(this.app.package_name);
            pm.getApplicationInfo(this.app.package_name, 0);
        } catch (Exception e) {
            e.printStackTrace();
            draw = this.getResources().getDrawable(DrawableIds.ic_launcher);
        }
        this.appIcon.setImageDrawable(draw);
        this.appNameText.setText(this.app.app_label);
        // A memory value of zero or less is shown as N/A rather than as a size.
        if (this.app.memory <= 0.0) {
            this.ramText.setText(this.getString(StringIds.na));
        } else {
            this.ramText.setText(this.formatMemory(this.app.memory));
        }
        ApplicationLogData l = this.findAppLog();
        if (l == null) {
            this.mobileDataText.setText(this.getString(StringIds.na));
        } else {
            this.mobileDataText.setText(this.formatMobileUsage(l));
        }
        this.batteryText.setText(this.formatBattery());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement UpdateListener only logs the cast failure.
            this.callback = (UpdateListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.appData = AppDataNotifier.getInstance(this.getActivity());
        this.boostManager = BoostManager.getInstance(this.getActivity());
        // Arguments are optional; without them openedFromIgnoreList stays false.
        if (this.getArguments() != null) {
            this.openedFromIgnoreList = this.getArguments().getBoolean("open_from_ignore_list", false);
        }
        // With no selected app the host activity is finished and app stays null, which is why
        // later lifecycle methods check it. Only a fragment that has an app registers for package
        // events; onDestroy unregisters.
        if (this.appData.selectedApp == null) {
            this.getActivity().finish();
        } else {
            this.app = this.appData.selectedApp;
            M2AppInsight.registerListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(LayoutResources.app_details_pop_up_fragment_layout, container, false);
        Point s = ScreenSize.getScreenSize(this.getActivity());
        // Scales the inflated tree from a 720x1280 reference design to the actual screen.
        ViewScaler.scaleViewToFit(this.rootView, s, new Point(720, 1280));
        this.popupContainer = (RelativeLayout) this.rootView.findViewById(ViewIds.popup_container);
        this.appIcon = (ImageView) this.rootView.findViewById(ViewIds.app_icon);
        this.appNameText = (TextView) this.rootView.findViewById(ViewIds.app_name_text_view);
        this.viewIgnoreListLayout = (LinearLayout) this.rootView.findViewById(ViewIds.view_ignore_list_layout);
        this.ignoreButtonLayout = (LinearLayout) this.rootView.findViewById(ViewIds.ignore_button_layout);
        this.viewIgnoreListText = (TextView) this.rootView.findViewById(ViewIds.view_ignore_list_text_view);
        this.addToIgnoreListText = (TextView) this.rootView.findViewById(ViewIds.add_to_ignore_list_text_view);
        this.ramText = (TextView) this.rootView.findViewById(ViewIds.ram_text_view);
        this.mobileDataText = (TextView) this.rootView.findViewById(ViewIds.mobile_data_text_view);
        this.batteryText = (TextView) this.rootView.findViewById(ViewIds.battery_text_view);
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        M2AppInsight.unregisterListener(this);
    }

    @Override
    public void onPackageInstalled(ApplicationDataVO applicationDataVO) {
    }

    @Override
    public void onPackageRemoved(ApplicationDataVO applicationDataVO) {
        // Closes the popup by simulating back only when the displayed app is the one removed;
        // removals of other packages are ignored.
        if (this.app.id == applicationDataVO.id) {
            this.getActivity().onBackPressed();
        }
    }

    @Override
    public void onPackageUpdated(ApplicationDataVO applicationDataVO) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.app == null) {
            return;
        }
        // Rerun on every resume so the button matches the current pendingIds.
        this.updateIgnoreButton();
    }
}
