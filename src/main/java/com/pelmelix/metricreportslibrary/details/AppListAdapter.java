/*
 * Feeds the fragment's list of app entries into a RecyclerView. onCreateViewHolder inflates a row
 * and wraps it in an AppViewHolder. onBindViewHolder fills the row with the label, a value from
 * formatValue, an icon from the fragment's PackageManager and an AppClickListener for that
 * position. Formatting reads the fragment's resourceType, selectedSortIndex and pendingFlag at
 * bind time. A row slides in the first time a new, higher position is bound, and its animation is
 * cleared when it leaves the window.
 */
package com.pelmelix.metricreportslibrary.details;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pelmelix.m2appinsight.sdk.vo.ReportApplicationListItemVO;
import com.pelmelix.metricreportslibrary.AnimIds;
import com.pelmelix.metricreportslibrary.LayoutIds;
import com.pelmelix.metricreportslibrary.StringIds;

import java.util.ArrayList;

public class AppListAdapter
    extends RecyclerView.Adapter
{
    private Activity activity;
    ArrayList<ReportApplicationListItemVO> apps;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition;
    final TopResourceUsersFragment fragment;

    public AppListAdapter(TopResourceUsersFragment argTopResourceUsersFragment, Activity activity, ArrayList<ReportApplicationListItemVO> apps)
    {
        fragment = argTopResourceUsersFragment;
        this.activity = activity;
        this.apps = apps;
        // Keep track of the last animated position.
        lastAnimatedPosition = -1;
    }

    /**
     * Only positions above all earlier ones animate, so once rows 0 to 5 have slid in, rebinding
     * row 3 after scrolling back shows it without animation.
     */
    private void animateItem(View view, int position){
        // Only animate the item if it's never been animated before.
        if (position > lastAnimatedPosition){
            Animation animation = AnimationUtils.loadAnimation(activity, AnimIds.push_left_in);
            view.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    public int getItemCount()
    {
        return apps.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        return createAppViewHolder(viewGroup, viewType);
    }

    /**
     * Turns a raw value into display text based on the fragment's resource type and, for types 3
     * and 4, its sort index. Type 1 is a plain percent and type 2 is divided by 1000 and shown in
     * megabytes. Type 3 is a percent for sort 0 and megabytes after dividing by 1000 otherwise.
     * Type 4 divides by 1000 or 1,000,000, or hands off to the fragment's energy or time
     * formatters.
     */
    public String formatValue(double value)
    {
        double percent;
        String formatted;
        switch (fragment.resourceType)
        {
            /* Battery */
            case 0:
                // Type 0 is a share of the battery total. A value of 5 against a total of 200
                // gives 2.5 with one decimal. A value of 0.1 against 200 gives 0.05, and any share
                // under 0.1 keeps two decimals.
                percent = 0.0D;
                // With no positive total the percent stays 0 rather than dividing by it.
                if (fragment.totalBatteryLevel.doubleValue() > 0.0D) {
                    percent = (value / fragment.totalBatteryLevel.doubleValue() * 100.0D);
                }

                formatted = (percent < 0.1D ? this.fragment.twoDecimalFormat.format(percent) : this.fragment.oneDecimalFormat.format(percent)) + this.fragment.getString(StringIds.units_percent);
                break;

            case 1:
                formatted = fragment.twoDecimalFormat.format(value) + fragment.getString(StringIds.units_percent);
                break;

            case 2:
                formatted = this.fragment.twoDecimalFormat.format(value / 1000.0D) + this.fragment.getString(StringIds.units_mb);
                break;

            case 3:
                double cpuValue = value;
                if (fragment.selectedSortIndex == 0) {
                    formatted = fragment.twoDecimalFormat.format(cpuValue) + fragment.getString(StringIds.units_percent);
                } else {
                    formatted = fragment.twoDecimalFormat.format(cpuValue / 1000.0D) + fragment.getString(StringIds.units_mb);
                }
                break;

            case 4:
                switch (fragment.selectedSortIndex) {
                    case 1:
                        formatted = fragment.twoDecimalFormat.format(value) + fragment.getString(StringIds.units_percent);
                        break;
                    case 2:
                        formatted = fragment.oneDecimalFormat.format(value / 1000.0D) + fragment.getString(StringIds.units_mb);
                        break;
                    case 3:
                        formatted = fragment.twoDecimalFormat.format(value / 1000000.0D) + fragment.getString(StringIds.units_mb);
                        break;
                    case 0:
                        formatted = fragment.formatEnergy(value);
                        break;
                    // Any sort index other than 0 to 3 is shown as a time label.
                    default:
                        formatted = fragment.formatTimeLabel(value);
                }
                break;

            default:
                formatted = this.fragment.twoDecimalFormat.format(value / this.fragment.totalBatteryLevel.doubleValue() * 100.0D) + this.fragment.getString(StringIds.units_percent);
                break;
        }
        return formatted;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindAppItem((AppViewHolder)holder, position);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // The cast holds because every holder comes from createAppViewHolder; clearing stops a
        // half-played slide-in on a view about to be reused.
        AppViewHolder viewHolder = (AppViewHolder) holder;
        clearItemAnimation(viewHolder);
    }

    public void clearItemAnimation(AppViewHolder holder){
        View view = holder.itemView;
        view.clearAnimation();
    }

    public void bindAppItem(final AppViewHolder viewHolder, final int position)
    {
        ReportApplicationListItemVO app = apps.get(position);
        // A new listener is set on each bind because recycled holders move to other positions and
        // the listener keeps the position it was given.
        viewHolder.container.setOnClickListener(new AppClickListener(this, position));

        viewHolder.nameText.setText(app.appLabel);

        if (!fragment.pendingFlag) {
            String data = formatValue(app.value1);
            viewHolder.dataText.setText(data);
        } else {
            viewHolder.dataText.setText(fragment.getString(StringIds.loading_lower_case));
        }

        // If the package is not found the icon stays null, and setting null clears any icon left
        // from the row this holder showed before.
        Drawable appIcon = null;
        try {
            appIcon = this.fragment.packageManager.getApplicationIcon(app.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        viewHolder.iconView.setImageDrawable(appIcon);

        animateItem(viewHolder.itemView, position);

        viewHolder.itemView.setTag(app);
    }


    public AppViewHolder createAppViewHolder(ViewGroup viewGroup, int position)
    {
        // attachToRoot is false because the RecyclerView attaches the row itself, while the parent
        // still supplies its layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.report_list_row_item_with_guage, viewGroup, false);

        return new AppViewHolder(this, view, fragment.getActivity());
    }
}
