/*
 * Shows the result of a clean: the amounts cleaned arrive as arguments in onCreate, onCreateView
 * binds and sizes the views, and then a count-up of the total, fading and rotating radiance images
 * and an automatic scroll down to the action cards play. Helper classes in this package hold a
 * reference to the fragment and touch its package-private fields from animator callbacks, click
 * handlers and posted runnables. A worker thread and a main-thread handler are created in onCreate
 * and torn down in onDestroy, along with the observer and data-collection registrations. Observer
 * events refresh the summary text or finish the activity.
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
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.callbacks.SummaryNavigator;
import com.pelmelix.boost.BoostManager;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DataCollectionListener;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ScrollListenerNestedScrollView;
import com.pelmelix.utility.ViewScaler;
import com.pelmelix.utility.listener.ScrollChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Displays the amount of data cleaned along with follow-up actions.
 */
public class BoostSummaryFragment extends Fragment implements DataCollectionListener, ScrollChangeListener, Observer {

    View rootView;

    /**
     * Cards whose visibility follows viewState: 1 shows the survey card, and any other value shows
     * the app recommendations card.
     */
    View appRecsCard, surveyCard;

    /**
     * Large counter view; it receives the animated cleaned size, or appCount as plain text on API
     * levels below 11.
     */
    TextView numAppsBoostedTv;
    TextView appsBoostedTv; // Text next to boosted apps.
    TextView boostSubtextTv;
    TextView titleTv;
    TextView cacheValueTv;
    TextView residualValueTv;
    TextView unusedApksValueTv;
    // How big the screen is.
    Point screenSize;
    /**
     * Pixel heights subtracted from the screen height in bindViews to get the visible area.
     */
    int actionBarHeight;
    int statusBarHeight;
    LinearLayout contentLayout;
    LinearLayout radianceTextHolder;
    ScrollListenerNestedScrollView outerScrollView;
    NestedScrollView innerScrollView;
    ImageView radiance;
    ImageView radianceOpposite;
    ImageView radianceCircle;
    RelativeLayout animationLayout;

    RotateAnimation radianceRotation;
    RotateAnimation radianceOppositeRotation;

    /**
     * Shared instance used to turn the cleaned amounts into display text.
     */
    StorageCleaner sizeFormatter;

    /**
     * Selects which card is shown; setupButtons reads it and setViewState changes it.
     */
    int viewState = 0;
    // How much data is cleaned
    double totalCleaned = 0;
    /**
     * Amounts read from the arguments in onCreate and shown by updateSummaryText; all stay 0 when
     * there are no arguments or a key is missing.
     */
    double cacheCleaned = 0;
    double residualCleaned = 0;
    double unusedApksCleaned = 0;

    /**
     * Created in onCreate on the calling thread's looper; callbacks post to it so view updates run
     * on the main thread.
     */
    private Handler mainHandler;
    /**
     * Handler on workerThread; stopWorkerThread clears its queue.
     */
    private Handler backgroundHandler;
    private HandlerThread workerThread;

    SummaryNavigator summaryListener;
    AppDataNotifier appDataManager;
    BoostManager boostManager;
    /**
     * Set from appDataManager.observers in startAnimations on API 11 and above; below that it is
     * shown as text without being refreshed there.
     */
    int appCount;

    TransmitScheduler analytics = TransmitScheduler.getInstance();

    ArrayList<ApplicationDataVO> appList = new ArrayList<ApplicationDataVO>();

    /**
     * Gates the fade in onScrollChanged; it is false until setScrollEffect(true) is called.
     */
    boolean scrollEffectEnabled = false;

    /**
     * Sets up the amount cleaned and begins the animations.
     */
    @SuppressLint("NewApi")
    public void startAnimations()
    {
        // ValueAnimator needs API 11, so older devices get a static number and a plain scroll
        // instead.
        if(Build.VERSION.SDK_INT>=11)
        {
            if(appDataManager.observers!=null)
                appCount = appDataManager.observers.size();
            // Counts from 0 up to totalCleaned over one second after a half-second delay;
            // NumberTextUpdater formats each frame.
            ValueAnimator animateNumAppsBoosted = ValueAnimator.ofFloat(0, (float) totalCleaned);
            animateNumAppsBoosted.addUpdateListener(new NumberTextUpdater(this));
            animateNumAppsBoosted.setStartDelay(500);
            animateNumAppsBoosted.setDuration(1000);
            animateNumAppsBoosted.start();

            // Animate radiances.
            ValueAnimator appear1 = new ValueAnimator();
            // Integer endpoints make the animated values Integers, which the alpha listeners cast
            // and divide by 100.
            appear1.setObjectValues(0, 100);
            appear1.addUpdateListener(new RadianceOppositeAlpha(this));
            // The opposite radiance fades in from 1.5 s to 3 s, and the main radiance and circle
            // from 2.5 s to 4 s.
            appear1.setStartDelay(1500);
            appear1.setDuration(1500);
            appear1.start();

            ValueAnimator appear3 = new ValueAnimator();
            appear3.setObjectValues(0, 100);
            appear3.addUpdateListener(new RadianceAlpha(this));
            appear3.setStartDelay(2500);
            appear3.setDuration(1500);
            appear3.start();


            // The scroll target depends on laid-out sizes, so the scroll animation is started only
            // from the first global layout.
            outerScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollAnimationStarter(this));
        }
        else {
            numAppsBoostedTv.setText(Integer.toString(appCount));
            // Jumps to the bottom 1.5 s later through the main handler.
            mainHandler.postDelayed(new ScrollToBottomTask(this), 1500);
        }
    }

    public void setViewState(int viewState)
    {
        // The state is stored even before the cards exist, so setupButtons applies it once the
        // view is created.
        this.viewState = viewState;

        if(appRecsCard!=null || surveyCard!=null ){
            if (viewState == 1) {
                appRecsCard.setVisibility(View.GONE);
                surveyCard.setVisibility(View.VISIBLE);
            } else {
                appRecsCard.setVisibility(View.VISIBLE);
                surveyCard.setVisibility(View.GONE);
            }
        }

    }

    /*
       Used to make the radiances disappear when scrolling to the bottom of the activity.
        */
    @SuppressLint("NewApi")
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Alpha falls linearly with scroll progress: with a child bottom of 2000 and a view height
        // of 1200 the range is 800, so a scrollY of 200 gives 0.25 and an alpha of 0.75.
        if (scrollEffectEnabled) {
            // Last child of the scroll view; its bottom edge marks the full content height.
            View view = (View) outerScrollView.getChildAt(outerScrollView.getChildCount() - 1);
            int diff = (view.getBottom() - (outerScrollView.getHeight() + outerScrollView.getScrollY()));
            //max scroll lngth is view.getbottom
            //current scroll height is currently our length

            float currentHeightScrolled = outerScrollView.getScrollY();
            float totalHeight = view.getBottom() - outerScrollView.getHeight();

            float percentage = currentHeightScrolled / totalHeight;
            float alpha = 1.0f - percentage;

            radiance.setAlpha(alpha);
            radianceOpposite.setAlpha(alpha);
            radianceCircle.setAlpha(alpha);
            radianceTextHolder.setAlpha(alpha);
        }
    }

    // Scales the view to fit within the screen
    public void scaleView(View v) {
        // Scales against a 720 x 1280 reference size; a null view is ignored.
        if(v!=null) {
            Point testSize = new Point(720, 1280);
            ViewScaler.scaleViewToFit(v, ScreenSize.getScreenSize(getActivity()), testSize);
        }
    }

    public void setScrollEffect(boolean enabled) {
        scrollEffectEnabled = enabled;
    }

    /**
     * Finds the views and sizes the layout to the screen.
     */
    public void bindViews()
    {
        numAppsBoostedTv = (TextView) rootView.findViewById(ViewIds.num_apps_boosted_tv);
        appsBoostedTv = (TextView) rootView.findViewById(ViewIds.apps_boosted_tv);

        animationLayout = (RelativeLayout) rootView.findViewById(ViewIds.animation_layout);

        radiance = (ImageView) rootView.findViewById(ViewIds.radiance);
        radianceOpposite = (ImageView) rootView.findViewById(ViewIds.radianceOpposite);
        radianceCircle = (ImageView) rootView.findViewById(ViewIds.radianceCircle);

        radianceTextHolder = (LinearLayout) rootView.findViewById(ViewIds.radianceTextHolder);

        outerScrollView = (ScrollListenerNestedScrollView) rootView.findViewById(ViewIds.outer_scrollview);
        innerScrollView = (NestedScrollView) rootView.findViewById(ViewIds.inner_scrollview);

        // Registers this fragment so onScrollChanged receives scroll events from the outer view.
        outerScrollView.setScrollViewListener(this);

        screenSize = ScreenSize.getScreenSize(getActivity());
        actionBarHeight = getActionBarHeight();
        statusBarHeight = getStatusBarHeight();

        // Calculates the spacer height for the top of the layout
        View spacer = rootView.findViewById(ViewIds.top_space);
        ViewGroup.LayoutParams spacerParams = spacer.getLayoutParams();
        // The spacer takes 82.5% of the visible height and the battery holder below it takes
        // 17.5%, together filling it; for example 1280 - 112 - 48 = 1120 gives 924 and 196 pixels.
        spacerParams.height = (int) ((screenSize.y - actionBarHeight - statusBarHeight) * .825);

        contentLayout = (LinearLayout) rootView.findViewById(ViewIds.content);

        // Calculates the height of the battery icon area placed at the bottom
        // of the top layout.
        View batteryHolder = rootView.findViewById(ViewIds.battery_holder);
        ViewGroup.LayoutParams batteryParams = batteryHolder.getLayoutParams();
        batteryParams.height = (int) ((screenSize.y - actionBarHeight - statusBarHeight) * .175);

        // Sets the inner scroll view height to the visible screen area.
        ViewGroup.LayoutParams llp = innerScrollView.getLayoutParams();
        // Uses the same visible-height base as the spacer and the battery holder.
        llp.height = screenSize.y - actionBarHeight - statusBarHeight;
    }

    /**
     * @return action bar height
     */
    public int getActionBarHeight() {
        int actionBarHeight;
        // Reads the theme's actionBarSize; getDimension falls back to 0 when the theme does not
        // define it.
        int[] abSzAttr = new int[]{ android.R.attr.actionBarSize };
        TypedArray a = getActivity().getTheme().obtainStyledAttributes(abSzAttr);
        actionBarHeight = (int) a.getDimension(0, 0);
        // The TypedArray must be recycled after use so the framework can reuse it.
        a.recycle();
        return actionBarHeight;
    }

    /**
     * @return statusbar height
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; getIdentifier returns 0 when it does not exist,
        // which leaves the height at 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void setupButtons()
    {
        // Opens automatic cleaning
        rootView.findViewById(ViewIds.card_view_auto_clean).setOnClickListener(new AutoCleanClickListener(this));

        // Opens boosting
        View view = rootView.findViewById(ViewIds.card_view_boost);

        // Hides the boost card while a refresh is scheduled, a notification is pending or no
        // listeners are registered; the click listener is still attached.
        if (appDataManager.refreshScheduled || appDataManager.notifyPending || appDataManager.listeners.size()<=0)
            view.setVisibility(View.GONE);


        view.setOnClickListener(new BoostClickListener(this));

        // Sets up the button for the app recommendations
        appRecsCard = rootView.findViewById(ViewIds.card_view_app_recs);
        appRecsCard.setOnClickListener(new SummaryAppRecsClickListener(this));

        // Sets up the button for the surveys
        surveyCard = rootView.findViewById(ViewIds.card_view_survey);
        surveyCard.setOnClickListener(new SurveyClickListener(this));

        // Applies a viewState that was set before the view existed.
        if (viewState == 1) {
            appRecsCard.setVisibility(View.GONE);
            surveyCard.setVisibility(View.VISIBLE);
        } else {
            appRecsCard.setVisibility(View.VISIBLE);
            surveyCard.setVisibility(View.GONE);
        }
    }

    /*
    Finds the summary text views
     */
    public void bindSummaryTexts() {
        titleTv = (TextView) rootView.findViewById(ViewIds.title_tv);
        cacheValueTv = (TextView) rootView.findViewById(ViewIds.cache_value_tv);
        residualValueTv = (TextView) rootView.findViewById(ViewIds.residual_value_tv);
        unusedApksValueTv = (TextView) rootView.findViewById(ViewIds.unused_apks_value_tv);
    }

    /*
    Updates the texts for the amounts of data cleaned
     */
    public void updateSummaryText() {

         // Each amount goes through sizeFormatter into a localized format string; bindSummaryTexts
         // must have run first.
         titleTv.setText(String.format(getString(StringIds.data_cleaned), sizeFormatter.formatBytes(getActivity(), totalCleaned)));
        cacheValueTv.setText(String.format(getString(StringIds.saved), sizeFormatter.formatBytes(getActivity(), cacheCleaned)));
        residualValueTv.setText(String.format(getString(StringIds.saved), sizeFormatter.formatBytes(getActivity(), residualCleaned)));
        unusedApksValueTv.setText(String.format(getString(StringIds.saved), sizeFormatter.formatBytes(getActivity(), unusedApksCleaned)));
    }

    public void updateBoostSubtext() {
        // Looks up the view on every call and keeps it for BoostSubtextUpdater; the listener count
        // fills the placeholder and the result is parsed as HTML.
        boostSubtextTv = (TextView) rootView.findViewById(ViewIds.boost_subtext_tv);
        boostSubtextTv.setText(Html.fromHtml(String.format(getString(StringIds
                .device_boost_subtext), Integer.toString(appDataManager
                .listeners.size()))));
    }

    /**
     * Starts the rotation.
     */
    public void startRadianceRotation() {
        // Both images spin about their centers forever at constant speed: the radiance clockwise
        // every 20 s, the opposite one counterclockwise every 40 s.
        radianceRotation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        radianceRotation.setRepeatCount(Animation.INFINITE);
        radianceRotation.setInterpolator(new LinearInterpolator());
        radianceRotation.setDuration(20000);
        // setAnimation attaches the animation without an explicit start; with the default start
        // time it begins when the view is next drawn.
        radiance.setAnimation(radianceRotation);

        radianceOppositeRotation = new RotateAnimation(0, -360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        radianceOppositeRotation.setRepeatCount(Animation.INFINITE);
        radianceOppositeRotation.setInterpolator(new LinearInterpolator());
        radianceOppositeRotation.setDuration(40000);
        radianceOpposite.setAnimation(radianceOppositeRotation);
    }

    /**
     * Stops and kills the background thread.
     */
    public void stopWorkerThread() {
        // Drops queued tasks first, then quits the looper and waits up to 5 s for the thread to
        // end; an interruption is only logged.
        backgroundHandler.removeCallbacksAndMessages(null);
        try {
            workerThread.quit();
            workerThread.join(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement SummaryNavigator leaves summaryListener null, which
            // every click listener checks.
            this.summaryListener = (SummaryNavigator) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackgroundAppsChanged(List<ApplicationDataVO> currentlyRunning, List<ApplicationDataVO> killedApps) {
        // Posts to the main handler so the subtext is rewritten on the main thread.
        mainHandler.post(new BoostSubtextUpdater(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This observer registration is undone in onDestroy.
        appDataManager = AppDataNotifier.getInstance(getActivity());
        appDataManager.addObserver(this);
        boostManager = BoostManager.getInstance(getActivity());

        sizeFormatter = StorageCleaner.getInstance(getActivity());

        // The thread is started before its looper is taken; getLooper waits until the looper is
        // ready.
        workerThread = new HandlerThread("BoostSummary");
        workerThread.start();

        // Bound to the thread running onCreate, which is the main thread.
        mainHandler = new Handler();
        backgroundHandler = new Handler(workerThread.getLooper());

        M2AppInsight.registerListener(this);

        // Missing arguments or keys leave the amounts at 0.
        if (getArguments() != null) {

            totalCleaned = getArguments().getDouble("total", 0);
            cacheCleaned = getArguments().getDouble("cache", 0);
            residualCleaned = getArguments().getDouble("residual", 0);
            unusedApksCleaned = getArguments().getDouble("unused_apks", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutResources.cleaner_summary_layout, container, false);

        // Order matters: scaling runs first, then setupButtons and bindViews fill the fields that
        // startAnimations and startRadianceRotation use.
        scaleView(rootView);
        setupButtons();
        bindViews();
        bindSummaryTexts();

        boostManager.refreshVisibleApps();

        updateBoostSubtext();
        startAnimations();
        startRadianceRotation();

        return rootView;
    }

    @Override
    public void onDataCollected() {

    }

    @Override
    public void onDestroy() {
        // Releases everything onCreate set up: the worker thread, the data-collection listener and
        // the observer.
        stopWorkerThread();
        M2AppInsight.unregisterListener(this);
        appDataManager.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Non-Integer data makes the cast throw and leaves -1, so such events are ignored, as is
        // null data.
        int eventCode = -1;
        if (data != null) {
            try {
                eventCode = (int) data;
            } catch (Exception ignored) {
            }

            if (eventCode == 1014) {
                // Updates directly when already on the main thread; from any other thread the
                // update is posted to mainHandler.
                if (Looper.getMainLooper().getThread() == Thread.currentThread())
                    updateSummaryText();
                else
                    mainHandler.post(new SummaryRefresher(this));
            } else if (eventCode == 1012) {
                // Event 1012 closes the whole host activity.
                getActivity().finish();
            }
        }
    }
}
