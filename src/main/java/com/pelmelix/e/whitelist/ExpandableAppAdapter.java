/*
 * Feeds an expandable list of apps grouped under titles. setData supplies parallel lists of group
 * titles and per-group AppItem lists. The view methods inflate rows or reuse them through
 * AppRowHolder and GroupRowHolder tags. Each child row binds its icon and name, shows its action
 * buttons only for selected items, and attaches the settings and uninstall listeners. Those
 * listeners call back into this adapter for its context, analytics scheduler and dismiss callback.
 * Each group is expanded on the parent list whenever its header view is built.
 */
package com.pelmelix.e.whitelist;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelix.devicemonitorlibrary.DrawableIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.LayoutResources;

import java.util.ArrayList;

public class ExpandableAppAdapter extends BaseExpandableListAdapter {

    /**
     * The context used for inflating, for package manager lookups, and by the click listeners to
     * start activities.
     */
    Context context;
    /**
     * Called by AppSettingsClickListener after the app-details screen has opened.
     */
    com.pelmelix.callbacks.DismissListener callback;
    /**
     * The shared scheduler singleton whose utils the click listeners use to log analytics events.
     */
    com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler manager;
    /**
     * Entry i holds the apps under groupTitles entry i. The group count comes from the titles, but
     * children are looked up by the same index here, so this list needs at least as many entries
     * as there are titles.
     */
    private ArrayList<ArrayList<com.pelmelix.devicemonitorlibrary.data.AppItem>> childItems;
    private ArrayList<String> groupTitles;
    private LayoutInflater inflater;

    public ExpandableAppAdapter(Context context, com.pelmelix.callbacks.DismissListener callback) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        childItems = new ArrayList<ArrayList<com.pelmelix.devicemonitorlibrary.data.AppItem>>();
        groupTitles = new ArrayList<String>();
        this.callback = callback;
        manager = com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler.getInstance();
    }

    /**
     * Both lists are stored as given, not copied. If either is null or empty, both are replaced
     * with new empty lists. For example, one title with an empty child list yields zero groups.
     */
    public void setData(ArrayList<String> groupTitles, ArrayList<ArrayList<com.pelmelix.devicemonitorlibrary.data.AppItem>> childItems) {
        this.childItems = childItems;
        this.groupTitles = groupTitles;
        if (this.childItems == null || this.groupTitles == null || this.childItems.size() == 0 || this.groupTitles.size() == 0) {
            this.childItems = new ArrayList<ArrayList<com.pelmelix.devicemonitorlibrary.data.AppItem>>();
            this.groupTitles = new ArrayList<String>();
        }

        // Makes the list rebuild its group and child views from the new data.
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0; hasStableIds returns false, so the list does not rely on these
        // ids.
        return 0;
    }

    @Override
    public View getChildView(int whichHeaderGroup, int whichItem, boolean isLastItem, View childView, ViewGroup parent) {
        AppRowHolder rowHolder;

        // The group's child list is fetched up front because the click listeners are later bound
        // to this same list and index.
        ArrayList<com.pelmelix.devicemonitorlibrary.data.AppItem> child = childItems.get(whichHeaderGroup);

        if (childView == null) {
            // Then create a new row view
            childView = inflater.inflate(LayoutResources.apps_turn_back_on_row, parent, false);
            // Scales the inflated row from a 720 by 1280 design size to the current screen size.
            com.pelmelix.utility.ViewScaler.scaleViewToFit(childView, com.pelmelix.utility.ScreenSize.getScreenSize(context), new Point(720, 1280));
            // And make a holder for it
            rowHolder = new AppRowHolder(this);
            rowHolder.nameView = (TextView) childView.findViewById(ViewIds.app_name_text_view);
            rowHolder.iconView = (ImageView) childView.findViewById(ViewIds.app_icon);
            rowHolder.divider = (View) childView.findViewById(ViewIds.divider);
            rowHolder.buttonHolder = (RelativeLayout) childView.findViewById(ViewIds.button_holder);
            rowHolder.forceCloseButton = (TextView) childView.findViewById(ViewIds.force_close_button);
            rowHolder.uninstallButton = (TextView) childView.findViewById(ViewIds.uninstall_button);
            rowHolder.rowView = childView.findViewById(ViewIds.list_row_holder);

            // Associate the holder with the view for later lookup
            childView.setTag(rowHolder);
        } else {
            // Othwise, let's reuse the row view and just
            // update the fields
            rowHolder = (AppRowHolder) childView.getTag();
            // A recycled view without a holder gets a new holder built from its own subviews
            // rather than being inflated again.
            if (rowHolder == null) {
                // And make a holder for it
                rowHolder = new AppRowHolder(this);
                rowHolder.nameView = (TextView) childView.findViewById(ViewIds.app_name_text_view);
                rowHolder.iconView = (ImageView) childView.findViewById(ViewIds.app_icon);
                rowHolder.divider = (View) childView.findViewById(ViewIds.divider);
                rowHolder.buttonHolder = (RelativeLayout) childView.findViewById(ViewIds.button_holder);
                rowHolder.forceCloseButton = (TextView) childView.findViewById(ViewIds.force_close_button);
                rowHolder.uninstallButton = (TextView) childView.findViewById(ViewIds.uninstall_button);
                rowHolder.rowView = childView.findViewById(ViewIds.list_row_holder);

                // Associate the holder with the view for later lookup
                childView.setTag(rowHolder);
            }
        }

        // In case we need to store the application information as
        // a tag.
        com.pelmelix.devicemonitorlibrary.data.AppItem row = child.get(whichItem);
        // A null entry skips binding, so a recycled row keeps whatever it last showed.
        if (row != null) {
            Drawable icon;
            try {
                // If the icon lookup throws, for example because the package is no longer
                // installed, the launcher icon is used instead. The label always comes from
                // appName.
                icon = context.getPackageManager().getApplicationIcon(row.packageName);
            } catch (Exception ex) {
                ex.printStackTrace();
                icon = context.getResources().getDrawable(DrawableIds.ic_launcher);
            }

            rowHolder.packageName = row.packageName;
            rowHolder.nameView.setText(row.appName);
            rowHolder.iconView.setImageDrawable(icon);

            try {
                // The item's selected flag decides whether the row shows as expanded with its
                // divider and action buttons. Any exception here is swallowed, leaving the
                // previous visibility.
                if (row.selected) {
                    rowHolder.divider.setVisibility(View.VISIBLE);
                    rowHolder.buttonHolder.setVisibility(View.VISIBLE);
                } else {
                    rowHolder.divider.setVisibility(View.GONE);
                    rowHolder.buttonHolder.setVisibility(View.GONE);
                }
            } catch (Exception ex) {

            }

            // New listeners are made on every bind with the current list and index, so a recycled
            // row acts on the app it now shows.
            rowHolder.forceCloseButton.setOnClickListener(new AppSettingsClickListener(this, child, whichItem));
            rowHolder.uninstallButton.setOnClickListener(new AppDeleteClickListener(this, child, whichItem));
        }


        return (childView);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if groupPosition has no entry in childItems.
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's list of apps, not its title.
        return childItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // The titles list alone sets how many groups the list shows.
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int whichHeaderGroup, boolean isExpanded, View groupView, ViewGroup parent) {
        // A recycled group view is assumed to carry the GroupRowHolder tag set when it was
        // inflated here.
        GroupRowHolder rowHolder;

        if (groupView == null) {
            // Then create a new row view
            groupView = inflater.inflate(LayoutResources.title_row_layout, parent, false);
            com.pelmelix.utility.ViewScaler.scaleViewToFit(groupView, com.pelmelix.utility.ScreenSize.getScreenSize(context), new Point(720, 1280));
            // And make a holder for it
            rowHolder = new GroupRowHolder(this);
            rowHolder.titleView = (TextView) groupView.findViewById(ViewIds.list_title);
            rowHolder.titleHolder = groupView.findViewById(ViewIds.title_holder);
            // Associate the holder with the view for later lookup
            groupView.setTag(rowHolder);
        } else {
            // Othwise, let's reuse the row view and just
            // update the fields
            rowHolder = (GroupRowHolder) groupView.getTag();
        }

        // In case we need to store the application information as
        // a tag.
        rowHolder.groupName = groupTitles.get(whichHeaderGroup);
        rowHolder.titleView.setText(rowHolder.groupName);

        ((ExpandableListView) parent).expandGroup(whichHeaderGroup);
        // Before returning, the group is expanded on the parent, which must be an
        // ExpandableListView or the cast throws.
        return (groupView);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so the list's child-click callback is not used; the row
        // buttons' listeners handle the actions.
        return false;
    }
}
