/*
 * Builds a swipeable panel of stopped-app item views. It inflates a scroll layout, fills its
 * SnappableScrollView with item views supplied by the caller, shows pager dots when there is more
 * than one item and starts looping wave animations. The inflated hierarchy is kept in the public
 * scrollViewLayout field and is never added to this View. The class implements PageListener, so a
 * fling changes the dot image and logs an event tagged with the activity string.
 */
package com.pelmelix.view;

import android.content.Context;
import android.graphics.Point;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmelix.devicemonitorlibrary.DrawableIds;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;
import com.pelmelix.utility.listener.PageListener;
import com.pelmelix.utility.widget.SnappableScrollView;

import java.util.ArrayList;

public class StoppedAppsView extends View implements PageListener {
    /**
     * Root of the inflated hierarchy; every other view field is looked up inside it.
     */
    public LinearLayout scrollViewLayout;
    public CheckBox checkAllAppsCheckBox;
    Point screenSize;
    /**
     * Shared scheduler instance, used here only to log page events in onPageSelected.
     */
    TransmitScheduler tracker = TransmitScheduler.getInstance();
    private Context context;
    /**
     * Sent as the Activity parameter of each page-selection event; change it with
     * setActivityTagString.
     */
    private String activityTag = "";
    /**
     * The same list instance is given to the scroll view, so list positions match page indexes.
     */
    private ArrayList<View> recoveryViews;
    private SnappableScrollView snappableScrollView;
    private LinearLayout animationHolder;
    private LayoutInflater inflater;
    private RelativeLayout stoppedAppsView;
    private TextView stoppableAppsText;
    ImageView pagerImage;
    private boolean showStoppedApps;

    public StoppedAppsView(Context context, ArrayList<View> views, boolean shouldShowStoppedApps) {
        super(context);

        this.context = context;
        recoveryViews = views;
        showStoppedApps = shouldShowStoppedApps;

        screenSize = ScreenSize.getScreenSize(this.context);
        this.inflater = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        // Must run first, because setFeatureItems and both wave methods use the views it looks up.
        initViews();
        snappableScrollView.setFeatureItems(recoveryViews);
        // if there are more items to swipe display the swipe dots
        if(views.size() > 1) {
            pagerImage.setVisibility(VISIBLE);
        } else {
            pagerImage.setVisibility(GONE);
        }

        // setupWaveAnimation runs first so the wave layout is already inside animationHolder when
        // startWaveAnimations looks up the wave image views.
        setupWaveAnimation();
        startWaveAnimations();

        if(showStoppedApps) stoppedAppsView.setVisibility(VISIBLE);
        else stoppedAppsView.setVisibility(GONE);
    }

    /**
     * Static factory for one page. It inflates the item layout, scales it from a 720x1280 design
     * size to the current screen and sets its width to the full screen width. Items then line up
     * with page offsets when the scroll view spans the screen.
     */
    public static View createStoppedAppView(Context context, String mainText, String subText, String usageText) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(LayoutResources.apps_stopped_savings_layout, null, false);

        Point screenSize = ScreenSize.getScreenSize(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenSize.x, LinearLayout.LayoutParams.WRAP_CONTENT);
        Point baseDisplaySize = new Point(720,1280);
        ViewScaler.scaleViewToFit(itemView, ScreenSize.getScreenSize(context), baseDisplaySize);
        // Applied after scaleViewToFit, so these params replace whatever layout params the item
        // had at that point.
        itemView.setLayoutParams(layoutParams);

        TextView mainTextTV = (TextView) itemView.findViewById(ViewIds.main_text_tv);
        mainTextTV.setText(mainText);

        TextView subTextTV = (TextView) itemView.findViewById(ViewIds.sub_text_tv);
        subTextTV.setText(subText);

        TextView usageTV = (TextView) itemView.findViewById(ViewIds.usage_text_tv);
        usageTV.setText(usageText);

        return itemView;
    }

    private void initViews() {
        scrollViewLayout = (LinearLayout) inflater.inflate(LayoutResources.recoverable_scrollview_layout, null, false);
        Point baseDisplaySize = new Point(720,1280);
        ViewScaler.scaleViewToFit(scrollViewLayout, ScreenSize.getScreenSize(context), baseDisplaySize);

        // Match-parent width makes the scroll view's measured width, which is used as the page
        // width, equal to its container's width.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        snappableScrollView = (SnappableScrollView) scrollViewLayout.findViewById(ViewIds.snappable_scroll_view_2);
        snappableScrollView.setLayoutParams(layoutParams);
        // Registers this object so that flings call onPageSelected.
        snappableScrollView.setSnappableScrollViewListener(this);

        animationHolder = (LinearLayout) scrollViewLayout.findViewById(ViewIds.animation_holder);
        pagerImage = (ImageView) scrollViewLayout.findViewById(ViewIds.pager_image);
        stoppedAppsView = (RelativeLayout) scrollViewLayout.findViewById(ViewIds.stopped_apps_view);
        stoppableAppsText = (TextView) scrollViewLayout.findViewById(ViewIds.stoppable_apps_tv);
        checkAllAppsCheckBox = (CheckBox) scrollViewLayout.findViewById(ViewIds.check_all_apps_checkbox);
    }

    public void setupWaveAnimation(){
        RelativeLayout waveAnimationLayout = (RelativeLayout) inflater.inflate(LayoutResources.wave_animation_layout, null, false);
        Point baseDisplaySize = new Point(720,1280);
        ViewScaler.scaleViewToFit(waveAnimationLayout, ScreenSize.getScreenSize(context), baseDisplaySize);

        // Clears the holder first, so calling this again replaces the wave layout instead of
        // adding a second one.
        animationHolder.removeAllViews();
        animationHolder.addView(waveAnimationLayout);
    }


    /**
     * Only fling handling calls this. The release snap in SnappableTouchListener changes the page
     * without calling it.
     */
    @Override
    public void onPageSelected(int number) {
        tracker.utils.logEventWithTwoParams("SliderView", "page", Integer.toString(number), "Activity", activityTag);
        if (number == 0) {
            pagerImage.setImageResource(DrawableIds.ab_intro_dots1);
        } else if (number == 1) {
            pagerImage.setImageResource(DrawableIds.ab_intro_dots2);
        } else {
            // Every index from 2 up shows the third dot image.
            pagerImage.setImageResource(DrawableIds.ab_intro_dots3);
        }
    }

    /**
     * Fills the three text views of an item, such as one from createStoppedAppView or
     * getRecoveryView; Spannable text keeps its styling. A null view is ignored.
     */
    public void setTexts(View openView, SpannableString mainText, SpannableString subText, SpannableString usageText) {
        if (openView != null) {
            TextView mainTV = (TextView) openView.findViewById(ViewIds.main_text_tv);
            mainTV.setText(mainText);

            TextView subTV = (TextView) openView.findViewById(ViewIds.sub_text_tv);
            subTV.setText(subText);

            TextView usageTV = (TextView) openView.findViewById(ViewIds.usage_text_tv);
            usageTV.setText(usageText);
        }
    }

    /**
     * The position is the page index because setFeatureItems adds items in list order. A position
     * out of range makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public View getRecoveryView(int position) {
        return recoveryViews.get(position);
    }

    /**
     * Runs two pairs of waves, each pair moving one screen width over 5000 ms, linearly,
     * restarting forever (-1).
     */
    public void startWaveAnimations(){
        final Point screenSize = ScreenSize.getScreenSize(context);

        ImageView waveForward1 = (ImageView) scrollViewLayout.findViewById(ViewIds.wave_forward_1);
        ImageView waveForward2 = (ImageView) scrollViewLayout.findViewById(ViewIds.wave_forward_2);
        ImageView waveBackward1 = (ImageView) scrollViewLayout.findViewById(ViewIds.wave_backward_1);
        ImageView waveBackward2 = (ImageView) scrollViewLayout.findViewById(ViewIds.wave_backward_2);

        // On a 720 px screen, forward1 moves from 0 to 720 while forward2 moves from -720 to 0, so
        // together they form one continuous band moving right.
        TranslateAnimation waveForward1Translation =
                new TranslateAnimation(0, screenSize.x, 0,0);
        waveForward1Translation.setDuration(5000);
        waveForward1Translation.setRepeatCount(-1);
        waveForward1Translation.setInterpolator(new LinearInterpolator());
        waveForward1Translation.setStartOffset(0);
        waveForward1Translation.setRepeatMode(Animation.RESTART);
        waveForward1.setAnimation(waveForward1Translation);
        waveForward1Translation.start();

        TranslateAnimation waveForward2Translation =
                new TranslateAnimation(-screenSize.x, 0, 0, 0);
        waveForward2Translation.setDuration(5000);
        waveForward2Translation.setRepeatCount(-1);
        waveForward2Translation.setInterpolator(new LinearInterpolator());
        waveForward2Translation.setStartOffset(0);
        waveForward2Translation.setRepeatMode(Animation.RESTART);
        waveForward2.setAnimation(waveForward2Translation);
        waveForward2Translation.start();

        // The backward pair mirrors the forward pair: one wave moves from 0 to -width and the
        // other from +width to 0.
        TranslateAnimation waveBackward1Translation =
                new TranslateAnimation(0, -screenSize.x, 0,0);
        waveBackward1Translation.setDuration(5000);
        waveBackward1Translation.setRepeatCount(-1);
        waveBackward1Translation.setInterpolator(new LinearInterpolator());
        waveBackward1Translation.setRepeatMode(Animation.RESTART);
        waveBackward1.setAnimation(waveBackward1Translation);
        waveBackward1Translation.start();

        TranslateAnimation waveBackward2Translation =
                new TranslateAnimation(screenSize.x, 0, 0, 0);
        waveBackward2Translation.setDuration(5000);
        waveBackward2Translation.setRepeatCount(-1);
        waveBackward2Translation.setInterpolator(new LinearInterpolator());
        waveBackward2Translation.setRepeatMode(Animation.RESTART);
        waveBackward2.setAnimation(waveBackward2Translation);
        waveBackward2Translation.start();
    }

    public int getRecoveryViewCount() {
        return recoveryViews.size();
    }

    public void setActivityTagString(String activityString) {
        activityTag = activityString;
    }

    /**
     * Rebuilds the scroll content but leaves pager-dot visibility and currentPage unchanged; only
     * the constructor decides whether the dots show.
     */
    public void setNewRecoveryViews(ArrayList<View> newViews) {
        recoveryViews = newViews;
        snappableScrollView.setFeatureItems(recoveryViews);
    }

    public void setStoppableAppsTV(int numberOfStoppableApps) {
        // Exactly 1 uses the singular format string; every other count, 0 included, uses the
        // plural one. The count fills the format argument.
        if(numberOfStoppableApps == 1) {
            stoppableAppsText.setText(String.format(getResources().getString(StringIds.one_app_to_stop_text), numberOfStoppableApps));
        } else {
            stoppableAppsText.setText(String.format(getResources().getString(StringIds.multiple_apps_to_stop_text), numberOfStoppableApps));
        }
    }

    public void setStoppableCheckBox(boolean isChecked) {
        // Checks the box from code; if the value changes, any OnCheckedChangeListener on the box
        // is notified.
        checkAllAppsCheckBox.setChecked(isChecked);
    }
}
