/*
 * Feeds a RecyclerView with app recommendation rows. setApps stores the list, may reorder it by
 * one of three record values, keeps at most 100 entries and refreshes the view. onCreateViewHolder
 * inflates an AppRecViewHolder and onBindViewHolder fills it through bindAppRow. While binding,
 * each metric value becomes a red or green icon, and its colour word is written to shared adapter
 * fields that the row's click listeners copy at once. Rows also get a star rating, a trend
 * indicator, a GET or OPEN button chosen by install state, optional help overlays and a one-time
 * slide-in.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelmelix.apprecslibrary.e.AppSelectionListener;
import com.pelmelix.apprecslibrary.network.NetworkManager;
import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.devicemonitorlibrary.AnimRes;
import com.pelmelix.devicemonitorlibrary.ColorRes;
import com.pelmelix.devicemonitorlibrary.DrawableRes;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

public class AppRecsAdapter extends RecyclerView.Adapter {
	
	private ArrayList<AppRecord> apps;
	Activity activity;
	private NetworkManager settings;
	AppSelectionListener callback;
	TransmitScheduler analytics;
	private AppDataNotifier installedApps;
	private int lastAnimatedPosition;
    /**
     * The colour fields hold the most recently bound row's values and are overwritten on every
     * bind. sortFilter is fixed in the constructor and sent with every logged row event.
     */
    String usageColor, batteryColor, dataColor, ramColor, sortFilter;
    private int sortType;
    private boolean showHelp;
	
	public AppRecsAdapter(Activity activity) {
		// The activity must implement AppSelectionListener or this cast throws ClassCastException,
		// so callback is non-null for any non-null activity.
		callback = (AppSelectionListener) activity;
		this.activity = activity;
		this.apps = new ArrayList<AppRecord>();
		settings = NetworkManager.getInstance(activity);
		analytics = TransmitScheduler.getInstance();
		installedApps = AppDataNotifier.getInstance(activity);   
		// Starting at -1 lets the first row, position 0, pass the check in animateIn.
		lastAnimatedPosition = -1;     
        // The sort label follows the settings' attempts count: 0 gives usage, 1 battery, 2 data,
        // and any other value, negatives included, gives ram.
        if(settings.attempts == 0) {
        	sortFilter = "usage";
        	
        } else if(settings.attempts == 1) {
        	sortFilter = "battery";
        	
        } else if(settings.attempts == 2){
        	sortFilter = "data";
        	
        } else {
        	sortFilter = "ram";
        }
	}
	
    // Slides in only rows that have not been shown before
    private void animateIn(View c, int position) {
        if(position > lastAnimatedPosition) {
        	Animation animation = AnimationUtils.loadAnimation(activity, AnimRes.push_left_in);
        	c.startAnimation(animation);                   	
        	// The highest animated position is recorded so rows scrolled back into view are not
        	// animated again. setApps never resets it, so positions already reached stay still
        	// after a new list is set.
        	lastAnimatedPosition = position;
        }
    }
    
    public int getItemCount() {
        return apps.size();
    }
    
    @Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		AppRecViewHolder holder = inflateViewHolder(parent, viewType);
        return holder;
	}

    @Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAppRow((AppRecViewHolder) holder, position);
        
	}
    
    public void clearItemAnimation(final AppRecViewHolder viewHolderTag) {
    	viewHolderTag.itemView.clearAnimation();
    	
    }
    
    public void bindAppRow(final AppRecViewHolder holder, final int position) {
    	final AppRecord app = apps.get(position);	

		holder.iconView.setImageURI(Uri.parse(app.iconUrl));
		holder.appNameText.setText(app.label);	
		holder.rankText.setText((position+1)+".");	
        // Groups the review count in thousands with the default locale's separator, e.g. 1234567
        // becomes 1,234,567 where the separator is a comma.
        DecimalFormat formatter = new DecimalFormat("###,###,###");
		String reviewCount = formatter.format(app.hitCount);
		holder.reviewsText.setText(reviewCount);
		// Rounds the rating to one decimal: a share of 3.46 gives 34.6, which rounds to 35, giving
		// 3.5.
		double stars = Math.round(app.share*10.0)/10.0;
		// Stars are rebuilt on every bind because the holder may have been recycled from another
		// row.
		holder.starHolder.removeAllViews();	
    	for (int i = 1; i < 6; i++) {
    		ImageView star = new ImageView(activity);    	
            LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(35,35);    		
            star.setLayoutParams(starParams); 
            // For 3.5 the loop gives full stars at i = 1 to 3 (difference ≥ 0), a half star at i =
            // 4 (−0.5 lies between −1 and 0) and an empty star at i = 5 (−1.5). Any fraction above
            // zero, e.g. 3.1, also gives a half star.
            if((stars - i) >= 0) {
            	star.setImageResource(DrawableRes.star_full);
            } else if ((stars - i) > -1){
            	star.setImageResource(DrawableRes.star_half);
            } else {
            		star.setImageResource(DrawableRes.star_empty);
            }
            ViewScaler.scaleViewToFit(star, ScreenSize.getScreenSize(activity), new Point(720, 1280));
            holder.starHolder.addView(star);	
    	}

		// A metric value below 50 shows the red icon and 50 or above the green one. The chosen
		// word also goes into the adapter's colour field, which the listeners built below copy.
		if(app.pageIndex < 50) {            							
            holder.batteryIcon.setImageResource(DrawableRes.battery_red);
            batteryColor = "red"; 
		} else {
            holder.batteryIcon.setImageResource(DrawableRes.battery_green);
            batteryColor = "green";  
		}
		if(app.cursor < 50) {
            holder.dataIcon.setImageResource(DrawableRes.data_red);
            dataColor = "red"; 
		} else {
            holder.dataIcon.setImageResource(DrawableRes.data_green);
            dataColor = "green"; 
		}
		if(app.offset < 50) {            		
            holder.usageIcon.setImageResource(DrawableRes.usage_red);
            usageColor = "red"; 
		} else {
            holder.usageIcon.setImageResource(DrawableRes.usage_green);
            usageColor = "green"; 
		}
		if(app.pageSize < 50) {
            holder.ramIcon.setImageResource(DrawableRes.ram_red);
            ramColor = "red";            		
		} else {
            holder.ramIcon.setImageResource(DrawableRes.ram_green);
            ramColor = "green"; 
		}
		// Built after the colours are set, as the listener keeps this row's colours.
		holder.cardView.setOnClickListener(new AppDetailsClickListener(this, app, position));
		
		// The trend text and arrow are visible only when sortType is 0, but they are still filled
		// below in every case.
		if(sortType != 0) {
			holder.trendingRankText.setVisibility(View.INVISIBLE);
			holder.trendingArrow.setVisibility(View.INVISIBLE);
		} else {
			holder.trendingRankText.setVisibility(View.VISIBLE);
			holder.trendingArrow.setVisibility(View.VISIBLE);
		}
		
		// A positive rank shows its value with the green trend image. A negative rank shows its
		// absolute value in red, e.g. -3 as 3. Zero clears the text and shows the equal image.
		if(app.rank > 0) {
    		holder.trendingRankText.setText(String.valueOf(app.rank));
    		holder.trendingRankText.setTextColor(activity.getResources().getColor(ColorRes.trend_arrow_green));
    		holder.trendingArrow.setImageResource(DrawableRes.trending_green);
    	} else if (app.rank < 0) {
    		holder.trendingRankText.setText(String.valueOf(Math.abs(app.rank)));
    		holder.trendingRankText.setTextColor(activity.getResources().getColor(ColorRes.trend_arrow_red));
    		holder.trendingArrow.setImageResource(DrawableRes.trending_red);
    	} else {
    		holder.trendingRankText.setText("");
    		holder.trendingArrow.setImageResource(DrawableRes.trending_equal);
    	}
		
		// Scans the installed-app list by package name and stops at the first match; the cost of
		// each bind grows with the number of installed apps.
		boolean checkInstalled = false;
		for (ApplicationDataVO vo : installedApps.appList) {
			if(app.packageName.equals(vo.package_name)) {
				checkInstalled = true;
				break;
			}
		}
		if(checkInstalled) {
			holder.getButton.setText("OPEN");
			holder.getButton.setTextColor(activity.getResources().getColor(ColorRes.get_button_color));
				
			// Below Lollipop a plain drawable is used. From Lollipop on, the resource is cast to
			// RippleDrawable, so it must be a ripple on those versions.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				Drawable buttonDrawable = activity.getResources().getDrawable(DrawableRes.apprec_open_button);	
				holder.getButton.setBackgroundDrawable(buttonDrawable);
			} else {
		        RippleDrawable buttonDrawable = (RippleDrawable) activity.getResources().getDrawable(DrawableRes.apprec_ripple_button_white);		        
		        holder.getButton.setBackgroundDrawable(buttonDrawable);						
			}
			holder.getButton.setOnClickListener(new OpenAppClickListener(this, app, position));
		} else {
			holder.getButton.setText("GET");
			holder.getButton.setTextColor(activity.getResources().getColor(ColorRes.white));
			
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				Drawable buttonDrawable = activity.getResources().getDrawable(DrawableRes.apprec_get_button);	
				holder.getButton.setBackgroundDrawable(buttonDrawable);
			} else {
		        RippleDrawable buttonDrawable = (RippleDrawable) activity.getResources().getDrawable(DrawableRes.apprec_ripple_button_green);		        
		        holder.getButton.setBackgroundDrawable(buttonDrawable);						
			}
			holder.getButton.setOnClickListener(new GetAppClickListener(this, app, position));
		}
		
		// While the saved preference is false, which is its default, the help overlays are shown
		// and only the first row's metric holder gets the white background. Once it is true, every
		// overlay is hidden and the holder is transparent.
		if(!showHelp) {
			holder.helpOverlayOne.setVisibility(View.VISIBLE);
			holder.helpOverlayTwo.setVisibility(View.VISIBLE);
			holder.helpOverlayThree.setVisibility(View.VISIBLE);
			if(position == 0) {
				holder.metricIconHolder.setBackgroundResource(DrawableRes.white_bg);
			} else {
				holder.metricIconHolder.setBackgroundColor(activity.getResources().getColor(ColorRes.transparent));
			}
		} else {
			holder.helpOverlayOne.setVisibility(View.GONE);
			holder.helpOverlayTwo.setVisibility(View.GONE);
			holder.helpOverlayThree.setVisibility(View.GONE);
			holder.metricIconHolder.setBackgroundColor(activity.getResources().getColor(ColorRes.transparent));
		}

        animateIn(holder.itemView, position);
        holder.itemView.setTag(app);
    }
    
    /**
     * Reads the help flag on every call, so a change to the preference takes effect at the next
     * setApps.
     */
    public void setApps(ArrayList<AppRecord> apps, int sortType) {   
    	SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
    	showHelp = settings.getBoolean("SHARED_PREF_APP_RECS_HELP", false);
    	this.sortType = sortType;
    	if(apps == null) {
    		this.apps = new ArrayList<AppRecord>();
    		
    	} else {
    		// Sorts the caller's list in place, highest first: sortType 1 by startValue, 2 by
    		// endValue, and any other nonzero value by foregroundSeconds.
    		if(sortType != 0) {
    			if (sortType == 1) {		    		
    				Collections.sort(apps, new DescendingFComparator(this));
    				
	    		} else if (sortType == 2) {							    		
	    			Collections.sort(apps, new DescendingGComparator(this));
	    			
	    		} else {							    		
	    			Collections.sort(apps, new DescendingTComparator(this));
	    		}
    		}

    		if(sortType != 0) {
    			// Reversing the descending sort leaves the list lowest first. For example,
    			// startValues 9, 5, 7 sort to 9, 7, 5 and end as 5, 7, 9, so the truncation below
    			// keeps the 100 lowest values.
    			Collections.reverse(apps);
    		}
			
    		// Only the first 100 entries are shown
    		if(apps.size() > 100) {
    			ArrayList<AppRecord> appsFilter = new ArrayList<AppRecord>();
    			for(int i = 0; i < 100; i++) {
    				appsFilter.add(apps.get(i));
    			}
	    		this.apps = appsFilter;
    		} else {
    			// With 100 or fewer entries, the adapter holds the caller's list object itself
    			// rather than a new list.
    			this.apps = apps;
    		}

    	}
    	// Runs on every path, including null input, which leaves an empty list.
    	this.notifyDataSetChanged();
    }

	public AppRecViewHolder inflateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutResources.app_rec_row, parent, false);
        AppRecViewHolder holder = new AppRecViewHolder(view, activity);
        
        return holder;
	}
	
	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		AppRecViewHolder appRecViewHolder = (AppRecViewHolder) holder;
		// Stops any slide-in animation still running on a row as it leaves the window.
		clearItemAnimation(appRecViewHolder);
	}
}
