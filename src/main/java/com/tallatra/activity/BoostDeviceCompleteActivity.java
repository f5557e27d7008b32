/*
 * Shows a boost's results as three pages, one each for battery, data and RAM, driven by a
 * ViewPager with page dots, arrow buttons and two text switchers. onCreate subscribes to the
 * shared AppDataNotifier, picks the final or normal layout and button text from whether
 * currentItem is set, wires the buttons, builds the switchers, fills the page texts through
 * loadBoostResults and only then builds the pager. Arrows, the Begin button and swipes all move
 * the shared currentPage. The pager's page-selected callback refreshes the dots, the switcher
 * texts with a slide direction taken from the previous page, and the arrows. The activity closes
 * itself when the notifier posts event 1010, and it stops observing in onDestroy.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.pelmelix.e.whitelist.ScreenPagerAdapter;
import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.truebooster.R;
import com.viewpagerindicator.TabPageIndicator;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

@SuppressLint("NewApi")
public class BoostDeviceCompleteActivity extends FragmentActivity implements Observer {

	AppDataNotifier insightSetup;
	/**
	 * Page texts that updateTitleText shows: batteryText on page 0, dataText on page 1 and ramText
	 * on page 2.
	 */
	SpannableString batteryText, ramText, dataText, storageText;
	
	TallaTraUiController tallaTraController = TallaTraUiController.getInstance();

	/**
	 * Pages run from firstPageIndex to lastPageIndex, 0 to 2 inclusive; the arrow, dots and text
	 * switches hard-code the same bounds.
	 */
	private final int firstPageIndex = 0;
	private final int lastPageIndex = 2;
	
	/**
	 * The single source of the visible page, written by the arrows, the Begin button, showPage and
	 * the pager's selection callback.
	 */
	int currentPage = firstPageIndex;
	
	Handler handler = new Handler();

	/**
	 * Which animation pair the switchers hold: 0 means forward (slide in from the right), 1 means
	 * backward; updateSubtext swaps the animations only when this has to change.
	 */
	int switcherDirection = 0;
	/**
	 * The page shown at the previous updateSubtext call, compared with currentPage to choose the
	 * slide direction.
	 */
	int lastPage = 0; 
	
	double boostValue = 0;
	SpannableString batteryTextCache = null;
	SpannableString ramTextCache = null;
	SpannableString dataTextCache = null;
	
	String batteryLabel = null;
	String storageLabel = null;
	
	int unusedCount = 0;
	
	DecimalFormat decimalFormat = new DecimalFormat("#");
	
	/**
	 * Fills the page texts from the notifier. With a final snapshot (currentItem) the pages get
	 * plain labels and notification id 1001 is cancelled. Otherwise the texts come from bestItem,
	 * and with neither the activity finishes.
	 */
	private void loadBoostResults () {
		if (insightSetup.currentItem != null) {
			batteryText = new SpannableString("Battery");
			ramText = new SpannableString("RAM");
			dataText = new SpannableString("Data");
			storageText = new SpannableString ("Storage");
			//if a notification is up, get rid of it
			NotificationManager nManager = (NotificationManager) TallaTraApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE);     
			nManager.cancel (1001);
		} else {
			// The stopped apps' shares of battery drain, memory and data: what the boost saves.
			if (insightSetup.bestItem != null) {
				batteryText = new SpannableString(insightSetup.bestItem.text2);
				ramText = new SpannableString(insightSetup.bestItem.text13);
				dataText = new SpannableString(insightSetup.bestItem.text9);
				
				// The last character is drawn at half size. For a 3-character text the span covers
				// index 2 to 3. A text of length 0 or 1 is left unstyled.
				if (batteryText.length() >= 2) {
					batteryText.setSpan(new RelativeSizeSpan(0.5f), batteryText.length() - 1, batteryText.length(), 0);
				}
				if (ramText.length() >= 2) {
					ramText.setSpan(new RelativeSizeSpan(0.5f), ramText.length() - 1, ramText.length(), 0);
				}
				if (dataText.length() >= 2) {
					dataText.setSpan(new RelativeSizeSpan(0.5f), dataText.length() - 1, dataText.length(), 0);
				}
				
			} else {
				
				// finish() only schedules the close. onCreate still goes on to build the pager.
				finish();
				return;
			}
		}
	
	}

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		insightSetup =  AppDataNotifier.getInstance (TallaTraApplication.instance);
		// Subscribes so update() can close this screen on event 1010. It is paired with
		// deleteObserver in onDestroy, so the singleton stops calling a destroyed activity.
		insightSetup.addObserver(this);
		
		// Both the layout and the plain labels in loadBoostResults depend on the final snapshot
		// (currentItem), taken when the watch after a boost ends.
		if (AppDataNotifier.getInstance(null).currentItem != null) {
			setContentView(R.layout.final_boost_device_complete_activity);
		} else {
			setContentView(R.layout.boost_device_complete_activity);
		}

		// Every view looked up below lives inside this container, which is scaled once before the
		// lookups.
		tutorialContainer = findViewById(R.id.boost_tutorial_container);

		TallaTraUiController.getInstance().scaleView(tutorialContainer);

		// The page titles handed to ScreenPagerAdapter in setupPager.
		pageTitles = getResources().getStringArray(R.array.ab_boost_device_complete);
		
		dotsImage = (ImageView) tutorialContainer.findViewById(R.id.ab_intro_dots_image);

		ImageView helpButton = (ImageView) tutorialContainer.findViewById(R.id.help_button);
		helpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(Intents.createMetricReportsIntent(BoostDeviceCompleteActivity.this, 2));
			}
		});
		
		titleSwitcher = (TextSwitcher) tutorialContainer.findViewById(R.id.guage_tv);
		subtextSwitcher = (TextSwitcher) tutorialContainer.findViewById(R.id.guage_subtext_tv);
		// Must run before setupPager, since setupPager's updatePageDots sets text on both
		// switchers and a TextSwitcher needs its two child views for that.
		setupTextSwitchers();
		
		beginButton = (Button) tutorialContainer.findViewById(R.id.begin_button);
		// In final mode the Begin button reads "done" instead of the layout's default text.
		if (insightSetup.currentItem != null) {
			beginButton.setText(R.string.done);
		}
		beginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On page lastPageIndex (2), Begin clears the tutorial flag and closes; from any
				// other page it jumps to page 2.
				if (currentPage == lastPageIndex) {
					tallaTraController.setTutorialEnabled(BoostDeviceCompleteActivity.this, false);
					closeActivity();
				} else {
					currentPage = lastPageIndex;
					showPage(lastPageIndex);
				}
			}
		});

		leftArrow = (ImageView) tutorialContainer.findViewById(R.id.left_arrow);
		leftArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onArrowClicked(-1);
			}
		});
		rightArrow = (ImageView) tutorialContainer.findViewById(R.id.right_arrow);
		rightArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onArrowClicked(1);
			}
		});
		
		// loadBoostResults must run before setupPager, because setupPager ends in updateTitleText,
		// which reads the texts it fills.
		loadBoostResults ();
		setupPager();
	}
	

	@Override
	protected void onDestroy() {
		insightSetup.deleteObserver(this);
		super.onDestroy();
	}


	final void closeActivity() {
		finish();
	}


	final void updatePageDots() {
		// Sets the dots image for pages 0 to 2; any other value keeps the old image. Then it
		// refreshes the texts and arrows, so it is the single refresh step after every page
		// change.
		switch (currentPage) {
		case 0:
			dotsImage.setImageResource(R.drawable.ab_intro_dots1);
			break;
		case 1:
			dotsImage.setImageResource(R.drawable.ab_intro_dots2);
			break;
		case 2:
			dotsImage.setImageResource(R.drawable.ab_intro_dots3);
			break;
		}

		updateSubtext();
		
		updateArrowVisibility();
	}


	private TextSwitcher titleSwitcher;
	private TextSwitcher subtextSwitcher;
	
	public void updateTitleText() {
		switch (currentPage) {
		case 0:	
			titleSwitcher.setText(batteryText);
			break;
		case 1:
			titleSwitcher.setText(dataText);
			break;
		case 2:
			titleSwitcher.setText(ramText);
			break;
		}
	}
	
    /**
     * Helper function to handle arrow clicks
     */
    public void onArrowClicked(int direction) {
		// A direction of 1 moves forward and any other value moves back. At the ends nothing
		// happens: on page 2 a +1 click leaves currentPage at 2.
		if (direction == 1) {
			if (currentPage < 2) {
				currentPage++;
				showPage(currentPage);
			}
		} else {
			if (currentPage > 0) {
				currentPage--;
				showPage(currentPage);
			}
		}
	}

    /**
     * Utility function controls arrow button visibility based on
     * current page position.
     *
     */
    public void updateArrowVisibility() {
    	// The left arrow hides on page 0 and the right arrow on page 2; on page 1 both are shown.
    	if (currentPage == 0) {
    		leftArrow.setVisibility(View.INVISIBLE);
    	} else if (currentPage == 2) {
    		rightArrow.setVisibility(View.INVISIBLE);
    	} else {
    		leftArrow.setVisibility(View.VISIBLE);
    		rightArrow.setVisibility(View.VISIBLE);
    	}
    }

	/**
     * Helper function to advance the tutorial programatically
     *
     */
	public void showPage(int index) {
		// Records the page and scrolls with animation. The pager then reports the selection
		// through the listener set in setupPager, which runs updatePageDots.
		currentPage = index;
		pager.setCurrentItem(currentPage, true);
    }
	
	public void setupTextSwitchers () {
		//setup title text switcher
		titleSwitcher.setInAnimation(this, R.anim.slide_in_right);
		titleSwitcher.setOutAnimation(this, R.anim.slide_out_left);
		
		switcherDirection = 0;
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		// A TextSwitcher alternates between two children, so two identical one-line TextViews are
		// added. Their style depends on final mode, the same test used for the layout.
		TextView temp_tv1 = new TextView(this);

		if (insightSetup.currentItem == null) temp_tv1.setTextAppearance(this, R.style.TextSwitcher_BoostCompleteText);
		else temp_tv1.setTextAppearance(this, R.style.TextSwitcher_FinalBoostCompleteText);
		
		temp_tv1.setLayoutParams(lp);
		temp_tv1.setGravity(Gravity.CENTER);
		temp_tv1.setLines(1);
		TallaTraUiController.getInstance().scaleView(temp_tv1);
		
		TextView temp_tv2 = new TextView(this);

		if (insightSetup.currentItem == null) temp_tv2.setTextAppearance(this, R.style.TextSwitcher_BoostCompleteText);
		else temp_tv2.setTextAppearance(this, R.style.TextSwitcher_FinalBoostCompleteText);
		
		temp_tv2.setLayoutParams(lp);
		temp_tv2.setGravity(Gravity.CENTER);
		temp_tv2.setLines(1);
		TallaTraUiController.getInstance().scaleView(temp_tv2);
		
		titleSwitcher.addView(temp_tv1);
		titleSwitcher.addView(temp_tv2);
		
		
		//setup subtext text switcher
		subtextSwitcher.setInAnimation(this, R.anim.slide_in_right);
		subtextSwitcher.setOutAnimation(this, R.anim.slide_out_left);
		switcherDirection = 0;
		
		// The subtext views use one style in both modes and have no line limit.
		TextView temp_tv3 = new TextView(this);
		temp_tv3.setTextAppearance(this, R.style.TextSwitcher_BoostCompleteSubtext);
		temp_tv3.setLayoutParams(lp);
		temp_tv3.setGravity(Gravity.CENTER);
		TallaTraUiController.getInstance().scaleView(temp_tv3);
		
		TextView temp_tv4 = new TextView(this);
		temp_tv4.setTextAppearance(this, R.style.TextSwitcher_BoostCompleteSubtext);
		temp_tv4.setLayoutParams(lp);
		temp_tv4.setGravity(Gravity.CENTER);
		TallaTraUiController.getInstance().scaleView(temp_tv4);
		
		subtextSwitcher.addView(temp_tv3);
		subtextSwitcher.addView(temp_tv4);
		
	}

	private ViewPager pager;
	private TabPageIndicator pageIndicator;


	private ScreenPagerAdapter pagerAdapter;
	private String[] pageTitles;
	

    public void setupPager() {
		// The adapter is created only once, so repeated setupPager calls reuse the same fragments.
		if (pagerAdapter == null) {
			pagerAdapter  = new ScreenPagerAdapter(getSupportFragmentManager(), pageTitles);
		}

		pager = (ViewPager) tutorialContainer.findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		// A limit of 3 keeps all three pages alive, so swiping never rebuilds a page.
		pager.setOffscreenPageLimit(3);
		pageIndicator = (TabPageIndicator) tutorialContainer
				.findViewById(R.id.indicator);
		pageIndicator.setViewPager(pager);
		pager.setCurrentItem(currentPage);
		// The listener is set on the indicator, which is bound to the pager just above, so
		// selections reach currentPage through it.
		pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int arg0) {
				currentPage = arg0;
				BoostDeviceCompleteActivity.this.updatePageDots();
			}
		});
		// Explicit first refresh: re-selecting the page already shown may not raise
		// onPageSelected.
		updatePageDots();
	}
    
    /**
     * Picks the slide direction of the text switchers from the page change
     * and swaps in the texts for the current page.
     */
	public void updateSubtext() {
		
		// Forward only when the page number grew. For example, going from 0 to 1 uses forward;
		// going from 2 to 1, or calling with an unchanged page (0 and 0 on the first call), falls
		// through to backward.
		if (currentPage > lastPage) {
			if (switcherDirection != 0) {
				
				titleSwitcher.setInAnimation(this, R.anim.slide_in_right);
				titleSwitcher.setOutAnimation(this, R.anim.slide_out_left);
				
				subtextSwitcher.setInAnimation(this, R.anim.slide_in_right);
				subtextSwitcher.setOutAnimation(this, R.anim.slide_out_left);
				
				switcherDirection = 0;
			}
		} else if (switcherDirection != 1){
			
			titleSwitcher.setInAnimation(this, R.anim.slide_in_left);
			titleSwitcher.setOutAnimation(this, R.anim.slide_out_right);
			
			subtextSwitcher.setInAnimation(this, R.anim.slide_in_left);
			subtextSwitcher.setOutAnimation(this, R.anim.slide_out_right);
			
			switcherDirection = 1;
		}
		
		updateTitleText();
		// The subtext is the "improvement" string normally and the literal "Final" in final mode.
		if (insightSetup.currentItem == null) this.subtextSwitcher.setText(getString(R.string.improvement));
		else this.subtextSwitcher.setText("Final");
		
		// Recorded last, so the next call compares against the page just shown.
		lastPage = currentPage;
	}
	

	private View tutorialContainer;
	
	private ImageView leftArrow, rightArrow;
	private ImageView dotsImage;
	private Button beginButton;

	
	@Override
	protected void onPause() {
		super.onPause();
		
		TallaTraApplication.instance.setResumed(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		TallaTraApplication.instance.setResumed(true);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Analytics sessions are opened here and closed in onStop, so they match the visible
		// lifetime.
		tallaTraController.analytics.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		tallaTraController.analytics.endSession(this);
	}

	@Override
	public void update(Observable observable, Object data) {
		// handle current data (update view) with the updated data
    	if (data != null) {
    		// Payloads that are not Integer leave event at -1 and are ignored; only 1010 closes
    		// the screen.
    		int event = -1;
    		try {
    			event = (Integer) data;
    		} catch (Exception e) {}
    		if (event == 1010) {
    			finish();
    		}
    	}
	}
}
