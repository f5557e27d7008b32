/*
 * Builds a set of recovery-stat cards and keeps them up to date. createView inflates three cards
 * and gives each card's left content holder a pre-boost view followed by a boosted view. It also
 * wires the enable button and boost text to click listeners that call back through this panel. The
 * setter methods then fill in text, gauges and text sizes by card index. updateViewState switches
 * every card between its two child views according to the shared AppDataNotifier's
 * refreshScheduled and notifyPending flags.
 */
package com.pelmelix.recoverystats;

import android.content.Context;
import android.graphics.Point;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.callbacks.EnableClickListener;
import com.pelmelix.callbacks.PageSelectListener;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;
import com.pelmelix.view.StoppedAppsView;

import java.util.ArrayList;

public class RecoveryStatsPanel {

    /**
     * Shared logging helper; PageClickListener reads it through this field to record each click on
     * a card's boost text.
     */
    TransmitScheduler tracker = TransmitScheduler.getInstance();

    StoppedAppsView stoppedAppsView;
    /**
     * Each list holds one view per card, matched to cards by index; createView fills them and the
     * text setters look them up by the same index.
     */
    ArrayList<View> preBoostViews = new ArrayList<>();
    ArrayList<View> boostedViews = new ArrayList<>();
    /**
     * -1 matches neither state constant, so the first updateViewState call always applies one
     * layout, whatever the flags are.
     */
    int currentState = -1;

    final int STATE_PRE_BOOST = 0;
    final int STATE_BOOSTED = 1;

    PageSelectListener pageListener = null;
    EnableClickListener enableListener = null;

    LayoutInflater inflater;
    Context context;
    AppDataNotifier appDataNotifier;

    public RecoveryStatsPanel(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The flags on this notifier decide which child view updateViewState shows.
        appDataNotifier = AppDataNotifier.getInstance(this.context);
    }

    /**
     * Create the view to be displayed in the home screen.
     *
     * @return The modified view.
     */
    public View createView() {
        //We create a list of views to pass
        ArrayList<View> viewList = new ArrayList<>();

        // Three of each are built; the card loops below index preBoostViews and boostedViews by
        // card position, so each list needs at least getRecoveryViewCount entries or get throws.
        for (int i = 0; i < 3; i++) {
            viewList.add(createAppsStoppedView());
        }

        for (int i = 0; i < 3; i++) {
            preBoostViews.add(createPreBoostView());
        }

        for (int i = 0; i < 3; i++) {
            boostedViews.add(createBoostedView());
        }


        stoppedAppsView = new StoppedAppsView(context, viewList, false);
        stoppedAppsView.setActivityTagString("home");

        // Set our preboost view links as the layout in the scroll view
        LinearLayout linearLayout;
        // Pre-boost views are added in this loop and boosted views in the next, so in a holder
        // with no other children the pre-boost view is child 0 and the boosted view child 1, the
        // positions updateViewState toggles.
        for(int i = 0; i < stoppedAppsView.getRecoveryViewCount(); i++) {
            linearLayout = (LinearLayout)
                    stoppedAppsView.getRecoveryView(i).findViewById(ViewIds.left_content_holder);

            linearLayout.addView(preBoostViews.get(i));
            // These lookups search the holder, which now contains the pre-boost view; each card
            // gets its own listeners, and the page listener keeps card index i for logging.
            Button button = (Button) linearLayout.findViewById(ViewIds.enable_button);

            button.setOnClickListener(new EnableButtonListener(this));
            TextView mainTextTv = (TextView) linearLayout.findViewById(ViewIds.boost_tv);
            mainTextTv.setOnClickListener(new PageClickListener(this, i));
        }

        // Add the post boost views to be flipped to
        for(int i = 0; i < stoppedAppsView.getRecoveryViewCount(); i++) {
            linearLayout = (LinearLayout)
                    stoppedAppsView.getRecoveryView(i).findViewById(ViewIds.left_content_holder);

            linearLayout.addView(boostedViews.get(i));
        }

        // The caller attaches this layout, while the panel keeps stoppedAppsView for later
        // per-card updates.
        return stoppedAppsView.scrollViewLayout;
    }

    /**
     * COMPLEX_UNIT_PX means newSize is raw pixels, so 36 stays 36 px on every screen density; a
     * missing view is ignored.
     */
    public void setTextSize(int index, int tvId, int newSize) {
        TextView tv = (TextView)stoppedAppsView.getRecoveryView(index).findViewById(tvId);
        if(tv != null) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        }
    }

    /**
     * Each null argument leaves that text unchanged; passing only boostText, for example, updates
     * boost_tv and nothing else. The index must be within range of preBoostViews.
     */
    public void setPreBoostText(int index, SpannableString mainText, SpannableString subText, SpannableString boostText) {

        View view = preBoostViews.get(index);

        if (view != null) {

            if (mainText != null) {
                TextView tv = (TextView) view.findViewById(ViewIds.main_text_tv);
                tv.setText(mainText);
            }

            if (subText != null) {
                TextView tv = (TextView) view.findViewById(ViewIds.sub_text_tv);
                tv.setText(subText);
            }

            if (boostText != null) {
                TextView tv = (TextView) view.findViewById(ViewIds.boost_tv);
                tv.setText(boostText);
            }
        }
    }

    /**
     * Puts the text into both main_text_tv and loading_tv and hides the three gauge views with
     * GONE; setGaugeSpans reverses this by hiding loading_tv and showing whichever gauge texts it
     * is given.
     */
    public void setLoadingText(int cardIndex, String text) {
        View view = stoppedAppsView.getRecoveryView(cardIndex);

        if (view != null) {
            TextView mainTv = (TextView) view.findViewById(ViewIds.main_text_tv);
            mainTv.setText(text);

            TextView tv = (TextView) view.findViewById(ViewIds.loading_tv);
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);

            ((TextView) view.findViewById(ViewIds.guage_header_tv)).setVisibility(View.GONE);
            ((TextView) view.findViewById(ViewIds.guage_footer_tv)).setVisibility(View.GONE);
            ((TextView) view.findViewById(ViewIds.guage_text_tv)).setVisibility(View.GONE);
        }
    }

    /**
     * Works like setPreBoostText but on the boosted view, with plain strings and no boost text;
     * null arguments leave the text unchanged.
     */
    public void setBoostedText(int cardIndex, String mainText, String subText) {

        View view = boostedViews.get(cardIndex);

        if (view != null) {

            if (mainText != null) {
                TextView tv = (TextView) view.findViewById(ViewIds.main_text_tv);
                tv.setText(mainText);
            }

            if (subText != null) {
                TextView tv = (TextView) view.findViewById(ViewIds.sub_text_tv);
                tv.setText(subText);
            }
        }
    }

    /**
     * Null parts use INVISIBLE rather than GONE, so they keep their space: a header of "12" with a
     * null footer shows the header and leaves a blank gap where the footer sits.
     */
    public void setGaugeSpans(int index, String header, String footer, SpannableString gaugeText) {
        View view = stoppedAppsView.getRecoveryView(index);
        if(view != null) {
            TextView loadingTv = (TextView) view.findViewById(ViewIds.loading_tv);
            loadingTv.setVisibility(View.GONE);

            // For header, body, and footnote. A null text hides its view.
            TextView headerTv = (TextView) view.findViewById(ViewIds.guage_header_tv);
            if(header != null) {
                headerTv.setText(header);
                headerTv.setVisibility(View.VISIBLE);
            } else {
                headerTv.setVisibility(View.INVISIBLE);
            }

            TextView footerTv = (TextView) view.findViewById(ViewIds.guage_footer_tv);
            if(footer != null) {
                footerTv.setText(footer);
                footerTv.setVisibility(View.VISIBLE);
            } else {
                footerTv.setVisibility(View.INVISIBLE);
            }

            TextView gaugeTv = (TextView) view.findViewById(ViewIds.guage_text_tv);
            if(gaugeText != null) {
                gaugeTv.setText(gaugeText);
                gaugeTv.setVisibility(View.VISIBLE);
            } else {
                gaugeTv.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setGaugeText(int index, String header, String footer, String gaugeText) {
        // gaugeText is always wrapped in a new SpannableString, so the null branch of
        // setGaugeSpans is never taken for the gauge text from here.
        setGaugeSpans(index, header, footer, new SpannableString(gaugeText));
    }

    /**
     * Shows exactly one of the enable button and boost_tv and sets the other to GONE, so the card
     * swaps between them without leaving a gap.
     */
    public void setEnableButtonVisible(int index, boolean visible) {
        View view = stoppedAppsView.getRecoveryView(index);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(ViewIds.left_content_holder);
        Button button = (Button) linearLayout.findViewById(ViewIds.enable_button);
        TextView boostTv = (TextView) linearLayout.findViewById(ViewIds.boost_tv);

        if(visible) {
            button.setVisibility(View.VISIBLE);
            boostTv.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.GONE);
            boostTv.setVisibility(View.VISIBLE);
        }
    }

    public void setEnableListener(EnableClickListener listener) {
        // Listeners read this field on each click, so it can be set before or after createView,
        // and null turns enable clicks into no-ops.
        enableListener = listener;
    }

    public void setPageListener(PageSelectListener p) {
        pageListener = p;
    }

    /**
     * Create the initial view to be displayed for the apps stopped feature.
     *
     * @return The inflated view.
     */
    public View createAppsStoppedView() {
        //Inflate the Apps Stopped view
        final View view = inflater.inflate(LayoutResources.apps_stopped_savings_circle_layout, null, false);

        // Cards take the full screen width and wrap their height; all three view builders pass the
        // same 720x1280 point to ViewScaler.
        Point screenSize = ScreenSize.getScreenSize(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenSize.x, LinearLayout.LayoutParams.WRAP_CONTENT);
        ViewScaler.scaleViewToFit(view, ScreenSize.getScreenSize(context), new Point(720, 1280));
        view.setLayoutParams(params);

        return view;
    }

    /**
     * Switch the cards between the pre-boost and boosted views.
     */
    public void updateViewState() {
        // Trace: with refreshScheduled true and currentState -1, this branch runs and sets
        // STATE_BOOSTED; a repeat call with the same flags matches neither branch and does
        // nothing; once both flags are false, the second branch restores the pre-boost views.
        if ((appDataNotifier.refreshScheduled || appDataNotifier.notifyPending) && currentState != STATE_BOOSTED) {
            currentState = STATE_BOOSTED;
            // Set the boosted views to be displayed
            View childView;
            LinearLayout linearLayout;
            for (int i = 0; i < stoppedAppsView.getRecoveryViewCount(); i++) {
                linearLayout = (LinearLayout)
                        stoppedAppsView.getRecoveryView(i).findViewById(ViewIds.left_content_holder);
                // Child 0 is the pre-boost view and child 1 the boosted view, in the order
                // createView added them.
                childView = linearLayout.getChildAt(0);
                childView.setVisibility(View.GONE);
                childView = linearLayout.getChildAt(1);
                childView.setVisibility(View.VISIBLE);
            }

        } else if (!appDataNotifier.refreshScheduled && !appDataNotifier.notifyPending &&
                currentState != STATE_PRE_BOOST) {
            currentState = STATE_PRE_BOOST;
            // Set the preboost views to be displayed
            View childView;
            LinearLayout linearLayout;
            for(int i = 0; i < stoppedAppsView.getRecoveryViewCount(); i++) {
                linearLayout = (LinearLayout)
                        stoppedAppsView.getRecoveryView(i).findViewById(ViewIds.left_content_holder);
                childView = linearLayout.getChildAt(0);
                childView.setVisibility(View.VISIBLE);
                childView = linearLayout.getChildAt(1);
                childView.setVisibility(View.GONE);
            }
        }
    }

    public View createBoostedView() {
        // Inflated with a null parent, so the layout's root layout parameters are not applied;
        // createView attaches the view to a card holder later.
        final View view = inflater.inflate(LayoutResources.recoverable_stats_boosted_layout, null, false);

        ViewScaler.scaleViewToFit(view, ScreenSize.getScreenSize(context), new Point(720,1280));
        return view;
    }

    public View createPreBoostView() {
        final View view = inflater.inflate(LayoutResources.recoverable_stats_pre_boost_layout, null, false);

        ViewScaler.scaleViewToFit(view, ScreenSize.getScreenSize(context), new Point(720,1280));
        return view;
    }
}
