/*
 * Adapts the cleaner's data to an expandable list. Group 0 is always drawn as one shared summary
 * header showing the size of every selected entry. Other groups are title cards, and their title
 * text ("Cache", "Residual files" or "Unused APKs") picks which CleanerDataModel list backs their
 * checkboxes. Child rows take name, size and icon from childItems, while selection flags live on
 * cleanerData's lists. The listener classes flip those flags and call notifyDataSetChanged, which
 * re-runs getGroupView and getChildView against the new state.
 */
package com.pelmelix.cleaner.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmelix.cleaner.data.CacheEntry;
import com.pelmelix.cleaner.model.CleanerDataModel;
import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.devicemonitorlibrary.DrawableResources;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;
import com.pelmelix.view.StoppedAppsView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CleanerListAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Titles indexed by group position. The exact strings are compared to pick the backing
     * cleanerData list and listener, so any other title gets no checkbox wiring.
     */
    private ArrayList<String> groupTitles;
    /**
     * Rows per group, indexed like groupTitles. They supply labels, sizes and icons, while
     * selection is read from cleanerData at the same child index.
     */
    private ArrayList<ArrayList<CacheEntry>> childItems;
    private StorageCleaner cacheManager;
    /**
     * Created once in the constructor; its layout is returned as the group 0 view on every redraw.
     */
    private StoppedAppsView headerBuilder;
    /**
     * Package-visible so the checkbox listeners in this package can set selection flags and log
     * through analytics.
     */
    CleanerDataModel cleanerData;
    TransmitScheduler analytics;


    public CleanerListAdapter(ArrayList<String> titles, ArrayList<ArrayList<CacheEntry>> items, Context c) {
        context = c;
        childItems = items;
        groupTitles = titles;
        cacheManager = StorageCleaner.getInstance(c);
        cleanerData = CleanerDataModel.getInstance();
        analytics = TransmitScheduler.getInstance();

        ArrayList<View> scrollItems = new ArrayList<>();
        // The header starts with one view holding empty texts; getGroupView fills them each time
        // group 0 is drawn.
        View view = StoppedAppsView.createStoppedAppView(c,"","","");
        scrollItems.add(view);
        headerBuilder = new StoppedAppsView(c, scrollItems,false);
    }

    /**
     * Sums the size of selected entries across all three category lists. For example, selected
     * cache entries of 300 and 200 bytes plus one selected APK of 1000 give 1500. Unselected
     * entries add nothing, and empty lists give 0.
     */
    private long totalSelectedSize() {
        long total = 0;
        for(CacheEntry entry : cleanerData.cacheEntries) {
            total = entry.selected ? entry.size + total : total;
        }
        for(CacheEntry entry : cleanerData.residualEntries) {
            total += entry.selected ? entry.size : 0;
        }
        for(CacheEntry entry : cleanerData.unusedApkEntries) {
            total += entry.selected ? entry.size : 0;
        }
        return total;
    }

    /**
     * Picks the unit by comparing against 1024² and 1024³ and prints up to two decimals, trailing
     * zeros dropped. For example, 524288 bytes is under 1 MB and gives "512" plus the kb string,
     * and 1572864 gives "1.5" plus mb. Below 1 KB the kb unit is still used, so 512 bytes gives
     * "0.5".
     */
    private String formatSize(double size) {
        DecimalFormat dform = new DecimalFormat("#.##");
        String result = (size / 1048576.0) < 1
                ? dform.format(size / 1024.0) + context.getResources().getString(com.pelmelix.devicemonitorlibrary
                .StringIds.kb)
                : (size / 1073741824.0) < 1
                ? dform.format((size / 1048576.0))
                    + context.getResources().getString(com.pelmelix.devicemonitorlibrary.StringIds.mb)
                : dform.format((size / 1073741824.0)) + context.getResources()
                    .getString(com.pelmelix.devicemonitorlibrary.StringIds.gb);
        return result;
    }

    /**
     * Replaces both lists together before the redraw. The group count comes from titles and the
     * rows from items, so the two are expected to have matching lengths.
     */
    public void setData(ArrayList<String> titles, ArrayList<ArrayList<CacheEntry>> items) {
        groupTitles = titles;
        childItems = items;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {

        return this.childItems.get(groupPosition).get(childPosititon);
    }

    /**
     * Every child reports id 0, which fits hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0L;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, final ViewGroup parent) {
        ChildViewHolder childViewHolder;
        // The same list is passed to the row listeners, which read the app name from it at
        // childPosition.
        final ArrayList<CacheEntry> items = this.childItems.get(groupPosition);
        try {
            // With no recycled row, one is inflated and scaled from a 720x1280 design size to the
            // screen. Its widgets are then cached in a holder stored as the view's tag.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(LayoutResources.device_cleaner_child,
                        parent, false);
                ViewScaler.scaleViewToFit(convertView, ScreenSize.getScreenSize(context),
                        new Point(720, 1280));
                childViewHolder = new ChildViewHolder(CleanerListAdapter.this);
                childViewHolder.label = (TextView) convertView
                        .findViewById(ViewIds.child_text_label);
                childViewHolder.icon = (ImageView) convertView.findViewById(ViewIds.child_app_icon);
                childViewHolder.totalText = (TextView) convertView
                        .findViewById(ViewIds.child_total_tv);
                childViewHolder.checkBox = (CheckBox) convertView.findViewById(ViewIds.child_check_box);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            childViewHolder.label.setText(items.get(childPosition).name);
            childViewHolder.totalText.setText(formatSize(items.get(childPosition).size));
            // getApplicationIcon throws when no package with that name is installed; the launcher
            // icon is shown in that case.
            try {
                PackageManager packageManager = context.getPackageManager();
                Drawable drawable = packageManager.getApplicationIcon(
                        items.get(childPosition).packageName);
                childViewHolder.icon.setImageDrawable(drawable);
            } catch (Exception e) {
                childViewHolder.icon.setImageDrawable(context.getResources().getDrawable(
                        DrawableResources.ic_launcher));
            }
            // The checkbox is set on every bind because a recycled row still shows its previous
            // row's state. A new listener for this position replaces the previous one, and
            // childPosition must also be valid in the chosen cleanerData list.
            if(groupTitles.get(groupPosition).equals("Cache")) {
                if(cleanerData.cacheEntries.get(childPosition).selected) {
                    childViewHolder.checkBox.setChecked(true);
                } else {
                    childViewHolder.checkBox.setChecked(false);
                }
                childViewHolder.checkBox.setOnClickListener(new CleanAppCacheListener(this, childViewHolder,childPosition,items));

            } else if (groupTitles.get(groupPosition).equals("Residual files")) {
                if (cleanerData.residualEntries.get(childPosition).selected) {
                    childViewHolder.checkBox.setChecked(true);
                } else {
                    childViewHolder.checkBox.setChecked(false);
                }
                childViewHolder.checkBox.setOnClickListener(new CleanAppResidualListener(this, childViewHolder, items, childPosition));
            } else if (groupTitles.get(groupPosition).equals("Unused APKs")) {
                if (cleanerData.unusedApkEntries.get(childPosition).selected) {
                    childViewHolder.checkBox.setChecked(true);
                } else {
                    childViewHolder.checkBox.setChecked(false);
                }
                childViewHolder.checkBox.setOnClickListener(new CleanAppApkListener(this, childViewHolder, items, childPosition));
            }
        } catch (Exception e) {
            // Any binding error is logged, and convertView is returned as it stands.
            Log.e("CleanerExpandable", e.toString());
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0L;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // Group 0 ignores convertView and returns headerBuilder's single layout, so the header is
        // never inflated per call.
        if(groupPosition == 0) {
            String cacheT = formatSize(cleanerData.cacheSize);
            String unuseT = formatSize(cleanerData.unusedApkSize);

            // The selected total is formatted by StorageCleaner, and the last two characters of
            // that text are drawn at half size.
            SpannableString output = new SpannableString(cacheManager.formatBytes(context, totalSelectedSize()));
            output.setSpan(new RelativeSizeSpan(.5f),output.length() - 2,output.length(),0);
            // The third line shows the storage's used and total bytes, which the cleaner keeps in
            // cacheSize and unusedApkSize, regardless of selection.
            headerBuilder.setTexts(headerBuilder.getRecoveryView(0),
                    output,
                    new SpannableString(context.getString(StringIds.recoverable)),
                    new SpannableString(String.format(context.getString(StringIds.storage_used), cacheT, unuseT)));

            // The same view object is returned for group 0 on every call, with its texts refreshed
            // above.
            convertView = headerBuilder.scrollViewLayout;
        } else {
            GroupViewHolder holder;
            try {
                if (convertView == null) {
                    LayoutInflater infalInflater = (LayoutInflater) parent.getContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = infalInflater.inflate(LayoutResources.device_cleaner_title, parent,
                            false);
                    ViewScaler.scaleViewToFit(convertView, ScreenSize.getScreenSize(context),
                            new Point(720, 1280));
                    holder = new GroupViewHolder(CleanerListAdapter.this);
                    holder.titleText = (TextView) convertView
                            .findViewById(ViewIds.text_label);
                    holder.totalText = (TextView) convertView
                            .findViewById(ViewIds.total_tv);
                    holder.headerCheckBox = (CheckBox) convertView.findViewById(ViewIds.header_check_box);
                    holder.arrowImage = (ImageView) convertView.findViewById(ViewIds.arrow_image);
                    holder.parentHolder = (CardView) convertView.findViewById(ViewIds.parent_holder);
                    convertView.setTag(holder);
                }else {
                    holder = (GroupViewHolder)convertView.getTag();
                    // A recycled view without a holder tag was not built by this branch, so a new
                    // card is inflated instead of reusing it.
                    if(holder == null) {
                        LayoutInflater infalInflater = (LayoutInflater) parent.getContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = infalInflater.inflate(LayoutResources.device_cleaner_title, parent,
                                false);
                        ViewScaler.scaleViewToFit(convertView, ScreenSize.getScreenSize(context),
                                new Point(720, 1280));
                        holder = new GroupViewHolder(CleanerListAdapter.this);
                        holder.titleText = (TextView) convertView
                                .findViewById(ViewIds.text_label);
                        holder.totalText = (TextView) convertView
                                .findViewById(ViewIds.total_tv);
                        holder.headerCheckBox = (CheckBox) convertView.findViewById(ViewIds.header_check_box);
                        holder.arrowImage = (ImageView) convertView.findViewById(ViewIds.arrow_image);
                        holder.parentHolder = (CardView) convertView.findViewById(ViewIds.parent_holder);
                        convertView.setTag(holder);
                    }
                }
                // Arrow visibility and direction are set on every bind, because a recycled card
                // may still carry another group's state.
                holder.arrowImage.setVisibility(View.VISIBLE);
                if (isExpanded) {
                    holder.arrowImage.setImageResource(DrawableResources.arrow_up);
                } else {
                    holder.arrowImage.setImageResource(DrawableResources.arrow_down);
                }
                holder.titleText.setText(groupTitles.get(groupPosition));
                totalSelectedSize();
                // All three titles follow one scheme. A group with rows enables the card and
                // header checkbox, uses the tertiary color, and checks the header only if every
                // entry in the matching cleanerData list is selected. An empty group greys the
                // total and clears and disables its checkbox.
                if(groupTitles.get(groupPosition).equals("Cache")) {
                    if(childItems.get(groupPosition).size() != 0) {
                        holder.parentHolder.setEnabled(true);
                        holder.headerCheckBox.setEnabled(true);
                        holder.totalText.setTextColor(context.getResources().getColor(com.pelmelix.devicemonitorlibrary.ColorRes
                                .text_color_tertiary));
                        // checkAll starts true and the loop stops at the first unselected entry,
                        // so flags true, false, true end as false.
                        boolean checkAll = true;
                        for(CacheEntry entry : cleanerData.cacheEntries) {
                            if(!entry.selected) {
                                checkAll = false;
                                break;
                            }
                        }
                        if(checkAll) {
                            holder.headerCheckBox.setChecked(true);
                        } else {
                            holder.headerCheckBox.setChecked(false);
                        }
                        // A new listener is attached on each bind so it refers to this holder;
                        // empty groups keep whatever listener they had, but their checkbox is
                        // disabled.
                        holder.headerCheckBox.setOnClickListener(new CacheCheckboxListener(this, holder));
                    } else {
                        holder.totalText.setTextColor(context.getResources().getColor(com.pelmelix.devicemonitorlibrary
                                .ColorRes.text_color_secondary));
                        holder.parentHolder.setEnabled(false);
                        holder.headerCheckBox.setChecked(false);
                        holder.headerCheckBox.setEnabled(false);
                        convertView.setClickable(false);
                    }
                } else if(groupTitles.get(groupPosition).equals("Residual files")) {
                    if(childItems.get(groupPosition).size() != 0) {
                        holder.parentHolder.setEnabled(true);
                        holder.headerCheckBox.setEnabled(true);
                        holder.totalText.setTextColor(context.getResources().getColor(com.pelmelix.devicemonitorlibrary.ColorRes
                                .text_color_tertiary));
                        boolean checkAll = true;
                        for(CacheEntry entry : cleanerData.residualEntries) {
                            if(!entry.selected) {
                                checkAll = false;
                                break;
                            }
                        }
                        if(checkAll) {
                            holder.headerCheckBox.setChecked(true);
                        } else {
                            holder.headerCheckBox.setChecked(false);
                        }
                        holder.headerCheckBox.setOnClickListener(new ResidualCheckboxListener(this, holder));
                    } else {
                        holder.totalText.setTextColor(context.getResources().getColor(com.pelmelix.devicemonitorlibrary
                                .ColorRes.text_color_secondary));
                        holder.parentHolder.setEnabled(false);
                        holder.headerCheckBox.setChecked(false);
                        holder.headerCheckBox.setEnabled(false);
                        convertView.setClickable(false);
                    }
                } else if(groupTitles.get(groupPosition).equals("Unused APKs")) {
                    if(childItems.get(groupPosition).size() != 0) {
                        holder.parentHolder.setEnabled(true);
                        holder.headerCheckBox.setEnabled(true);
                        holder.totalText.setTextColor(context.getResources().getColor(com.pelmelix.devicemonitorlibrary
                                .ColorRes.text_color_tertiary));
                        boolean checkAll = true;
                        for(CacheEntry entry : cleanerData.unusedApkEntries) {
                            if(!entry.selected) {
                                checkAll = false;
                                break;
                            }
                        }
                        if(checkAll) {
                            holder.headerCheckBox.setChecked(true);
                        } else {
                            holder.headerCheckBox.setChecked(false);
                        }
                        holder.headerCheckBox.setOnClickListener(new UnusedApksCheckboxListener(this, holder));
                    } else {
                        holder.totalText.setTextColor(context.getResources().getColor(com.pelmelix.devicemonitorlibrary
                                .ColorRes.text_color_secondary));
                        holder.parentHolder.setEnabled(false);
                        holder.headerCheckBox.setChecked(false);
                        holder.headerCheckBox.setEnabled(false);
                        convertView.setClickable(false);
                    }
                }

                // The card's total counts every row's size regardless of selection, unlike the
                // header. For example, rows of 1048576 and 524288 bytes show "1.5" plus the mb
                // string.
                long total = 0;
                for (CacheEntry item : childItems.get(groupPosition)) {
                    total += item.size;
                }
                holder.totalText.setText(formatSize(total));
            } catch (Exception e) {
                // A binding error is logged, and convertView is returned in whatever state it
                // reached.
                Log.e("CleanerExpandable", e.toString());
            }
       }

        return convertView;
    }

    /**
     * Ids are not stable, which matches the constant 0 from getGroupId and getChildId.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Child rows report themselves selectable to the list; their checkbox clicks are handled
     * separately by the row listeners.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
