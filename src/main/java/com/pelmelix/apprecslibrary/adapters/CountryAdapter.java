/*
 * Lists the selectable countries, with a global entry pinned at the top, and marks the currently
 * chosen one with a checkmark. The constructor pulls the names and the current choice from the
 * AppRecommender singleton and sorts them. getView maps a few stored names to localized labels and
 * attaches a CountryClickListener that saves the tapped country and closes the activity.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelix.apprecslibrary.manager.AppRecommender;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;

import java.util.ArrayList;
import java.util.Collections;

public class CountryAdapter extends BaseAdapter{

	private ArrayList<String> countries=new ArrayList<String>();
	private String selectedCountry;
	Activity activity;
	TransmitScheduler tracker;
	
	public CountryAdapter(Activity act)
	{
		this.activity=act;
		// A null result becomes an empty list, so the adapter still shows the single global row.
		countries=AppRecommender.getInstance(act).getCountries();
		if(countries==null)
			countries=new ArrayList<String>();
		
		// Sorts in place by String.compareTo, which is case-sensitive: "Zambia" sorts before
		// "albania" because uppercase letters have lower code values.
		if(countries.size()>1)
			Collections.sort(countries, new CountryNameComparator());
		// Inserted after sorting so that the global entry always stays at position 0 and is not
		// moved by the sort.
		countries.add(0, act.getResources().getString(StringIds.global));
		selectedCountry=AppRecommender.getInstance(act).country;
		// An empty stored country is treated as the global choice, so the global row gets the
		// checkmark.
		if(selectedCountry.equalsIgnoreCase(""))
			selectedCountry=act.getResources().getString(StringIds.global);
		tracker = TransmitScheduler.getInstance();
	}
	
	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CountryRowHolder holder = null;
		try
		{
			if (view == null)
			{
				LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(LayoutResources.country_select_adapter, parent,false);
				ViewScaler.scaleViewToFit(view, ScreenSize.getScreenSize(activity),new Point(720,1280));
				holder = new CountryRowHolder();
				holder.container=(RelativeLayout)view.findViewById(ViewIds.container);
				holder.nameLabel=(TextView)view.findViewById(ViewIds.country_tv);
				holder.checkmark=(ImageView)view.findViewById(ViewIds.checkmark);
				view.setTag(holder);
			}
			else
				holder=(CountryRowHolder)view.getTag();
			
			holder.countryName=countries.get(position);
			// Names stored in these exact literal forms are shown through localized strings; every
			// other name is displayed as stored.
			if(holder.countryName.equalsIgnoreCase("United%20States"))
				holder.nameLabel.setText(activity.getResources().getString(StringIds.united_states));
			else if(holder.countryName.equalsIgnoreCase("Korea%20(South)"))
				holder.nameLabel.setText(activity.getResources().getString(StringIds.south_korea));
			else if(holder.countryName.equalsIgnoreCase("Hongkong,China"))
				holder.nameLabel.setText(activity.getResources().getString(StringIds.hong_kong));
			else
				holder.nameLabel.setText(holder.countryName);	
			// Reset on every bind, because a recycled row may still show the checkmark from a
			// previous country.
			holder.checkmark.setVisibility(View.GONE);
			
			// A new listener is attached on each bind, but it reads holder.countryName only when
			// clicked, so it always sees the name the row is showing at that moment.
			holder.container.setOnClickListener(new CountryClickListener(this,holder));
			
			if(selectedCountry.equalsIgnoreCase(holder.countryName))
				holder.checkmark.setVisibility(View.VISIBLE);
		}
		catch (Exception e)
		{
			// On any failure the row view is dropped and null is returned for this position.
			view=null;
		}
		return view;
	}

}
