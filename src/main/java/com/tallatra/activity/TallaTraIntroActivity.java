/*
 * Runs the intro screen: an acceptance panel over a three-page ViewPager, moved between pages by a
 * TabPageIndicator and three tab views. onCreate stores the notification setting, registers push
 * channels, loads the tab names, wires the accept buttons and then calls setupPager, which needs
 * those names. currentTab is shared by selectTab and updateTabColors. openMain starts the home
 * screen and finishes this activity.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tallatra.adapter.SettingsPagerAdapter;
import com.tallatra.app.TallaTraApplication;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.truebooster.R;
import com.viewpagerindicator.TabPageIndicator;

public class TallaTraIntroActivity extends AppCompatActivity {
	TallaTraUiController controller = TallaTraUiController.getInstance();
	Context context = this;

	// Tabs
	private SettingsPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private String[] tabNames;

	private LinearLayout welcomeTab;
	private LinearLayout privacyTab;
	private LinearLayout tosTab;

	/**
	 * Index (0 to 2) of the page shown; updateTabColors reads it to style the tabs.
	 */
	int currentTab = 0;

	private View container;
	private View introAcceptance;
	private View ageAcceptance;

	private Button acceptButton;

	private Button ageAcceptButton;
	CheckBox ageAcceptCheckbox;

	/**
	 * Finishing after starting home removes the intro from the back stack, so back from home does
	 * not return here.
	 */
	void openMain() {
		Intent intent = Intents.createSingleHomeIntent(this);
		startActivity(intent);

		overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

		finish();
	}
	
	// Tab Colors
			void updateTabColors() {

				// All three tabs are re-enabled first, so only the current one ends up disabled.
				welcomeTab.setEnabled(true);
				privacyTab.setEnabled(true);
				tosTab.setEnabled(true);

				// The current tab is disabled, so tapping it does nothing, and gets the color
				// named intro_tab_bar_color_unselected; the other two get the _selected color. An
				// index outside 0 to 2 leaves all tabs enabled with their old colors.
				switch (currentTab) {
				case 0:
					welcomeTab.setEnabled(false);
					welcomeTab.setBackgroundColor(getResources().getColor(R.color.intro_tab_bar_color_unselected));
					privacyTab.setBackgroundColor(getResources().getColor(R.color.intro_tab_bar_color_selected));
					tosTab.setBackgroundColor(getResources().getColor(R.color.intro_tab_bar_color_selected));
					break;
				case 1:
					privacyTab.setEnabled(false);
					welcomeTab.setBackgroundColor(getResources().getColor(R.color.intro_tab_bar_color_selected));
					privacyTab.setBackgroundColor(getResources().getColor(R.color.intro_tab_bar_color_unselected));
					tosTab.setBackgroundColor(getResources().getColor(R.color.intro_tab_bar_color_selected));
					break;
				case 2:
					tosTab.setEnabled(false);
					welcomeTab.setBackgroundColor(getResources().getColor(R.color.intro_tab_bar_color_selected));
					privacyTab.setBackgroundColor(getResources().getColor(R.color.intro_tab_bar_color_selected));
					tosTab.setBackgroundColor(getResources().getColor(R.color.intro_tab_bar_color_unselected));
					break;
				}
			}
			
			/**
			 * Updates currentTab and smooth-scrolls the pager; it does not call updateTabColors
			 * itself.
			 */
			public void selectTab(int tab) {
				currentTab = tab;
				viewPager.setCurrentItem(currentTab, true);
			}
			
			//Setup pager
			public void setupPager() {
				// The adapter is built once from tabNames, so onCreate must load tabNames before
				// this runs.
				if (pagerAdapter == null) {
					pagerAdapter = new SettingsPagerAdapter(getSupportFragmentManager(),
							tabNames);
				}
				viewPager = (ViewPager) container.findViewById(R.id.pager);
				viewPager.setAdapter(pagerAdapter);
				viewPager.setCurrentItem(0);
				// A limit of 3 keeps pages alive instead of recreating them on swipe; with three
				// pages, all of them stay loaded.
				viewPager.setOffscreenPageLimit(3);

				tabIndicator = (TabPageIndicator) container
						.findViewById(R.id.indicator);
				tabIndicator.setViewPager(viewPager);
				// Reapplies currentTab once the indicator is attached to the pager.
				viewPager.setCurrentItem(currentTab);

				tabIndicator.setOnPageChangeListener(new IntroPageChangeListener(this));

				welcomeTab = (LinearLayout) findViewById(R.id.welcome_tab);
				welcomeTab.setOnClickListener(new IntroFirstTabClickListener(this));

				privacyTab = (LinearLayout) findViewById(R.id.pp_tab);
				privacyTab.setOnClickListener(new IntroSecondTabClickListener(this));

				tosTab = (LinearLayout) findViewById(R.id.tos_tab);
				tosTab.setOnClickListener(new IntroThirdTabClickListener(this));
				
				// Runs last because it needs the three tab views looked up just above.
				updateTabColors();
			}
			
	@SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

      // The window feature is requested before super.onCreate, as the platform requires; the
      // support action bar is then hidden.
      getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

      super.onCreate(savedInstanceState);
      getSupportActionBar().hide();

        setContentView(R.layout.tallatra_intro_activity);
        container = findViewById(R.id.intro_container);
        TallaTraUiController.getInstance().scaleView(container);

        introAcceptance = findViewById(R.id.intro_acceptance);
        // The acceptance panel is shown and the age panel hidden when the screen starts.
        introAcceptance.setVisibility(View.VISIBLE);

        ageAcceptance = findViewById(R.id.age_acceptance);
        ageAcceptance.setVisibility(View.GONE);

        controller.analytics.logEvent("IntroScreen");

	        // Sets enable_notificaiton to true in TallaTraSettings each time this screen is
	        // created; commit writes it synchronously before the push channels are registered.
	        SharedPreferences userDetails = getSharedPreferences("TallaTraSettings", 0);
	    	SharedPreferences.Editor edit2 = userDetails.edit();
	        edit2.putBoolean("enable_notificaiton", true);
	        edit2.commit();

	        TallaTraApplication.controller.registerPushChannels();

	        tabNames = getResources().getStringArray(R.array.as_intro_tabs_name_array);

        acceptButton = (Button) findViewById(R.id.accept_button);
        acceptButton.setOnClickListener(new IntroAcceptListener(this));

        ageAcceptCheckbox = (CheckBox) findViewById(R.id.age_accept_checkbox);
        ageAcceptButton = (Button) findViewById(R.id.age_accept_button);
        ageAcceptButton.setOnClickListener(new IntroCheckedAcceptListener(this));
        

        //Setup Pager
        setupPager();

    }
    
    
    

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
		controller.analytics.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		controller.analytics.endSession(this);
	}
}
