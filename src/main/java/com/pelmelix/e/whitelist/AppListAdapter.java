/*
 * List adapter for the ignore list screen. Each row shows an app's icon, its label and a toggle
 * button, and the rows fall into an ignored section followed by an active section. The backing
 * list is sorted in place by label and then by ignored state with a stable sort, so each section
 * stays alphabetical. mIgnoredCount is recounted with every sort and feeds the section headers.
 * Button clicks go to IgnoreToggleListener, which flips the selection and calls refresh. Card
 * clicks go to OpenDetailsListener, which hands the app to the activity registered through
 * setActivity.
 */
package com.pelmelix.e.whitelist;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelix.callbacks.AppDataListener;
import com.pelmelix.cleaner.model.BatteryPowerModel;
import com.pelmelix.devicemonitorlibrary.AnimRes;
import com.pelmelix.devicemonitorlibrary.DrawableIds;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.data.AppSelection;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.utility.ViewScaler;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;

public class AppListAdapter extends ArrayAdapter<AppSelection>{
	TransmitScheduler mSettings = TransmitScheduler.getInstance();
	
	private LayoutInflater inflater;
	
	AppDataListener callback = null;
	
	Context mContext;
	/**
	 * The same list the ArrayAdapter holds. Because it is sorted in place, the adapter and the
	 * listeners that index into it all see one order.
	 */
	List<AppSelection> apps;
	
	Resources resources;
	NumberFormat num = NumberFormat.getNumberInstance();
	
	String mPercentExt = "";
	
	/**
	 * Highest position animated so far. It only grows, so a row slides in only the first time
	 * scrolling reaches beyond every earlier row.
	 */
	private int lastAnimatedPosition;
	
	BatteryPowerModel usageTracker;
	
	/**
	 * Number of entries with selected set; rows with selected set are the ignored ones.
	 */
	int mIgnoredCount = 0;
	
	DecimalFormat df = new DecimalFormat("##0.##");
	
	Point mScreenSize;
	
	
	public AppListAdapter(Context context, int textViewResourceId, List<AppSelection> objects, Point screenSize) {
		super(context, textViewResourceId, objects);
		mContext = context;
		apps = objects;
		lastAnimatedPosition = 0;
		// The label sort must come before the ignored-state sort: Collections.sort is stable, so
		// the second pass keeps alphabetical order inside each group.
		sortByLabel();
		sortByIgnoredState();
		countIgnored();
		
		resources = context.getResources();
		usageTracker = BatteryPowerModel.getInstance(context);
		mPercentExt = context.getString(StringIds.percent);
		
		mScreenSize = screenSize;
	}
	
	
	private void animateIn(View textView, int position) {
		// After scrolling to row 10, going back to row 4 plays nothing, while reaching row 11
		// plays the slide and records 11. Row 0 never animates because the counter starts at 0.
		if (position > lastAnimatedPosition) {
			Animation animSlide = AnimationUtils.loadAnimation(mContext, AnimRes.push_left_in);
			textView.startAnimation(animSlide);
			lastAnimatedPosition = position;
		}
	}
	
	void updateIgnoreButton(Button b, boolean checked) {
		// checked means the app is already ignored, so the button offers removal.
		if (checked) {
			b.setBackgroundResource(DrawableIds.list_row_selected_button);
			b.setText(mContext.getString(StringIds.remove));
		} else {
			b.setBackgroundResource(DrawableIds.list_row_unselected_button);
			b.setText(mContext.getString(StringIds.ignore));
		}
	}
	
	private void countIgnored() {
		int i = 0;
		
		for (AppSelection s: apps) {
			if (s.selected) {
				i++;
			}
		}
		
		mIgnoredCount = i;
	}
	
	private void sortByLabel() {
		Collections.sort(apps, new LabelComparator(this));

	}
	
	private void sortByIgnoredState() {
		Collections.sort(apps, new IgnoredComparator(this));
	}
	

	public void refresh() {
		sortByLabel(); //applies the secondary sort
		sortByIgnoredState();
		countIgnored();
		notifyDataSetChanged();
	}
	
	public void setActivity(Activity a) {
		// The activity must implement AppDataListener for card clicks to do anything. Otherwise
		// callback stays null and OpenDetailsListener skips the call.
		try {
			callback = (AppDataListener) a;
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * A header shows on the first row and wherever selected differs from the previous row. Since
	 * ignored rows are kept first, a change can only go from ignored to active, so that header
	 * shows the active count. With 10 apps and 3 ignored, row 0 reads ignored 3 and row 3 reads
	 * active 7.
	 */
	public void bindSection(AppListRowHolder aV, int position) {
		if (position == 0) {//this is the first row, so show the section header
			aV.sectionHolder.setVisibility(View.VISIBLE);
			
			if (apps.get(position).selected) {
				aV.sectionHeaderText.setText(String.format(mContext.getString(StringIds.ignored_apps), mIgnoredCount));
			} else {
				aV.sectionHeaderText.setText(String.format(mContext.getString(StringIds.active_apps), apps.size() - mIgnoredCount));
			}
			
		} else if (apps.get(position - 1).selected != apps.get(position).selected){
			aV.sectionHolder.setVisibility(View.VISIBLE);
			aV.sectionHeaderText.setText(String.format(mContext.getString(StringIds.active_apps), apps.size() - mIgnoredCount));
		} else {//row in the middle of the list
			aV.sectionHolder.setVisibility(View.GONE);
		}
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		
		// Created lazily on the first getView and reused afterwards.
		if (inflater == null) {
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		final AppListRowHolder aV;
		
		// A new row inflates the layout and caches its child views in a holder stored as the tag,
		// so recycled rows skip the lookups.
		if(convertView == null) {
			int layoutFile = 0;
			
			layoutFile = LayoutResources.white_list_app_row;
			
			rowView = inflater.inflate(layoutFile, parent, false);

			aV = new AppListRowHolder();
			
			aV.appNameText = (TextView) rowView.findViewById(ViewIds.app_name_text_view);
			aV.appIcon = (ImageView) rowView.findViewById(ViewIds.app_icon);
			aV.ignoreButton = (Button) rowView.findViewById(ViewIds.ignore_button);
			aV.sectionHeaderText = (TextView) rowView.findViewById(ViewIds.section_header_text_view);
			aV.sectionHolder = (LinearLayout) rowView.findViewById(ViewIds.section_header_holder);
			aV.buttonHolder = (RelativeLayout) rowView.findViewById(ViewIds.button_holder);
			
			aV.rowContainer = rowView.findViewById(ViewIds.row_container);
			aV.card = (CardView) rowView.findViewById(ViewIds.list_row_holder);
			
			// A fresh holder is never initialized, so each newly inflated row is scaled once;
			// recycled rows keep their scaling.
			if (!aV.initialized) {
				aV.initialized = true;
				// scale the row from the 720x1280 reference layout to the actual screen
				ViewScaler.scaleViewToFit(aV.rowContainer, mScreenSize, new Point(720, 1280));
			}
			
			
			rowView.setTag(aV);
		} else {
			aV = (AppListRowHolder) rowView.getTag();
		}
		

		if (apps.size() <= position) {
			return rowView;//there are fewer apps than expected
		}
		
		AppSelection app = apps.get(position);
		
		if(app == null) {
			return rowView; //invalid data
		}
		
		Drawable draw = null;
		// Any failure while loading the icon, such as a package that is no longer installed, falls
		// back to the launcher icon.
		try {
			PackageManager pm = mContext.getPackageManager();
			draw = pm.getApplicationIcon(app.appData.package_name);
			pm.getApplicationInfo(app.appData.package_name, 0);
			
		} catch (Exception e) {
			e.printStackTrace();
			draw = mContext.getResources().getDrawable(DrawableIds.ic_launcher);
		}
		
		aV.packageName = app.appData.package_name;
		aV.appNameText.setText(app.appData.app_label);
		aV.appIcon.setImageDrawable(draw);
		
		updateIgnoreButton(aV.ignoreButton, app.selected);
		bindSection(aV, position);
		
		// Both listeners are replaced on each bind so they carry this row's current position.
		// Otherwise a recycled row would act on the position it was first bound to.
		aV.buttonHolder.setOnClickListener(new IgnoreToggleListener(this, position, aV));
		
		aV.card.setOnClickListener(new OpenDetailsListener(this, position));
		
		animateIn(rowView, position);
		
		return rowView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
