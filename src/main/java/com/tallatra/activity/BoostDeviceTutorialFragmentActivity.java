/*
 * Runs a three-page boosting tutorial: a ViewPager with a tab indicator shows the pages, a
 * TextSwitcher shows the page number over a halo background that changes per page, and one button
 * moves forward. Button taps and swipes both reach setCurrentPage. The indicator's page-selected
 * callback then calls refreshPage, which updates the halo, the button label and the animated
 * counter. The fields currentPage, previousPage and lastAnimDirection are shared between these
 * methods to pick the slide direction. Tapping the button on the third page finishes the activity.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.pelmelix.e.whitelist.ScreenPagerAdapter;
import com.tallatra.app.TallaTraApplication;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.truebooster.R;
import com.viewpagerindicator.TabPageIndicator;

/**
 *  This activity is for presenting tutorials to the user about boosting
 */
@SuppressLint("NewApi")
public class BoostDeviceTutorialFragmentActivity extends FragmentActivity {

	/**
	 * Shared UI controller, used here for view scaling and for analytics events and sessions.
	 */
	TallaTraUiController controller = TallaTraUiController.getInstance();
	
    private View tutorialContainer;
    private ViewPager viewPager;
    private ScreenPagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;
    private String[] tabNames;

    private TextSwitcher pageCounter;
    private Button nextButton;
    
    /**
     * Zero-based index of the shown page; valid pages are 0 to 2, and the next button closes the
     * activity once the index would reach 3.
     */
    int currentPage = 0;
    
    Handler handler = new Handler();
    
    /**
     * Direction of the animations currently set on the counter: 0 means forward (in from the
     * right), 1 means backward (in from the left).
     */
    int lastAnimDirection = 0;
    /**
     * Page shown at the last counter update, compared with currentPage to decide which way the
     * number slides.
     */
    int previousPage = 0;
    
    // -------------------------------------------------------------------------------------------
    //
    //      ON CREATE
    //
    // -------------------------------------------------------------------------------------------
    
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the window feature has to happen before setContentView, or the framework
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.boost_device_tutorial_holder_layout);
        
        tutorialContainer = findViewById(R.id.boost_tutorial_container);
        TallaTraUiController.getInstance().scaleView(tutorialContainer);
        controller.analytics.logEvent("BoostTutorial");
        
        // These names go to the pager adapter and label the indicator's tabs.
        tabNames = getResources().getStringArray(R.array.ab_intro_tabs_name_array);
        
        pageCounter = (TextSwitcher) tutorialContainer.findViewById(R.id.page_counter_textview);
        // The switcher gets its two child text views here, before anything calls setText on it.
        initPageCounter();
        
        nextButton = (Button) tutorialContainer.findViewById(R.id.begin_button);

        nextButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: on page 2 a tap makes currentPage 3, which is past the last page, so
				// the activity closes instead of paging.
				currentPage++;
				
				if(currentPage > 2) {
					closeActivity();
					return;
				}
				
				// Moves the pager; the resulting page change comes back through the indicator's
				// listener, which refreshes the page.
				setCurrentPage(currentPage);
			}
		});
        
        // This runs last because setupViewPager ends in refreshPage, which uses nextButton and
        // pageCounter, so both must already be assigned.
        setupViewPager();
    }
    
    // -------------------------------------------------------------------------------------------
    //
    //      ON BACK PRESSED
    //
    // -------------------------------------------------------------------------------------------
    
    // Back is ignored while the tutorial is shown
    @Override
    public void onBackPressed() {
    }
    
    // -------------------------------------------------------------------------------------------
    //
    //      ACTIVITY LIFE CYCLE LISTENERS
    //
    // -------------------------------------------------------------------------------------------

    @Override
    protected void onStart() {
        super.onStart();
        
        controller.analytics.startSession(this);    
    }
    @Override
    protected void onStop() {
        super.onStop();
        
        controller.analytics.endSession(this);
    }

    @Override
    protected void onResume() {
            super.onResume();
            
            TallaTraApplication.instance.setResumed(true);
        }

    @Override
    protected void onPause() {
            super.onPause();
            
            TallaTraApplication.instance.setResumed(false);
        }
    
    // -------------------------------------------------------------------------------------------
    //
    //      CLOSE ACTIVITY
    //
    // -------------------------------------------------------------------------------------------
    
    final void closeActivity() {
        finish();
    }
    
    // -------------------------------------------------------------------------------------------
    //
    //      REFRESH PAGE
    //
    // -------------------------------------------------------------------------------------------
    
    final void refreshPage() {
        // Picks the halo drawable for pages 0 to 2; any other index leaves the background as it
        // was.
        switch (currentPage) {
        case 0:
	        	pageCounter.setBackgroundResource(R.drawable.performance_info_one_halo_circle);
	        	break;
        case 1:
            pageCounter.setBackgroundResource(R.drawable.performance_info_two_halo_circle);
            break;
        case 2:
            pageCounter.setBackgroundResource(R.drawable.performance_info_three_halo_circle);
            break;
        default: { }
        }
        // The button label and counter are refreshed on every page change, including the first one
        // from setupViewPager.
        updateNextButton();
        updatePageCounter();
    }
    
    // -------------------------------------------------------------------------------------------
    //
    //      INITIALIZE PAGE COUNTER
    //
    // -------------------------------------------------------------------------------------------
    
    public void initPageCounter() {
        pageCounter.setInAnimation(this, R.anim.slide_in_right);
        pageCounter.setOutAnimation(this, R.anim.slide_out_left);
        
        // Matches the forward animations set just above, so updatePageCounter knows no switch is
        // needed for a forward move.
        lastAnimDirection = 0;

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		TextView t = new TextView(this);
    	t.setTextAppearance(this, R.style.TextSwitcher_Text);
    	t.setLayoutParams(lp);
    	t.setGravity(Gravity.CENTER);
    	TallaTraUiController.getInstance().scaleView(t);
    	TextView t2 = new TextView(this);
    	t2.setTextAppearance(this, R.style.TextSwitcher_Text);
    	t2.setLayoutParams(lp);
    	t2.setGravity(Gravity.CENTER);
    	TallaTraUiController.getInstance().scaleView(t2);
    	// A TextSwitcher takes exactly two children and alternates between them, so both are
    	// styled the same to make the swap look seamless.
    	pageCounter.addView(t);
    	pageCounter.addView(t2);
    	
    }
    
    // -------------------------------------------------------------------------------------------
    //
    //      SET CURRENT PAGE
    //
    // -------------------------------------------------------------------------------------------
    
    public void setCurrentPage(int number) {
        currentPage = number;
        // Smooth-scrolls to the page; when the listener calls back with the same position, it asks
        // for the page that is already shown.
        viewPager.setCurrentItem(currentPage, true);
    }
    
    // -------------------------------------------------------------------------------------------
    //
    //      SETUP TAB VIEW PAGER
    //
    // -------------------------------------------------------------------------------------------
    
    /**
     * Creates/refreshes pager adapter, and sets up tab indicator
     */
    public void setupViewPager() {
        if (pagerAdapter == null) {
            // The adapter is created once and reused if this method runs again.
            pagerAdapter = new ScreenPagerAdapter(getSupportFragmentManager(), tabNames);
        }

        viewPager = (ViewPager) tutorialContainer.findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Keeps up to three pages on each side alive, so swiping through the tutorial does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(3);

        tabIndicator = (TabPageIndicator) tutorialContainer.findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        // The indicator is bound before the pager is moved to currentPage, so its tabs follow the
        // selected page.
        viewPager.setCurrentItem(currentPage);
        
        tabIndicator.setOnPageChangeListener(new OnPageChangeListener() {
    				
        			@Override
        			public void onPageScrollStateChanged(int state) {

        			}
        			
        			@Override
        			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        			}
        			
        			@Override
        			public void onPageSelected(int position) {
        				
        				// The indicator passes page changes on to this listener, so swipes and
        				// button taps both end up here.
        				setCurrentPage(position);
        				BoostDeviceTutorialFragmentActivity.this.refreshPage();
        			}
        		});        
        
        // The listener is attached after the pager was first positioned, so the starting page is
        // refreshed by hand here.
        refreshPage();
    }

    // -------------------------------------------------------------------------------------------
    //
    //      UPDATE PAGE COUNTER
    //
    // -------------------------------------------------------------------------------------------
    
    public void updatePageCounter() {
        // A move to a higher page slides forward; an equal or lower page takes the backward
        // branch. Example: the first refresh compares 0 with 0, so it switches to backward
        // animations and sets the direction to 1.
        if (currentPage > previousPage) {
            // Animations are reset only when the direction changes, not on every step.
            if (lastAnimDirection != 0) {
		        pageCounter.setInAnimation(this, R.anim.slide_in_right);
		        pageCounter.setOutAnimation(this, R.anim.slide_out_left);
		        lastAnimDirection = 0;
            }
        } else {
            if (lastAnimDirection != 1) {
		        pageCounter.setInAnimation(this, R.anim.slide_in_left);
		        pageCounter.setOutAnimation(this, R.anim.slide_out_right);
		        lastAnimDirection = 1;
            }
        }
        
        // The counter is one-based: currentPage 2 shows "3".
        pageCounter.setText(Integer.toString(currentPage + 1));
        
        previousPage = currentPage;
    }
    
    // -------------------------------------------------------------------------------------------
    //
    //      UPDATE NEXT BUTTON
    //
    // -------------------------------------------------------------------------------------------
    
    public void updateNextButton() {
        // Pages 0 and 1 show "next"; the last page shows "ok", and a tap there closes the
        // activity.
        if (currentPage < 2) {
            nextButton.setText(this.getString(R.string.next));
        } else {
            nextButton.setText(this.getString(R.string.ok));
        }
    }
    
}
