/*
 * Runs the first-launch intro. onCreate turns notifications on in the settings preferences,
 * registers push channels, wires the begin button and legal links, and builds a pager whose page
 * changes go to TrueBoosterIntroPageChangeListener. updateIntroDots turns currentPage into a dots
 * image and an analytics event. acceptLegalTerms records consent and starts monitoring, and
 * openNextActivity replaces the intro with the home screen.
 */
package com.tallatra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatra.adapter.HomePagerAdapter;
import com.tallatra.app.TallaTraApplication;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.tallatra.app.Intents;
import com.tallatra.controller.TallaTraUiController;
import com.pelmelix.truebooster.R;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Allows users to scroll through the intro / tutorial
 */
@SuppressLint("NewApi")
public class TrueBoosterIntroActivity extends AppCompatActivity {


    // Controllers
    TallaTraUiController controller = TallaTraUiController
            .getInstance();

    // UI Objects
    private HomePagerAdapter pagerAdapter;
    private ViewPager pager;
    private TabPageIndicator tabIndicator;
    private View container;
    private ImageView dotsImage;
    private Context context;
    private TextView legalText;


    // Bookkeeping
    int currentPage = 0;
    private String[] tabNames;

    // UI Elements
    private Button beginButton;

    /**
     * Sets up and populates the Tab Bar with the three pages
     */
    private void setupPager() {
        // The adapter is created once and reused if setupPager runs again.
        if (pagerAdapter == null) {
            pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(),
                    tabNames);
        }

        pager = (ViewPager) container.findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(0);
        // Keeps up to three pages on each side alive, so swiping back does not rebuild the intro
        // fragments.
        pager.setOffscreenPageLimit(3);

        // Attach indicator
        tabIndicator = (TabPageIndicator) container.findViewById(R.id.indicator);
        tabIndicator.setViewPager(pager);
        pager.setCurrentItem(0);
        // The listener goes on the indicator because the indicator, now bound to the pager, passes
        // page callbacks on through its own listener.
        tabIndicator.setOnPageChangeListener(new TrueBoosterIntroPageChangeListener(this));

        // Draws the first page's dots and logs its event, since currentPage starts at 0.
        updateIntroDots();
    }

    /**
     * Sets up the correct Intro dots image to match the page
     */
    final void updateIntroDots() {

        // Pages 0 to 2 each log one event and set one dots image; any other value changes nothing.
        switch (currentPage) {
            case 0:
                controller.analytics.logEvent("Intro1Welcome");
                dotsImage.setImageResource(R.drawable.ab_intro_dots1);
                break;
            case 1:
                controller.analytics.logEvent("Intro2Cleaner");
                dotsImage.setImageResource(R.drawable.ab_intro_dots2);
                break;
            case 2:
                controller.analytics.logEvent("Intro3Apps");
                dotsImage.setImageResource(R.drawable.ab_intro_dots3);
                break;
            default:
                break;
        }

    }

    /**
     * Stores that the user accepted the terms of service and privacy policy
     */
    final void acceptLegalTerms() {
        controller.analytics.logEvent("AcceptLegal");
        SharedPreferences acceptedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor accepted = acceptedPrefs.edit();
        // SplashActivity.navigateNext checks this flag to skip the intro on later launches. commit
        // writes it synchronously, before monitoring starts.
        accepted.putBoolean("acceptedTosAndPP", true);
        accepted.commit();

            // Usage monitoring and data submission are switched on only after consent has been
            // stored.
            TallaTraApplication.instance.utils.startUsageMonitoring();
            M2AppInsight.setSubmitData(true);

    }

    /**
     * Opens the home screen and closes the intro
     */
    final void openNextActivity() {
        startActivity(Intents.createSingleHomeIntent(this));
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        // Finishing means pressing back on the home screen does not return to the intro.
        finish();
    }

    /**
     * Called when the activity is first created.
     */
    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The action bar feature has to be requested before super.onCreate; it is then hidden.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();

        setContentView(R.layout.truebooster_intro_activity);

        container = findViewById(R.id.intro_container);
        TallaTraUiController.getInstance().scaleView(container);

        controller.analytics.logEvent("IntroScreen");

        // setup preference to enable notification
        final SharedPreferences settings = getSharedPreferences(
                "TallaTraSettings", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = settings.edit();
        // Written each time the activity is created, so every visit to the intro turns
        // notifications back on under this key, before push channels are registered.
        editor.putBoolean("enable_notificaiton", true);
        editor.commit();

        TallaTraApplication.controller.registerPushChannels();

        // Set before any listener can call acceptLegalTerms, which reads preferences through it.
        context = this;

        // The tab titles come from a resource array and must be loaded before setupPager builds
        // the adapter with them.
        this.tabNames = getResources().getStringArray(R.array.ab_intro_tabs_name_array);

        // Setup dots.
        dotsImage = (ImageView) findViewById(R.id.ab_intro_dots_image);
        // Setup Begin button
        beginButton = (Button) findViewById(R.id.begin_button);
        beginButton.setOnClickListener(new IntroNextListener(this));

        this.legalText = (TextView) findViewById(R.id.legalTV);
        // From Honeycomb on, the disclaimer is HTML, LinkMovementMethod makes its links clickable,
        // and the separate links holder is hidden. Earlier versions use separate terms and privacy
        // listeners instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            legalText.setText(Html.fromHtml(getString(R.string.intro_disclaimer)));
            legalText.setMovementMethod(LinkMovementMethod.getInstance());
            findViewById(R.id.gingerbread_holder).setVisibility(View.GONE);
        } else {
            TextView tos = (TextView) findViewById(R.id.tosTV);
            tos.setOnClickListener(new IntroTermsLinkListener(this));

            TextView privacy = (TextView) findViewById(R.id.privacyTV);
            privacy.setOnClickListener(new IntroPrivacyLinkListener(this));
        }
        // Runs last because it needs container, tabNames and dotsImage, which are set above.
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
