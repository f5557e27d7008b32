/*
 * Supplies the rows of a per-app data usage list, showing mobile usage when sortMode is 0 and
 * Wi-Fi usage in any other mode. setSortMode pulls the per-app logs that DataUsageManager
 * publishes to AppPowerModel and removes this app and the package matched by name. It keeps
 * entries with usage above zero in descending order and refreshes the list, which stays empty
 * until it is called. getView matches each log to the app list loaded at construction to show a
 * label, an icon and the usage in GB, MB or KB. It attaches an AppClickListener that forwards taps
 * to the activity.
 */
package com.pelmelix.cleaner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.devicemonitorlibrary.DrawableIds;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.vo.ApplicationLogData;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;
import com.pelmelix.utility.listener.ScrollListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class AppUsageAdapter extends BaseAdapter
{
	private Activity activity;
	/**
	 * 0 selects mobile usage and every other value selects Wi-Fi usage, both in setSortMode and in
	 * getView.
	 */
	public int sortMode;	

	private ArrayList<ApplicationLogData> logData;
	private ArrayList<ApplicationDataVO> appList;
	TransmitScheduler dataManager;
	private DecimalFormat format = new DecimalFormat("##.##");
	
	/**
	 * Holds the hosting activity when it implements ScrollListener; otherwise it stays null.
	 */
	ScrollListener clickCallback = null;
	
	public AppUsageAdapter(final Activity activity)
	{
		this.activity = activity;
		sortMode = 0;
		this.logData = new ArrayList<ApplicationLogData>();
		this.appList = M2AppInsightInterface.getSortedApplicationList(14);
		dataManager = TransmitScheduler.getInstance();
		
		try {
			// An activity without ScrollListener throws ClassCastException here, which is caught
			// so the adapter still works with no click callback.
			this.clickCallback = (ScrollListener)this.activity;
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public void setSortMode(int mode)
	{
		sortMode = mode;
		
		logData = AppPowerModel.getInstance().logs;
		if(logData == null) logData = new ArrayList<ApplicationLogData>();


        //remove this app from the list
        int myUid = this.activity.getApplication().getApplicationInfo().uid;
        // Only the first entry with this app's uid is removed, because the loop stops after it.
        for(int i = 0; i < this.logData.size(); i++){
            if(this.logData.get(i).uid == myUid){
                this.logData.remove(i);
                break;
            }
        }
		
		if(this.sortMode == 0)
		{
			// Sorting runs before filtering, and the filter keeps the order. Example: mobile
			// usages 0, 5 MB and 2 GB sort to 2 GB, 5 MB, 0, and the zero entry is then dropped.
			Collections.sort(this.logData, new MobileUsageComparator(this));
			
			ArrayList<ApplicationLogData> newLogData = new ArrayList<ApplicationLogData>();
			
			for(int i = 0; i < this.logData.size(); i++)
			{
				if(this.logData.get(i).totalMobileDataUsage > 0)
				{
					newLogData.add(this.logData.get(i));
				}
			}
			this.logData = newLogData;
		}
		else
		{
			// Works like the mobile branch but on Wi-Fi usage, so an entry with zero Wi-Fi usage
			// is dropped even if it used mobile data.
			Collections.sort(this.logData, new WifiUsageComparator(this));
			
			ArrayList<ApplicationLogData> newLogData = new ArrayList<ApplicationLogData>();
			
			for(int i = 0; i < this.logData.size(); i++)
			{
				if(this.logData.get(i).totalWifiDataUsage > 0)
				{
					newLogData.add(this.logData.get(i));
				}
			}
			
			this.logData = newLogData;
		}
		
       // If no package name contains "tallatra", the id stays -1 and only entries whose
       // applicationId is -1 are dropped.
       int tallatraId = -1;
        for(int i = 0 ; i < appList.size(); i++)
        {
            ApplicationDataVO appListItem  = appList.get(i);

            String appName = appListItem.package_name;
            if(appName.contains("tallatra")){
                tallatraId = appListItem.id;
                break;
            }
        }
		
		// Drops every log entry with the matched application id and keeps the sorted order of the
		// rest.
		ArrayList<ApplicationLogData> newLogData = new ArrayList<ApplicationLogData>();
		for(int i = 0; i < logData.size(); i++)
		{
			ApplicationLogData thisLogData = logData.get(i);

            if(thisLogData.applicationId != tallatraId)
			    newLogData.add(thisLogData);
		}
		
		logData = newLogData;

		
		notifyDataSetChanged();
	}
	
	
	public ApplicationLogData getLogData(int position) 
	{
		return logData.get(position);
	}
	
	@Override
	public int getCount() 
	{
		return logData.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return getLogData(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View row = null;
		ViewHolder holder;
		try
		{
			// A new row is inflated, scaled from a 720 x 1280 design size and given a holder as
			// its tag; a recycled row reuses the holder stored in that tag.
			if(convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
				row = inflater.inflate(LayoutResources.data_usage_grid_item, parent, false);
				
				//scale the row to match screen resolution
				ViewScaler.scaleViewToFit(row, ScreenSize.getScreenSize(activity), new Point(720, 1280));
	        	
				holder = new ViewHolder(this);
				holder.row = (RelativeLayout)row.findViewById(ViewIds.list_row_holder);
				holder.icon = (ImageView)row.findViewById(ViewIds.app_icon);
				holder.nameView = (TextView)row.findViewById(ViewIds.app_name);
				holder.usageView = (TextView)row.findViewById(ViewIds.app_data_usage);
				
				row.setTag(holder);
			}
			else
			{
				row = convertView;
				holder = (ViewHolder) row.getTag();
			}
			
			ApplicationLogData log = logData.get(position);
			// Reset on every bind because a recycled holder may still carry false from an unknown
			// app shown earlier.
			holder.clickable = true;
		
			if(this.sortMode == 0)
			{
				
				// The comparison is strict: 1,572,864 bytes exceeds 1,048,576 and shows as 1.5
				// with the MB format, while exactly 1,048,576 bytes falls through and shows 1024
				// with the KB format. The ##.## pattern prints at most two decimals and drops
				// trailing zeros.
				if(log.totalMobileDataUsage > DataUsageManager.bytesPerGb)
				{
					double gb = log.totalMobileDataUsage / DataUsageManager.bytesPerGb;
					holder.usageView.setText(String.format(activity.getString(StringIds.format_units_gb), format.format(gb)));
					
				}
				else if(log.totalMobileDataUsage > DataUsageManager.bytesPerMb)
				{
					double mb = log.totalMobileDataUsage / DataUsageManager.bytesPerMb;
					holder.usageView.setText(String.format(activity.getString(StringIds.format_units_mb), format.format(mb)));
				}
				else
				{
					double kb = log.totalMobileDataUsage / DataUsageManager.bytesPerKb;
					holder.usageView.setText(String.format(activity.getString(StringIds.format_units_kb), format.format(kb)));
				}
			}
			else
			{
				if(log.totalWifiDataUsage > DataUsageManager.bytesPerGb)
				{
					double gb = log.totalWifiDataUsage / DataUsageManager.bytesPerGb;
                    holder.usageView.setText(String.format(activity.getString(StringIds.format_units_gb), format.format(gb)));
				}
				else if(log.totalWifiDataUsage > DataUsageManager.bytesPerMb)
				{
					double mb = log.totalWifiDataUsage / DataUsageManager.bytesPerMb;
                    holder.usageView.setText(String.format(activity.getString(StringIds.format_units_mb), format.format(mb)));
				}
				else
				{
					double kb = log.totalWifiDataUsage / DataUsageManager.bytesPerKb;
                    holder.usageView.setText(String.format(activity.getString(StringIds.format_units_kb), format.format(kb)));
				}
			}
			
			// Cleared before the lookup so a recycled row never keeps the previous app's record;
			// the first app with the log's application id is used.
			holder.appData = null;
			
			for(int i = 0; i < appList.size(); i++)
			{
				if(appList.get(i).id == log.applicationId)
				{
					holder.appData = appList.get(i);
					break;
				}
			}
			
			if(holder.appData != null)
			{
				holder.nameView.setText(holder.appData.app_label);
				
				try
				{
					String uri = holder.appData.package_name; 
					Drawable d = activity.getPackageManager().getApplicationIcon(uri);
					holder.icon.setImageDrawable(d);
				}
				catch(PackageManager.NameNotFoundException ex)
				{
					holder.nameView.setText("Unknown app");
					holder.icon.setImageResource(DrawableIds.as_unknownapp);
					holder.clickable = false;
				}
			}
			else
			{
				holder.nameView.setText("Unknown app");
				holder.icon.setImageResource(DrawableIds.as_unknownapp);
				holder.clickable = false;
			}
			
			// A new listener is bound to this holder on each bind, so a click reads the clickable
			// flag and app record set just above.
			holder.row.setOnClickListener(new AppClickListener(this,holder));	
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
		return row;
	}
}
