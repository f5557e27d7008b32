/*
 * Caches the views of one country row, together with the raw country name it currently shows.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CountryRowHolder
{
	public RelativeLayout container;
	public TextView nameLabel;
	public ImageView checkmark;
	/**
	 * Raw list value, used for the checkmark match and the click; it can differ from nameLabel's
	 * localized text.
	 */
	public String countryName;
}
