/*
 * Shows an app's screenshots full width in a ViewPager. The constructor copies the record's
 * keywords list as the screenshot URLs. instantiateItem builds a new SimpleDraweeView for each
 * page, adds it to the pager and returns it as its own key. isViewFromObject is therefore an
 * identity check, and destroyItem removes that same view.
 */
package com.pelmelix.apprecslibrary.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmelix.apprecslibrary.g.AppRecord;

import java.util.ArrayList;

public class ScreenshotPagerAdapter extends PagerAdapter {
	
	private ArrayList<String> screenshotUrls = new ArrayList<String>();
	private Context context;
	/**
	 * Set to the most recently instantiated page. ViewPager also instantiates neighbouring pages,
	 * so this need not be the page on screen.
	 */
	SimpleDraweeView currentView;
	
	public ScreenshotPagerAdapter(Context c, AppRecord app) {
		
        for (String screenshot : app.keywords) {
        	screenshotUrls.add(screenshot);
        }
        context = c;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		currentView = new SimpleDraweeView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);				
		currentView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
		currentView.setLayoutParams(params);
		currentView.setPadding(0, 0, 0, 0);
		currentView.setImageURI(Uri.parse(screenshotUrls.get(position)));
		((ViewPager)container).addView(currentView, 0);
		return currentView;
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((ImageView)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((ImageView)object);
	}
	@Override
	public int getCount() {
		return screenshotUrls.size();
	}

}
