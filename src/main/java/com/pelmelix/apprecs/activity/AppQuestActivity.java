/*
 * Hosts five screens of an app-recommendation flow in one activity, choosing which to show from
 * the launch intent's "whichFragment" extra and falling back to "App Search Engine" when that
 * extra is missing or empty. onCreate sets the window feature, theme, layout and status-bar color
 * for the chosen screen, builds the custom action bar for screens that have one, and then adds the
 * matching fragment. The fragments report user actions through the listener callbacks. Each
 * callback opens another screen by starting a new instance of this activity through launchPage.
 * Data travels either in the intent extras or on the shared NetworkManager singleton, through its
 * state field and pendingRecords stack.
 */
package com.pelmelix.apprecs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmelix.apprecs.Attrs;
import com.pelmelix.apprecs.Colors;
import com.pelmelix.apprecs.Drawables;
import com.pelmelix.apprecs.Ids;
import com.pelmelix.apprecs.Layouts;
import com.pelmelix.apprecs.Strings;
import com.pelmelix.apprecs.Styles;
import com.pelmelix.apprecslibrary.ui.AppDetailsFragment;
import com.pelmelix.apprecslibrary.ui.AppRecsTabHolderFragment;
import com.pelmelix.apprecslibrary.ui.CategoryPickerFragment;
import com.pelmelix.apprecslibrary.ui.CountryPickerFragment;
import com.pelmelix.apprecslibrary.ui.ScreenshotsFragment;
import com.pelmelix.apprecs.launcher.AppQuestLauncher;
import com.pelmelix.apprecslibrary.e.AppSelectionListener;
import com.pelmelix.apprecslibrary.e.StatusListener;
import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.apprecslibrary.network.NetworkManager;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewCreatorUtilityLollipop;
import com.pelmelix.utility.ViewScaler;

public class AppQuestActivity extends AppCompatActivity implements StatusListener, AppSelectionListener {
	
	static int actionBarTheme = Styles.CustomActionBarTheme;
	
	/**
	 * Custom action-bar layout; configureActionBar looks up back_button_layout, menuButton,
	 * actionbar_help_overlay and actionBarText inside it.
	 */
	static int actionBarLayout = Layouts.action_bar_with_menu;
	
	/**
	 * Stays null until configureActionBar runs, so it is null on the three screens without an
	 * action bar.
	 */
	public View helpOverlay;
	
	private NetworkManager dataManager;
	private TransmitScheduler trackingManager;
	
	/**
	 * Screen name, compared by string throughout and also used as the fragment tag in
	 * showFragment.
	 */
	private String currentFragmentName = "";
	
	/**
	 * Passed to the tab-holder fragment as its "whichTab" argument.
	 */
	int selectedTab = 0;
	
	int selectedPosition = 0;
	
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Without extras the name stays "" and the tab stays 0, so a bare launch opens the search
		// screen on its first tab.
		if (getIntent().getExtras() != null){
			// The getString overload that takes a default only exists from API 12, so older
			// devices read the value and replace null by hand.
			if (Build.VERSION.SDK_INT < 12){
				currentFragmentName = getIntent().getExtras().getString("whichFragment");
				if (currentFragmentName == null){
					currentFragmentName = "";
				}
			} else {
				currentFragmentName = getIntent().getExtras().getString("whichFragment", "");
			}
			
			actionBarTheme = getIntent().getExtras().getInt("theme", actionBarTheme);
			selectedTab = getIntent().getExtras().getInt("whichTab", 0);
		}
		
		if (currentFragmentName.equals("")){
			currentFragmentName = "App Search Engine";
		}
		
        // The window feature and theme are set here, before super.onCreate and setContentView,
        // because both must be in place before the content view is installed. The picker and
        // screenshot screens get no title, and all others get the theme with an overlaid action
        // bar.
        if (currentFragmentName.equals("Select Category") || currentFragmentName.equals("App Screenshots") || currentFragmentName.equals("Select Country")){
			supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		} else {
			setTheme(actionBarTheme);
			supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);
		}
		super.onCreate(savedInstanceState);
		
		if (currentFragmentName.equals("Select Category") || currentFragmentName.equals("App Screenshots") || currentFragmentName.equals("Select Country")){
			setContentView(Layouts.fragment_holder_no_action_bar_activity);
		} else {
		    setContentView(Layouts.app_quest_activity_layout);
		}
		
		// Window bar colors need Lollipop. Screenshots get black, the two pickers get the tutorial
		// background, and every other screen takes the theme's primary color.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			if (currentFragmentName.equalsIgnoreCase("App Screenshots")){
				getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
			} else if (currentFragmentName.equals("Select Category") || currentFragmentName.equals("Select Country")) {
				getWindow().setStatusBarColor(getResources().getColor(Colors.tutorial_background));
			} else {
				// getResourceId returns the fallback tool_bar_color when the theme does not define
				// background_color_primary as a resource.
				TypedArray a = getTheme().obtainStyledAttributes(new int [] {Attrs.background_color_primary});
        		int backgrounColor = a.getResourceId(0, Colors.tool_bar_color);
        		a.recycle();
				getWindow().setStatusBarColor(getResources().getColor(backgrounColor));
			}
			
			getWindow().setNavigationBarColor(getResources().getColor(android.R.color.black));
    	}
		
		// Both are process-wide singletons. The selection callbacks write to dataManager before
		// opening the next page.
		dataManager = NetworkManager.getInstance(getApplicationContext());
		trackingManager = TransmitScheduler.getInstance();
        
        //Setup the custom action bar
        if (currentFragmentName.equalsIgnoreCase("App Search Engine")){
        	// Both branches that set up the bar hide the menu button. Only the three screens
        	// requested without a title skip the action-bar setup.
        	configureActionBar(false);
        } else if (currentFragmentName.equalsIgnoreCase("App Screenshots") || currentFragmentName.equals("Select Category") || currentFragmentName.equals("Select Country")){
        	// These screens don't use the custom action bar.
        } else {
        	configureActionBar(false);
        }
        
        showFragment(currentFragmentName);
	}
	
	// Listens for the physical back button to be pressed
	@Override
	public void onBackPressed() {
	    // super finishes the activity. The event is logged only when leaving the country picker,
	    // and the fade applies to the closing transition.
	    super.onBackPressed();
	    if (currentFragmentName.equalsIgnoreCase("Select Country")){
			trackingManager.utils.logEvent("CountryBack");
		}
	    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	private void showFragment(String fragmentName){
		// After recreation the fragment manager restores the fragment under this tag, so the
		// lookup prevents adding a second copy on top.
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentName);
		if (fragment == null){
			// The search screen receives only the tab index. Each other screen receives the whole
			// launch extras, including the "background" color passed by onOpenCategories or
			// openCountries.
			if (fragmentName.equalsIgnoreCase("App Search Engine")){
	            fragment = new AppRecsTabHolderFragment();
	            
	            Bundle args = new Bundle();
	            args.putInt("whichTab", selectedTab);
	            fragment.setArguments(args);
			} else if (fragmentName.equalsIgnoreCase("App Details")){
				fragment = new AppDetailsFragment();
				fragment.setArguments(getIntent().getExtras());
			} else if (fragmentName.equalsIgnoreCase("Select Category")){
				fragment = new CategoryPickerFragment();
				fragment.setArguments(getIntent().getExtras());
			} else if (fragmentName.equalsIgnoreCase("App Screenshots")){
				fragment = new ScreenshotsFragment();
				fragment.setArguments(getIntent().getExtras());
			} else if (fragmentName.equalsIgnoreCase("Select Country")){
				fragment = new CountryPickerFragment();
				fragment.setArguments(getIntent().getExtras());
			}
			
	        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	        ft.add(Ids.fragment_holder, fragment, fragmentName);
	        ft.commit();
		}
	}
	
	/**
	 * Every page opens as a fresh activity built by the launcher from the screen name and extras,
	 * with a fade instead of the default animation.
	 */
	private void launchPage(String fragmentName, Bundle extras){
		Intent intent = AppQuestLauncher.createIntent(this, fragmentName, extras);
		startActivity(intent);
		
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * Fills the support action bar with the custom layout edge to edge and colors it from the
	 * theme. It gives the back button a ripple, scales the bar from a 720x1280 design size, and
	 * shows the menu button only when asked. It sets the title only for the search and details
	 * screens; other screens keep the layout's text.
	 */
	public void configureActionBar(boolean showMenuButton){
		final ActionBar bar = getSupportActionBar();
	    bar.setDisplayShowCustomEnabled(true);
	    bar.setDisplayOptions(16); // show the custom view only
	    bar.setCustomView(actionBarLayout);
	    bar.setBackgroundDrawable((Drawable)null);
	    bar.setElevation(0.0F);
	    // Assumes the custom view's direct parent is the AppCompat Toolbar; its insets and padding
	    // are cleared so the layout spans the full width.
	    Toolbar t = (Toolbar) bar.getCustomView().getParent();
		t.setContentInsetsAbsolute(0, 0);
		t.setPadding(0, 0, 0, 0);
	    
	    // Index 0 and 1 follow the order of the attribute array. Each index falls back to the
	    // action-bar color resource when the theme lacks the attribute.
	    TypedArray a = getTheme().obtainStyledAttributes(new int [] {Attrs.background_color_primary, Attrs.background_color_secondary});
	    int backgroundColor = a.getResourceId(0, Colors.action_bar_color);
	    int backgroundColorPressed = a.getResourceId(1, Colors.action_bar_color_pressed);
        a.recycle();
        
        Drawable actionBarDrawable = ViewCreatorUtilityLollipop.createRippleDrawable(getResources(), backgroundColor, backgroundColorPressed, Drawables.ripple_drawable_mask, new float [] {0, 0, 0, 0, 0, 0, 0, 0});
        View abView = findViewById(Ids.actionbar_background);
        LinearLayout backButton = ((LinearLayout) findViewById(Ids.back_button_layout));
        backButton.setBackgroundDrawable(actionBarDrawable);
        abView.setBackgroundColor(getResources().getColor(backgroundColor));
        abView.setOnClickListener(new ActionBarClickListener(this));
        
        // ScreenSize gives the device size in pixels. The bar is scaled relative to the 720x1280
        // design point.
        ViewScaler.scaleViewToFit(bar.getCustomView(), ScreenSize.getScreenSize(this), new Point(720, 1280));
        
        backButton.setOnClickListener(new BackButtonClickListener(this));
        
        ImageButton menuButton = (ImageButton) findViewById(Ids.menuButton);
        
        if (showMenuButton){
        	menuButton.setVisibility(View.VISIBLE);
        } else {
        	menuButton.setVisibility(View.GONE);
        }

        // The overlay is looked up only here and starts hidden. setHelpOverlayVisible can toggle
        // it later.
        helpOverlay = findViewById(Ids.actionbar_help_overlay);
        setHelpOverlayVisible(false);
        
        TextView title = ((TextView)findViewById(Ids.actionBarText));
        if (currentFragmentName.equalsIgnoreCase("App Search Engine")){
        	title.setText(getString(Strings.app_search_engine));
        } else if (currentFragmentName.equalsIgnoreCase("App Details")){
        	title.setText(getString(Strings.app_details));
        }
	}
	
	/**
	 * Does nothing when configureActionBar has not run, which avoids a null dereference on the
	 * no-action-bar screens.
	 */
	public void setHelpOverlayVisible(boolean visible){
		if (helpOverlay != null){
			if (visible) {
				helpOverlay.setVisibility(View.VISIBLE);
			} else {
				helpOverlay.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onOpenCategories() {
		Bundle extras = new Bundle();
		// The category picker receives the theme's primary color resource in "background", or
		// action_bar_color_secondary when the theme does not define one.
		TypedArray a = getTheme().obtainStyledAttributes(new int [] {Attrs.background_color_primary, Attrs.background_color_secondary});
	    int backgroundColor = a.getResourceId(0, Colors.action_bar_color_secondary);
	    a.recycle();
	    
		extras.putInt("background", backgroundColor);
		
		launchPage("Select Category", extras);
	}

	@Override
	public void onCategoryChanged() {
		
	}

	@Override
	public void onAppSelectedAt(AppRecord record, int position) {
		// The selected index is kept on the shared data manager; the screenshots page shows the
		// record on top of its pending stack.
		dataManager.state = position;
		
		launchPage("App Screenshots", null);
	}

	/**
	 * The details page reads the record on top of the data manager's pending stack, so it is
	 * pushed before the page opens.
	 */
	@Override
	public void onAppSelected(AppRecord app) {
		dataManager.pendingRecords.push(app);
		
		launchPage("App Details", null);
	}
	
	/**
	 * A similar app chosen on a details page replaces that page.
	 */
	@Override
	public void onAppDeselected(AppRecord app) {
		dataManager.pendingRecords.push(app);
		launchPage("App Details", null);
		finish();
	}
	
	/**
	 * Same color lookup as onOpenCategories, but this is a public method rather than a listener
	 * override, and it opens the country picker.
	 */
	public void openCountries() {
		Bundle extras = new Bundle();
		
		TypedArray a = getTheme().obtainStyledAttributes(new int [] {Attrs.background_color_primary, Attrs.background_color_secondary});
	    int backgroundColor = a.getResourceId(0, Colors.action_bar_color_secondary);
	    a.recycle();
	    
		extras.putInt("background", backgroundColor);
		
		launchPage("Select Country", extras);
	}
	
	/**
	 * Broadcasts the tag, log text and data, together with this app's display label. If the
	 * package lookup fails, the package name is sent as the label instead.
	 */
	public void logToAppInsight(String tag, String log, String data) {
		PackageManager packageManager = getPackageManager();
		String packageName = getPackageName();
		String label;
		try {
		    ApplicationInfo applicationInfo =
		        packageManager.getApplicationInfo(packageName, 0);
		    label = (String) packageManager.getApplicationLabel(applicationInfo);
		} catch (final PackageManager.NameNotFoundException e) {
			label = packageName;
		}
		
		// Implicit broadcast with the default category added; every receiver registered for this
		// action gets it.
		Intent intent = new Intent("com.pelmelix.m2appinsight.sdk.LogData");
		intent.putExtra("com.pelmelix.m2appinsight.sdk.tag", tag);
		intent.putExtra("com.pelmelix.m2appinsight.sdk.log", log);
		intent.putExtra("com.pelmelix.m2appinsight.sdk.data", data);
		intent.putExtra("com.pelmelix.m2appinsight.sdk.app_name", label);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		sendBroadcast(intent);
	}
}
