/*
 * Handles a tap on a country row: it logs the choice, stores it through AppRecommender, then
 * closes the hosting activity with a custom exit animation.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.view.View;

import com.pelmelix.apprecslibrary.manager.AppRecommender;
import com.pelmelix.devicemonitorlibrary.AnimRes;

class CountryClickListener implements View.OnClickListener {

	final CountryRowHolder holder;
	final CountryAdapter adapter;
	
	CountryClickListener(CountryAdapter adapter,CountryRowHolder holder)
	{
		this.adapter=adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) 
	{
		adapter.tracker.utils.logEventWithParam("CountrySelect", "Country", holder.countryName);

		// Saves the raw stored name, such as "United%20States", not the localized label shown in
		// the row.
		AppRecommender.getInstance(adapter.activity).setCountry(holder.countryName);
		adapter.activity.finish();
		// Called right after finish() so the exit animation replaces the default transition.
		adapter.activity.overridePendingTransition(AnimRes.flipout, AnimRes.right_slide_out);
	}
	

}
