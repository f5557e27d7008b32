/*
 * Shows the screen that follows a boost. It holds one of three layouts chosen from the arguments,
 * two counter-rotating images, battery figures, and either a primary button or a two-step rating
 * prompt. Battery work flows from updateBatteryInfo to BatteryUpdateRunnable on batteryThread,
 * then back through postBatteryDetails to mainHandler. That work is triggered when the view is
 * built, on resume if the level changed, on M2AppInsight battery callbacks and on notifier value
 * 1011. Many fields are package-private so the listener and runnable classes in this package can
 * read and change them.
 */
package com.pelmelix.boost.ui;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.battery.BatteryRateCalculator;
import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.boost.BoostManager;
import com.pelmelix.callbacks.DataReadyListener;
import com.pelmelix.callbacks.ScreenCallback;
import com.pelmelix.cleaner.model.BatteryPowerModel;
import com.pelmelix.devicemonitorlibrary.AttrRes;
import com.pelmelix.devicemonitorlibrary.ColorRes;
import com.pelmelix.devicemonitorlibrary.DrawableRes;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.m2appinsight.sdk.M2AppInsight;
import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.interfaces.listener.DeviceBatteryListener;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryInfo;
import com.pelmelix.utility.DrawableFactory;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.SpannedTimeFormatter;
import com.pelmelix.utility.ViewScaler;

import java.util.Observable;
import java.util.Observer;

public class BoostCompleteFragment extends Fragment implements DeviceBatteryListener, Observer {
    TransmitScheduler analytics;

    AppDataNotifier appManager;
    /**
     * Receives the battery level from BatteryUpdateRunnable and supplies totalDrain to it.
     */
    BatteryPowerModel batteryState;
    BatteryRateCalculator timeEstimator;
    private StorageCleaner formatter;
    private BoostManager statusManager;
    private HandlerThread batteryThread;
    private Handler batteryHandler;
    private String title, subtitle, message, messageSubtext, afterBoostValue;
    private int backgroundColor;
    private TextView subtitleView;
    ProgressBar batteryProgressBar;
    TextView timeRemainingView,
            timeRemainingSubtextView,
            fullyChargedView,
            rateQuestion;
    private RelativeLayout appsTurnedBackOnLayout;
    private Button primaryButton;
    /**
     * Assigned only when the rating prompt is shown; RateNoListener and RateYesListener rewrite
     * their texts.
     */
    Button rateLeftButton, rateRightButton;
    private TextView gaugeView, gaugeSubtextView;
    private View rootView;
    /**
     * singleFragment selects the single layout and the begin button; RateYesListener sets
     * enjoyedApp on the first prompt and RateNoListener reads it.
     */
    boolean singleFragment = false, enjoyedApp = false;

    SpannedTimeFormatter helper = new SpannedTimeFormatter();

    DataReadyListener listener = null;
    ScreenCallback feedbackListener = null;
    private boolean showRateButton = false;
    /**
     * True until either rating button is pressed once; both listeners use it to tell the first
     * question from the follow-up.
     */
    boolean firstRatePrompt = true;

    /**
     * Created during construction, so it is bound to the looper of the thread that constructs the
     * fragment.
     */
    private Handler mainHandler = new Handler();

    /**
     * Spins the two images around their own centres in opposite directions, one full turn per 20 s
     * and per 40 s, repeating endlessly at constant speed.
     */
    public void startRotation(){

        ImageView imageView = (ImageView) rootView.findViewById(ViewIds.radiance);
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(20000);

        imageView.setAnimation(rotateAnim);

        imageView = (ImageView) rootView.findViewById(ViewIds.radianceOpposite);
        rotateAnim = new RotateAnimation(0.0f, -360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(40000);

        imageView.setAnimation(rotateAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        M2AppInsight.registerListener(this);

        appManager = AppDataNotifier.getInstance(getActivity());
        batteryState = BatteryPowerModel.getInstance(getActivity());
        formatter = StorageCleaner.getInstance(getActivity());
        statusManager = BoostManager.getInstance(getActivity());
        timeEstimator = BatteryRateCalculator.getInstance(getActivity());
        analytics = TransmitScheduler.getInstance();

        appManager.addObserver(this);

        // Must be started before getLooper is called; quit in onDestroy.
        batteryThread = new HandlerThread("DeviceBatteryThread");
        batteryThread.start();
        batteryHandler = new Handler(batteryThread.getLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without arguments these fields stay null, zero or false, so the default layout is used.
        if(getArguments() != null) {
            title = getArguments().getString("title");
            subtitle = getArguments().getString("title_subtitle");
            message = getArguments().getString("message");
            messageSubtext = getArguments().getString("message_subtext");
            backgroundColor = getArguments().getInt("background_color");
            showRateButton = getArguments().getBoolean("show_rate_button", false);
            afterBoostValue = getArguments().getString("after_boost_value");
            singleFragment = getArguments().getBoolean("single_fragment", false);
        }
        // afterBoostValue takes precedence over singleFragment, and this layout also overwrites
        // messageSubtext.
        if(afterBoostValue != null) {
            rootView = inflater.inflate(LayoutResources.final_boost_device_complete_fragment, container, false);
            messageSubtext = "Improvement";
        }
        else if(singleFragment) {
            rootView = inflater.inflate(LayoutResources.single_boost_device_complete_fragment, container, false);
        }
        else {
            rootView = inflater.inflate(LayoutResources.boost_device_complete_fragment, container, false);
        }

        scaleView(rootView);
        // backgroundColor is used as a resource id; when no argument supplied it, it is 0, which
        // clears the background.
        rootView.findViewById(ViewIds.boost_device_complete_fragment_container).setBackgroundResource(backgroundColor);

        timeRemainingView = (TextView) rootView.findViewById(ViewIds.time_remaining_tv);
        timeRemainingSubtextView = (TextView) rootView.findViewById(ViewIds.time_remaining_subtext_tv);
        fullyChargedView = (TextView) rootView.findViewById(ViewIds.fully_charged_tv);


        TypedArray attr = getActivity().getTheme().obtainStyledAttributes(new int[] {
                AttrRes.progress_bar_fill_color
        });
        // Falls back to backgroundColor when the theme lacks the attribute; a result of 0 leaves
        // batteryProgressBar null.
        int progressBarColor = attr.getResourceId(0, backgroundColor);
        attr.recycle();

        if(progressBarColor != 0) {
            // Eight radii of 5 give each corner the same x and y rounding.
            batteryProgressBar = DrawableFactory.styleProgressBar(getResources(), (ProgressBar) rootView.findViewById(ViewIds.battery_progress_bar), progressBarColor, ColorRes.color_progess_bar_background, new float[] { 5, 5, 5, 5, 5, 5, 5, 5});
            batteryProgressBar.setMax(100);
        }

        subtitleView = (TextView) rootView.findViewById(ViewIds.title_subtext_tv);

        if(singleFragment) {
            primaryButton = (Button) rootView.findViewById(ViewIds.begin_button);
            primaryButton.setOnClickListener(new BeginButtonListener(this));

            gaugeView = (TextView) rootView.findViewById(ViewIds.guage_tv);
            gaugeSubtextView = (TextView) rootView.findViewById(ViewIds.guage_subtext_tv);
            // Reached only with singleFragment true, which requires arguments to be present; a
            // missing percent gives 0.0.
            showPercentImproved(getArguments().getDouble("percent_improved", 0.0));
        }
        else {

            TypedArray colorAttr = getActivity().getTheme().obtainStyledAttributes(new int[]{
                    AttrRes.background_color_primary,
                    AttrRes.background_color_secondary
            });
            int primaryColor = colorAttr.getResourceId(0, ColorRes.app_background_primary);
            int secondaryColor = colorAttr.getResourceId(1, ColorRes.app_background_secondary);
            colorAttr.recycle();

            primaryButton = (Button) rootView.findViewById(ViewIds.done_button);
            appsTurnedBackOnLayout = (RelativeLayout) rootView.findViewById(ViewIds.apps_turned_back_on_layout);

            // Skipped only when both theme lookups yield 0; all radii are zero, so the background
            // has square corners.
            if(primaryColor != 0 || secondaryColor != 0) {
                Drawable drawable = DrawableFactory.createBackground(
                        getResources(),
                        secondaryColor,
                        primaryColor,
                        com.pelmelix.devicemonitorlibrary.DrawableRes.ripple_drawable_mask,
                        new float[]{0, 0, 0, 0, 0, 0, 0, 0});
                appsTurnedBackOnLayout.setBackgroundDrawable(drawable);
            }

            primaryButton.setOnClickListener(new DoneButtonListener(this));
            appsTurnedBackOnLayout.setOnClickListener(new SeeAppsListener(this));
        }

        startRotation();
        // Depends on batteryHandler from onCreate; the computed result reaches the views later via
        // mainHandler.
        updateBatteryInfo(M2AppInsightInterface.getDeviceBatteryInfo());

        final LinearLayout holder = (LinearLayout) rootView.findViewById(ViewIds.rate_holder);

        // The rating prompt needs both the flag and the final layout; otherwise the primary button
        // shows and the rating fields stay null.
        if(showRateButton && afterBoostValue != null) {
            holder.setVisibility(View.VISIBLE);
            primaryButton.setVisibility(View.GONE);

            rateQuestion = (TextView) rootView.findViewById(ViewIds.rate_question);
            rateLeftButton = (Button) rootView.findViewById(ViewIds.rate_left_button);
            rateRightButton = (Button) rootView.findViewById(ViewIds.rate_right_button);

            rateLeftButton.setOnClickListener(new RateNoListener(this));
            rateRightButton.setOnClickListener(new RateYesListener(this));
        }
        else {
            holder.setVisibility(View.GONE);
            primaryButton.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // subtitle was read from the arguments in onCreateView, which runs before this callback.
        if(subtitle != null)
            subtitleView.setText(subtitle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // Each cast is tried separately, so a host lacking one interface leaves only that
            // listener null.
            listener = (DataReadyListener) activity;

        }
        catch(ClassCastException e) {
            e.printStackTrace();
        }

        try {
            feedbackListener = (ScreenCallback) activity;
        }
        catch(ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shrinks the last two characters of the formatted text to half size; strings shorter than two
     * characters are shown unchanged.
     */
    public void showPercentImproved(double percent){

        SpannableString span = new SpannableString(formatter.formatBytes(getActivity(), percent));
        if(span.length() >= 2)
            span.setSpan(new RelativeSizeSpan(0.5f), span.length() - 2, span.length(), 0);
        gaugeView.setText(span);
        gaugeSubtextView.setText(getString(StringIds.recovered));
    }

    public void scaleView(View view) {

        if(view != null)
            ViewScaler.scaleViewToFit(view, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));
    }

    public void updateBatteryInfo(DeviceBatteryInfo info) {
        // Queues the calculation on batteryThread, off the caller's thread.
        batteryHandler.post(new BatteryUpdateRunnable(this, info));
    }

    public void postBatteryDetails(DeviceBatteryInfo info, double[] times, double error, int batteryLevel, int status, int chargeHours, int chargeTime){
        // Hands the values to BatteryProgressUpdater through mainHandler.
        mainHandler.post(new BatteryProgressUpdater(this, times, status, chargeHours, chargeTime, batteryLevel));
    }

    @Override
    public void onDestroy() {
        // Observers should always be deleted on destroy
        appManager.deleteObserver(this);
	    M2AppInsight.unregisterListener(this);
        // quit discards any runnables still queued on batteryThread.
        batteryThread.quit();
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Stays -1 when data is not an Integer, since the failed cast is ignored.
        int type = -1;
        if (data != null) {
            try {
                type = (int) data;
            } catch (Exception ignore) {

            }

            switch (type) {
                case 1011:
                    // Recomputes with the current battery info.
                    updateBatteryInfo(M2AppInsightInterface.getDeviceBatteryInfo());
                    break;

                case 1012:
                    getActivity().finish();
                    break;
            }
        }
    }

    @Override
    public void onBatteryStatusChanged(DeviceBatteryInfo deviceBatteryInfo) {
        // Status and level changes both trigger a recompute; plug-state changes trigger nothing.
        updateBatteryInfo(deviceBatteryInfo);
    }

    @Override
    public void onBatteryLevelChanged(DeviceBatteryInfo deviceBatteryInfo) {
        updateBatteryInfo(deviceBatteryInfo);
    }

    @Override
    public void onBatteryPluggedStateChanged(DeviceBatteryInfo deviceBatteryInfo) {
    }

    @Override
    public void onResume() {
        super.onResume();

        DeviceBatteryInfo currentInfo = M2AppInsightInterface.getDeviceBatteryInfo();
        // Recomputes only when the level stored by the last calculation differs from the current
        // one.
        if(batteryState.batteryLevel != currentInfo.getBatteryLevel()) {
            updateBatteryInfo(currentInfo);
        }
    }
}
