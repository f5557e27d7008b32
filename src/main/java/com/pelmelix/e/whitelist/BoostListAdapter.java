package com.pelmelix.e.whitelist;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmelix.devicemonitorlibrary.DrawableIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.AnimRes;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DeviceBatteryListener;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is the controller between the app list and
 * the App list view.
 */
public class BoostListAdapter extends BaseAdapter implements DeviceBatteryListener {

    // Fields related to animating in the row items.
    private int lastAnimatedPosition;

    // Helper fields
    Activity activity;
    /**
     * refresh() replaces this with appSource.listeners by reference, so selection flags are
     * changed on that shared list.
     */
    List<com.pelmelix.devicemonitorlibrary.data.AppSelection> appItems;
    Resources resources;
    // Layout related fields
    private LayoutInflater inflater;
    /**
     * Stays null when the activity does not implement AppDataListener. Clicking an app card then
     * does nothing.
     */
    com.pelmelix.callbacks.AppDataListener listener = null;
    // Battery Related Data
    private NumberFormat batteryFormat = new DecimalFormat("###0.0");
    // Mode 1 shows only the battery total in the header; any other mode
    // also shows the RAM and mobile data totals.
    int mode;
    // The header for the layout, shown at list position 0.
    com.pelmelix.view.StoppedAppsView header;
    // Data Provider - Backend
    private com.pelmelix.boost.BoostManager dataProvider;
    com.pelmelix.appdata.AppDataNotifier appSource;
    /**
     * 0 means the level is not known yet. refresh() then resolves it once from the current battery
     * info.
     */
    int batteryLevel = 0;
    /**
     * Header updates are posted here because refresh() also runs from battery callbacks.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler tracker;

    public BoostListAdapter(Activity activity, int mode) {
        this.activity = activity;
        appItems = new ArrayList<com.pelmelix.devicemonitorlibrary.data.AppSelection>();

        tracker = com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler.getInstance();

        // Get the Data Provider of Select Apps.
        dataProvider = com.pelmelix.boost.BoostManager.getInstance(activity);
        appSource = com.pelmelix.appdata.AppDataNotifier.getInstance(activity);

        resources = this.activity.getResources();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Initialize animation fields.
        this.mode = mode;
        // Rows at or below this position appear without animation.
        lastAnimatedPosition = 0;
        // The cast throws when the activity does not implement the interface. The exception is
        // caught and listener stays null.
        try {
            listener = (com.pelmelix.callbacks.AppDataListener) activity;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ArrayList<View> fragmentViews = new ArrayList<View>();

        // Mode 1 builds one summary page; other modes build three. BatteryUpdateRunnable addresses
        // these pages as indexes 0 to 2 (battery, RAM, mobile data).
        if (this.mode == 1) {
            // Mode 1 only needs the battery view.
            fragmentViews.add(com.pelmelix.view.StoppedAppsView.createStoppedAppView(activity, "", "", ""));
        } else {
            fragmentViews.add(com.pelmelix.view.StoppedAppsView.createStoppedAppView(activity, "", "", ""));
            fragmentViews.add(com.pelmelix.view.StoppedAppsView.createStoppedAppView(activity, "", "", ""));
            fragmentViews.add(com.pelmelix.view.StoppedAppsView.createStoppedAppView(activity, "", "", ""));
        }

        header = new com.pelmelix.view.StoppedAppsView(activity, fragmentViews, true);
        header.setActivityTagString("Boost");
        header.checkAllAppsCheckBox.setOnClickListener(new SelectAllClickListener(this));
    }

    /**
     * Only rows past the furthest position animated so far slide in. For example, after rows 1 to
     * 5 have animated, scrolling back to row 3 shows it at once, while row 6 still slides in.
     */
    private void startItemAnimation(View row, int position) {
        // Then we need to animate them in, but only if this
        // row is after the one we last animated. If the position
        // is less than our currently animated to row, then that
        // animation happened before we start them moving so that
        // we don't get 'spastic' component animation as rows
        // go invisible and then pop in later. If they're less
        // than our current starting point we just have to show
        // them all of the time since they can't be rendered in
        // at this point anyway.
        if (position > lastAnimatedPosition) {
            // Then we can perform our animation on the row
            // for select apps, we animate the row coming from left
            Animation itemAnimation = AnimationUtils.loadAnimation(activity, AnimRes.push_left_in);

            row.startAnimation(itemAnimation);
            lastAnimatedPosition = position;
        }
    }

    /**
     * The header box is checked only when every item is selected. An empty list leaves it checked.
     */
    final void updateSelectAll() {
        for (int y = 0; y < appItems.size(); y++) {
            if (!appItems.get(y).selected) {
                header.checkAllAppsCheckBox.setChecked(false);
                return;
            }
        }
        header.checkAllAppsCheckBox.setChecked(true);
    }

    /**
     * Position 0 is the header, so list position 1 maps to index 0. Passing 0 throws.
     */
    public com.pelmelix.devicemonitorlibrary.data.AppSelection getAppItem(int position) {
        // We have to subtract 1 because of the ListView header.
        return appItems.get(position - 1);
    }

    /**
     * Reloads the items and recomputes the summary texts on the calling thread. The header update
     * is then posted, and it ends with notifyDataSetChanged.
     */
    public void refresh() {
        // Get the new list of app selections
        appItems = appSource.listeners;
        updateSelectAll();

        // Build the summary for the selected apps
        com.pelmelix.recoverymodel.RecoveryData uiSummary = dataProvider.buildSummary(activity, dataProvider.getSelectedApps(), 0.5f);
        com.pelmelix.battery.ResourceMonitor resourceMonitor = com.pelmelix.battery.ResourceMonitor.getInstance(activity);

        // ram usage:
        double availableRam = resourceMonitor.getAvailableMemory(activity);
        double totalRam = resourceMonitor.getTotalMemory();
        // For example, a total of 4000 with 1500 available gives 2500 used. Both values go to
        // formatSize in the same units.
        double usedRam = totalRam - availableRam;

        String usedRamText = com.pelmelix.battery.StorageCleaner.getInstance(activity).formatSize(usedRam);
        String totalRamText = com.pelmelix.battery.StorageCleaner.getInstance(activity).formatSize(totalRam);

        // data usage:
        double dataUsed = com.pelmelix.cleaner.model.AppPowerModel.getInstance().summary.measuredUsage;
        String dataUsedText = com.pelmelix.battery.StorageCleaner.getInstance(activity).formatBytes(activity, dataUsed);

        // The level is fetched here only while it is unknown; after that the battery callbacks
        // supply it.
        if (batteryLevel == 0) {
            DeviceBatteryInfo info = M2AppInsightInterface.getDeviceBatteryInfo();
            batteryLevel = com.pelmelix.battery.BatteryRateCalculator.getInstance(activity).resolveBatteryLevel(activity, info);
        }

        // UI updating always needs to happen in the UI thread.
        handler.post(new BatteryUpdateRunnable(this, uiSummary, usedRamText, totalRamText, dataUsedText));
    }


    /**
     * One extra row for the header, so an empty app list still yields a count of 1.
     */
    @Override
    public int getCount() {
        // We have to add 1 for the ListView header.
        return appItems.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Calling this with 0 throws, because the header has no app item.
        return getAppItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain list positions, counting the header as 0.
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup arg2) {
        // Initially the the 0 position is where our header appears.
        if (position == 0) {
            // The same header view is returned for position 0 on every call, and its wave
            // animation restarts on each bind.
            header.setupWaveAnimation();
            header.startWaveAnimations();
            return header.scrollViewLayout;
        }

        BoostRowHolder rowHolder;

        if (row == null) {
            // Then create a new row view
            row = inflater.inflate(LayoutResources.boost_list_row, arg2, false);
            ViewScaler.scaleViewToFit(row, ScreenSize.getScreenSize(activity), new Point(720, 1280));

            // And make a holder for it
            rowHolder = new BoostRowHolder();
            row.setTag(rowHolder);

            rowHolder.nameView = (TextView) row.findViewById(ViewIds.app_name_text_view);
            rowHolder.iconView = (ImageView) row.findViewById(ViewIds.app_icon);
            rowHolder.valueView = (TextView) row.findViewById(ViewIds.value_text_view);
            rowHolder.toggle = (CheckBox) row.findViewById(ViewIds.app_toggle_button);
            rowHolder.rowView = row.findViewById(ViewIds.list_row_holder);
            rowHolder.cardView = (CardView) row.findViewById(ViewIds.card_view);
        } else {
            // Othwise, let's reuse the row view and just
            // update the fields
            rowHolder = (BoostRowHolder) row.getTag();
            // A recycled view without a holder tag is not reused; a new row is inflated instead.
            if (rowHolder == null) {
                // Then create a new row view
                row = inflater.inflate(LayoutResources.boost_list_row, arg2, false);
                ViewScaler.scaleViewToFit(row, ScreenSize.getScreenSize(activity), new Point(720, 1280));

                // And make a holder for it
                rowHolder = new BoostRowHolder();
                row.setTag(rowHolder);

                rowHolder.nameView = (TextView) row.findViewById(ViewIds.app_name_text_view);
                rowHolder.iconView = (ImageView) row.findViewById(ViewIds.app_icon);
                rowHolder.valueView = (TextView) row.findViewById(ViewIds.value_text_view);
                rowHolder.toggle = (CheckBox) row.findViewById(ViewIds.app_toggle_button);
                rowHolder.rowView = row.findViewById(ViewIds.list_row_holder);
                rowHolder.cardView = (CardView) row.findViewById(ViewIds.card_view);
            }
        }

        // List position 1 is appItems index 0.
        int currentPosition = position - 1; // We subtract by one for ListView header

        // In case we need to store the application information as
        // a tag.
        if (currentPosition >= 0 && currentPosition < appItems.size()) {
            com.pelmelix.devicemonitorlibrary.data.AppSelection currentItem = appItems.get(currentPosition);

            Drawable icon;
            String label;
            // If the package cannot be resolved, the row shows the launcher icon and uses the
            // package name as its label.
            try {
                PackageManager packageManager = activity.getPackageManager();
                icon = packageManager.getApplicationIcon(currentItem.appData.package_name);
                label = packageManager.getApplicationLabel(
                        packageManager.getApplicationInfo(currentItem.appData.package_name, 0)
                ).toString();
            } catch (Exception ex) {
                ex.printStackTrace();
                icon = activity.getResources().getDrawable(DrawableIds.ic_launcher);
                label = currentItem.appData.package_name;
            }

            rowHolder.packageName = currentItem.appData.package_name;
            rowHolder.nameView.setText(label);
            rowHolder.iconView.setImageDrawable(icon);
            // Hidden first. It is shown below only when there is a positive battery figure.
            rowHolder.valueView.setVisibility(View.INVISIBLE);
            // setChecked does not fire the click listener, so binding never toggles the selection.
            rowHolder.toggle.setChecked(currentItem.selected);

            // Both listeners capture the appItems index (position minus 1), not the list position.
            rowHolder.toggle.setOnClickListener(new AppUncheckClickListener(this, currentPosition));
            rowHolder.cardView.setOnClickListener(new AppDetailsClickListener(this, currentPosition));

            if (currentItem.appData.back_battery > 0) {
                rowHolder.valueView.setVisibility(View.VISIBLE);
                // Formatted with one decimal and no grouping. For example, 12.34 becomes "12.3"
                // and 1234.5 stays "1234.5" inside the mW unit string.
                rowHolder.valueView.setText(String.format(activity.getString(StringIds.format_units_mw), batteryFormat.format(currentItem.appData.back_battery)));
            } else {
                rowHolder.valueView.setVisibility(View.GONE);
            }

            // Start the animations here.
            startItemAnimation(row, position);
        }

        return (row);
    }

    @Override
    public void onBatteryLevelChanged(DeviceBatteryInfo deviceBatteryInfo) {
        // Both battery callbacks store the new level and rebuild the header. Plugged-state changes
        // are ignored.
        batteryLevel = deviceBatteryInfo.getBatteryLevel();
        refresh();
    }

    @Override
    public void onBatteryPluggedStateChanged(DeviceBatteryInfo deviceBatteryInfo) {

    }

    @Override
    public void onBatteryStatusChanged(DeviceBatteryInfo deviceBatteryInfo) {
        batteryLevel = deviceBatteryInfo.getBatteryLevel();
        refresh();
    }
}
