/*
 * Shows the summary screen after a boost. It inflates and scales the layout, binds views, then
 * plays a timed sequence: a rising app count, radiance fade-ins, two spinning images, and a
 * delayed scroll down to the summary cards. It observes AppDataNotifier, and on command 1014 it
 * recounts the entries in that notifier's observers list and asks BoostManager for summary texts,
 * which update() applies on the main thread. Click listeners and animator callbacks in this
 * package read its package-private view fields, so onCreateView must bind those fields before any
 * of them fire. The mode field decides whether the app recommendations card or the survey card is
 * shown.
 */
package com.pelmelix.boost.ui;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.callbacks.SummaryNavigator;
import com.pelmelix.boost.BoostManager;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.recoverymodel.RecoveryData;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.data.AppEntry;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ScrollListenerNestedScrollView;
import com.pelmelix.utility.ViewScaler;
import com.pelmelix.utility.listener.ScrollChangeListener;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements ScrollChangeListener so outerScrollView can report scrolls for the radiance fade, and
 * Observer so AppDataNotifier can deliver refresh commands.
 */
public class AutoBoostSummaryFragment extends Fragment implements ScrollChangeListener, Observer {
    AppDataNotifier appListManager;
    BoostManager analyzer;
    StorageCleaner storageUsage;

    View rootView;

    RelativeLayout animationLayout;
    ImageView radiance;
    ImageView radianceOpposite;
    RotateAnimation radianceRotation;
    RotateAnimation radianceOppositeRotation;

    TextView numAppsBoostedTv;
    TextView appsBoostedTv;


    TextView batteryValueTv;
    TextView ramValueTv;
    TextView dataValueTv;


    TextView watchingAppsTv;
    TextView storageCleanerTv;
    TextView autoBoostTv;
    TextView autoBoostCornerTv;
    ImageView radianceCircle;

    /**
     * onScrollChanged fades the radiance views with scroll position only while this is true; it is
     * false by default and set through setFadeEnabled.
     */
    boolean fadeEnabled = false;
    Point screenSize;
    int actionBarHeight;
    int statusBarHeight;
    LinearLayout radianceTextHolder;
    LinearLayout batteryHolder;
    NestedScrollView innerScrollView;
    ScrollListenerNestedScrollView outerScrollView;
    LinearLayout contentLayout;
    View appRecsCard;
    View surveyCard;

    /**
     * A value of 1 shows the survey card and hides the app recommendations card; any other value
     * does the reverse. setupCards and setMode both read it.
     */
    int mode = 0;
    /**
     * Number of entries counted in appListManager.observers; the count animation runs from 0 up to
     * this value.
     */
    int appCount;
    int turnedBackOnCount;
    /**
     * When 0, the auto boost texts prompt the user to set one; any other value is formatted into
     * them.
     */
    int autoBoostCount = 0;

    /**
     * Instance from TransmitScheduler.getInstance; the click listeners log events through its
     * utils.
     */
    TransmitScheduler monitor = TransmitScheduler.getInstance();


    ArrayList<ApplicationDataVO> apps = new ArrayList<>();

    /**
     * Started in onCreate and stopped in onDestroy; workerHandler posts onto its looper.
     */
    private HandlerThread workerThread;
    /**
     * Created in onCreate, so it is bound to the main looper; it is used for delayed posts and for
     * cross-thread posts to the UI.
     */
    private Handler mainHandler;
    private Handler workerHandler;

    /**
     * Set in onAttach only when the activity implements SummaryNavigator and null otherwise, so
     * the click listeners check it before use.
     */
    SummaryNavigator navigator;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appListManager = AppDataNotifier.getInstance(getActivity());
        // Paired with deleteObserver in onDestroy, so the notifier drops this fragment when it is
        // destroyed.
        appListManager.addObserver(this);

        analyzer = BoostManager.getInstance(getActivity());
        storageUsage = StorageCleaner.getInstance(getActivity());

        workerThread = new HandlerThread("BoostSummary");
        workerThread.start();


        mainHandler = new Handler();
        workerHandler = new Handler(workerThread.getLooper());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A ClassCastException is printed rather than thrown, which leaves navigator null
            // instead of failing the attach.
            navigator = (SummaryNavigator) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, so the container only supplies layout parameters.
        rootView = inflater.inflate(LayoutResources.boost_summary_layout, container, false);

        // Order matters here: setupCards and initViews look views up in rootView, and the
        // animations started last use the views that initViews binds.
        scaleViewToScreen(rootView);

        setupCards();

        initViews();

        bindValueViews();

        analyzer.refreshVisibleApps();

        updateStorageCleaner();

        startCountAnimations();

        startRadianceRotation();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        // Stops the worker thread first, then unregisters from the notifier.
        stopWorkerThread();
        appListManager.deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Stops the worker thread
     */
    public void stopWorkerThread() {
        // Clears work pending on workerHandler, quits the looper, then waits at most 5000 ms for
        // the thread to end; an interrupt during the wait is printed and ignored.
        workerHandler.removeCallbacksAndMessages(null);
        try {
            workerThread.quit();
            workerThread.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("NewApi")
    public void startCountAnimations() {


        // ValueAnimator exists from API 11 onward; older devices get the final count at once and a
        // plain jump to the bottom after 1.5 seconds.
        if (Build.VERSION.SDK_INT >= 11) {

            // If observers is null, appCount keeps its earlier value: 0 unless updateSummary has
            // already run.
            if (appListManager.observers != null) {

                appCount = appListManager.observers.size();
            }

            ValueAnimator va = new ValueAnimator();

            // Integer endpoints produce Integer animated values, which the listeners cast.
            // Timeline: the count rises from 0.5 s to 1.5 s, the opposite radiance fades in from
            // 1.5 s to 3.0 s, and the radiance, circle and battery holder fade in from 2.5 s to
            // 4.0 s.
            va.setObjectValues(0, appCount);
            va.addUpdateListener(new CountAnimationListener(this));
            va.setStartDelay(500);
            va.setDuration(1000);


            va.start();

            ValueAnimator alphaVa = new ValueAnimator();

            alphaVa.setObjectValues(0, 100);
            alphaVa.addUpdateListener(new RadianceAlphaListener(this));
            alphaVa.setStartDelay(1500);
            alphaVa.setDuration(1500);


            alphaVa.start();

            ValueAnimator fadeVa = new ValueAnimator();

            fadeVa.setObjectValues(0, 100);
            fadeVa.addUpdateListener(new FadeAnimationListener(this));
            fadeVa.setStartDelay(2500);
            fadeVa.setDuration(1500);


            fadeVa.start();


            // The scroll target is known only after layout, so a one-shot global layout listener
            // starts the scroll animation.
            outerScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this));

        } else {
            numAppsBoostedTv.setText(Integer.toString(appCount));

            mainHandler.postDelayed(new AutoBoostScrollToBottomTask(this), 1500);

        }
    }


    public void startRadianceRotation() {

        // The pivot is the view's own center (0.5, 0.5), so each image spins in place.
        radianceRotation = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );


        radianceRotation.setRepeatCount(Animation.INFINITE);
        radianceRotation.setInterpolator(new LinearInterpolator());
        // One full turn every 20 seconds, repeated forever at constant speed; the opposite image
        // turns the other way at half that speed, 40 seconds per turn.
        radianceRotation.setDuration(20000);
        radiance.setAnimation(radianceRotation);


        radianceOppositeRotation = new RotateAnimation(
                0f, -360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        radianceOppositeRotation.setRepeatCount(Animation.INFINITE);
        radianceOppositeRotation.setInterpolator(new LinearInterpolator());
        radianceOppositeRotation.setDuration(40000);

        radianceOpposite.setAnimation(radianceOppositeRotation);



    }

    /**
     * Safe to call before the view exists: until setupCards runs both cards are null, so only the
     * field is stored and setupCards applies it later.
     */
    public void setMode(int mode) {
        this.mode = mode;

        if (appRecsCard != null || surveyCard != null) {
            if (this.mode == 1) {
                appRecsCard.setVisibility(View.GONE);
                surveyCard.setVisibility(View.VISIBLE);
            } else {
                appRecsCard.setVisibility(View.VISIBLE);
                surveyCard.setVisibility(View.GONE);

            }
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {

        if (fadeEnabled) {
            // The last child of the outer scroll view is taken as its content when measuring the
            // scroll range.
            View view = (View) outerScrollView.getChildAt(outerScrollView.getChildCount() - 1);


            int diff = (view.getBottom() - (outerScrollView.getHeight() + outerScrollView
                    .getScrollY()));

            // Alpha falls linearly from 1 at the top to 0 at full scroll, where the range is the
            // content bottom minus the viewport height. Example: bottom 3000, height 1000 and
            // scrollY 1000 give 1 - 1000/2000 = 0.5.
            float alpha = 1 - ((float) outerScrollView.getScrollY() / (float) (view.getBottom() - outerScrollView.getHeight()));

            radiance.setAlpha(alpha);
            radianceOpposite.setAlpha(alpha);
            radianceCircle.setAlpha(alpha);
            radianceTextHolder.setAlpha(alpha);

        }

    }


    public void scaleViewToScreen(View rootView) {
        if (rootView != null) {
            //need to scale views to fit canvas.

            Point displaySize = ScreenSize.getScreenSize(getActivity());


            // Reference size the layout is designed for; it is passed to ViewScaler.scaleViewToFit
            // together with the actual display size.
            Point layoutSize = new Point(720, 1280);


            ViewScaler.scaleViewToFit(rootView, displaySize, layoutSize);
        }
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }


    /**
     * Binds the views that the animations and listeners need, registers this fragment for scroll
     * callbacks, and sizes three views from the screen height.
     */
    public void initViews() {
        batteryHolder = (LinearLayout) rootView.findViewById(ViewIds.battery_holder);
        numAppsBoostedTv = (TextView) rootView.findViewById(ViewIds.num_apps_boosted_tv);
        appsBoostedTv = (TextView) rootView.findViewById(ViewIds.apps_boosted_tv);

        animationLayout = (RelativeLayout) rootView.findViewById(ViewIds.animation_layout);
        radiance = (ImageView) rootView.findViewById(ViewIds.radiance);
        radianceOpposite = (ImageView) rootView.findViewById(ViewIds.radianceOpposite);
        radianceCircle = (ImageView) rootView.findViewById(ViewIds.radianceCircle);
        radianceTextHolder = (LinearLayout) rootView.findViewById(ViewIds.radianceTextHolder);
        autoBoostTv = (TextView) rootView.findViewById(ViewIds.auto_boost_tv);
        autoBoostCornerTv = (TextView) rootView.findViewById(ViewIds.auto_boost_corner_tv);
        // Called here because setAutoBoostCount may have run before these views existed, and at
        // that time updateAutoBoostText did nothing.
        updateAutoBoostText();

        outerScrollView = (ScrollListenerNestedScrollView) rootView.findViewById(ViewIds.outer_scrollview);
        innerScrollView = (NestedScrollView) rootView.findViewById(ViewIds.inner_scrollview);

        outerScrollView.setScrollViewListener(this);


        screenSize = ScreenSize.getScreenSize(getActivity());

        actionBarHeight = getActionBarHeight();
        statusBarHeight = getStatusBarHeight();

        View view = (View) rootView.findViewById(ViewIds.top_space);
        // Usable height is the screen height minus the action bar and status bar. The top space
        // gets 82.5% of it and the battery holder gets 17.5%, so together they fill one screen.
        // Example: 1920 - 168 - 72 = 1680 gives 1386 and 294 pixels.
        view.getLayoutParams().height = (int) ((screenSize.y - actionBarHeight - statusBarHeight) * .825);

        contentLayout = (LinearLayout) rootView.findViewById(ViewIds.content);

        view = (View) rootView.findViewById(ViewIds.battery_holder);
        view.getLayoutParams().height = (int) ((screenSize.y - actionBarHeight - statusBarHeight) * .175);

        view = (View) innerScrollView;
        // The inner scroll view takes the full usable height, one screen below the bars.
        view.getLayoutParams().height = screenSize.y - actionBarHeight - statusBarHeight;

    }

    public void setAutoBoostCount(int autoBoostCount) {
        this.autoBoostCount = autoBoostCount;
        updateAutoBoostText();
    }

    private void updateAutoBoostText() {
        // autoBoostTv stays null until initViews runs; the corner text view is bound in the same
        // step, so it is treated as non-null here.
        if (autoBoostTv != null) {
            if (autoBoostCount == 0) {
                autoBoostTv.setText(getString(StringIds.set_an_auto_boost));
                autoBoostCornerTv.setText(getString(StringIds.set_auto_boost));
            } else {
                // The count is formatted into the auto_boost_set string and the result is parsed
                // as HTML, so the string resource can carry markup.
                autoBoostTv.setText(Html.fromHtml(String.format(getString(StringIds.auto_boost_set), autoBoostCount)));
                autoBoostCornerTv.setText(getString(StringIds.view_auto_boost));
            }
        }
    }


    public int getActionBarHeight() {

        // Resolves the theme's actionBarSize attribute to pixels; the result is 0 if the theme
        // does not define it.
        TypedArray ta = getActivity().getTheme().
                obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int actionBarHeight = (int) ta.getDimension(0, 0);
        // A TypedArray must be recycled after use.
        ta.recycle();
        return actionBarHeight;
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when the name is absent, and the result then stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Attaches a click listener to each card and applies the current mode to the two optional
     * cards.
     */
    public void setupCards() {
        View card = rootView.findViewById(ViewIds.card_view_watching_apps);
        card.setOnClickListener(new WatchingAppsClickListener(this));


        card = rootView.findViewById(ViewIds.card_view_auto_boost);
        card.setOnClickListener(new AutoBoostClickListener(this));

        card = rootView.findViewById(ViewIds.card_view_storage_cleaner);
        card.setOnClickListener(new CleanerClickListener(this));

        appRecsCard = rootView.findViewById(ViewIds.card_view_app_recs);
        appRecsCard.setOnClickListener(new AppRecsClickListener(this));

        surveyCard = rootView.findViewById(ViewIds.card_view_survey);
        surveyCard.setOnClickListener(new AutoBoostSurveyClickListener(this));

        if (mode == 1) {
            appRecsCard.setVisibility(View.GONE);
            surveyCard.setVisibility(View.VISIBLE);
        } else {
            appRecsCard.setVisibility(View.VISIBLE);
            surveyCard.setVisibility(View.GONE);
        }

    }

    public void bindValueViews() {

        batteryValueTv = (TextView) rootView.findViewById(ViewIds.battery_value_tv);
        ramValueTv = (TextView) rootView.findViewById(ViewIds.ram_value_tv);
        dataValueTv = (TextView) rootView.findViewById(ViewIds.data_value_tv);
        watchingAppsTv = (TextView) rootView.findViewById(ViewIds.watching_apps_tv);

    }


    /**
     * Apps that are selected and not excluded count as turned back on. All others are passed to
     * buildDefaultSummary.
     */
    public void updateSummary() {

        // Must run on the main thread because it writes to views. Counts restart from zero on each
        // call. Example: 5 entries with 2 selected and not excluded give appCount 5,
        // turnedBackOnCount 2, and 3 apps collected here.
        ArrayList<ApplicationDataVO> appList = new ArrayList<ApplicationDataVO>();

        turnedBackOnCount = 0;
        appCount = 0;


        for (AppEntry data : appListManager.observers) {
            appCount++;
            if (data.selected && !data.excluded) {
                turnedBackOnCount++;
            } else {

                appList.add(data.appData);
            }
        }

        // BoostManager builds the texts from the collected apps; footerText, headerText and
        // gaugeText fill the battery, RAM and data lines in that order.
        RecoveryData recoveryData = analyzer.buildDefaultSummary(getActivity(), appList);

        batteryValueTv.setText(String.format(getString(StringIds.extended_by), recoveryData.footerText));
        ramValueTv.setText(String.format(getString(StringIds.removed), recoveryData.headerText));
        dataValueTv.setText(String.format(getString(StringIds.saved), recoveryData.gaugeText));

        watchingAppsTv.setText(Html.fromHtml(String.format(getString(StringIds.which_apps_turned_back_on), Integer.toString(turnedBackOnCount))));
    }

    /**
     * Binds its own text view and fills it with the selected storage size, formatted by
     * StorageCleaner.
     */
    public void updateStorageCleaner() {
        storageCleanerTv = (TextView) rootView.findViewById(ViewIds.storage_cleaner_tv);
        long space = storageUsage.getSelectedSize();


        String trimmed = storageUsage.formatBytes(getActivity(), space);

        storageCleanerTv.setText(Html.fromHtml(String.format(getString(StringIds.storage_cleaner_text), trimmed)));
    }

    /**
     * Handles AppDataNotifier notifications: only an Integer argument equal to 1014 triggers work,
     * and a null argument is ignored.
     */
    @Override
    public void update(Observable observable, Object data) {
        int command = -1;
        if (data != null) {
            try {
                // A non-Integer argument throws ClassCastException, which is swallowed; command
                // stays at -1, so no case matches.
                command = (Integer) data;
            } catch (Exception e) {

            }
            switch (command) {


                case 1014:


                    // Observable calls observers on the notifying thread, so when this is not the
                    // main thread the refresh is posted to mainHandler instead of touching views
                    // directly.
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        updateSummary();
                    } else {
                        mainHandler.post(new SummaryRefreshTask(this));
                    }


                    break;
            }


        }

    }


}
