/*
 * Shows the details of one AppRecord: icon, name, developer, star rating, screenshot and
 * similar-app carousels, counts, a category description, a GET or OPEN button and four metric rows
 * with bars and red or green markers. onCreate joins the EventBus and fetches NetworkManager.
 * onCreateView joins AppRecommender and resolves selectedApp from the top of
 * NetworkManager.pendingRecords through findMatchingApp. onActivityCreated fills every view
 * through refreshView, and onResume rebinds the button and rows. update reacts to 701 by
 * scheduling a DetailsStateUpdater, and to 801 by swapping in the loaded record or showing the
 * no-data notice.
 */
package com.pelmelix.apprecslibrary.ui;

import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelmelix.apprecslibrary.adapters.ScreenshotsAdapter;
import com.pelmelix.apprecslibrary.adapters.SimilarAppsAdapter;
import com.pelmelix.apprecslibrary.f.EventBus;
import com.pelmelix.apprecslibrary.e.AppSelectionListener;
import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.apprecslibrary.network.NetworkManager;
import com.pelmelix.apprecslibrary.manager.AppRecommender;
import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.devicemonitorlibrary.ArrayRes;
import com.pelmelix.devicemonitorlibrary.ColorRes;
import com.pelmelix.devicemonitorlibrary.DrawableRes;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

import java.text.DecimalFormat;
import java.util.Observable;
import java.util.Observer;

/**
 * The fragment observes two sources: the EventBus, added in onCreate, and AppRecommender, added in
 * onCreateView. Both are removed in onDestroy, and their messages reach update as Integer codes.
 */
public class AppDetailsFragment extends Fragment implements Observer {

    private View rootView;
    private RecyclerView screenshotList;
    private RecyclerView similarAppsList;
    private AppSelectionListener listener;
    private EventBus manager;
    private TextView nameText;
    private TextView developerText;
    private TextView reviewsText;
    private TextView similarAppsTitle;
    private TextView lastUpdatedText;
    private TextView descriptionText;
    private SimpleDraweeView iconView;
    private Button getButton;
    private LinearLayout starHolder;
    private View rowOne;
    private View rowTwo;
    private View rowThree;
    private View rowFour;
    AppRecommender appRecsModel;
    /**
     * Set by the first scaleLayout call, so the root view is scaled at most once per fragment
     * instance.
     */
    boolean sizeApplied = false;
    /**
     * The app being shown. refreshView and bindDetails read it with no null check, so it must be
     * set before onActivityCreated and onResume run. onCreateView sets it only when pendingRecords
     * is not empty, and update replaces it on message 801.
     */
    AppRecord selectedApp;
    CardView grayedOutCard;
    ProgressBar loadingSpinner;
    LinearLayout noDataHolder;
    ImageView networkErrorIcon;
    TextView noDataText;
    TextView tapToRefreshText;
    private TextView installCountText;
    /**
     * True from a failed local lookup in findMatchingApp until update sees an 801 after loading
     * ends. Only while it is true does update replace selectedApp.
     */
    boolean waitingForData = false;
    /**
     * Created when the fragment is constructed, so it posts to the looper of that thread.
     */
    Handler h = new Handler();
    NetworkManager networkManager;

    /**
     * refreshView sets each of these to "red" or "green", matching the colour its metric row
     * shows.
     */
    String usageColor;
    String dataColor;
    String ramColor;
    String batteryColor;

    TransmitScheduler deviceMonitor;

    /**
     * Source of the installed-app list that bindDetails checks to choose between OPEN and GET. It
     * is set in onCreateView.
     */
    private AppDataNotifier installedApps;

    /**
     * Scale all of the views in this fragment to match the current screen size.
     */
    private void scaleLayout() {
        if (!sizeApplied) {
            sizeApplied = true;
            // The layout is designed against a 720 by 1280 reference size and scaled from that to
            // the actual screen.
            ViewScaler.scaleViewToFit(rootView, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));
        }
    }

    /**
     * Fills every view from selectedApp and looks each view up again on every call, so rootView
     * must already be inflated. update later uses the spinner, card and no-data fields assigned
     * here.
     */
    private void refreshView() {

        iconView = (SimpleDraweeView) rootView.findViewById(ViewIds.app_details_icon);
        iconView.setImageURI(Uri.parse(selectedApp.iconUrl));

        grayedOutCard = (CardView) rootView.findViewById(ViewIds.grayed_out_card);
        noDataHolder = (LinearLayout) rootView.findViewById(ViewIds.no_data_holder);
        networkErrorIcon = (ImageView) rootView.findViewById(ViewIds.network_error_icon);
        noDataText = (TextView) rootView.findViewById(ViewIds.no_data_tv);
        tapToRefreshText = (TextView) rootView.findViewById(ViewIds.tap_to_refresh_tv);
        loadingSpinner = (ProgressBar) rootView.findViewById(ViewIds.details_loading_spinner);


        // While loading, the gray card and spinner cover the details and the no-data notice is
        // hidden. Once loading ends, the spinner and card go away, but noDataHolder keeps whatever
        // visibility it had.
        if (appRecsModel.loading) {
            loadingSpinner.setVisibility(View.VISIBLE);
            grayedOutCard.setVisibility(View.VISIBLE);
            noDataHolder.setVisibility(View.INVISIBLE);

        }else{
            loadingSpinner.setVisibility(View.GONE);
            grayedOutCard.setVisibility(View.INVISIBLE);
        }

        // The updater is posted rather than run here, so it runs after this pass finishes, on the
        // handler's thread.
        scheduleRefresh();

        nameText = (TextView) rootView.findViewById(ViewIds.app_details_name);
        nameText.setText(selectedApp.label);

        developerText = (TextView) rootView.findViewById(ViewIds.developer_name);
        developerText.setText(selectedApp.developer);

        starHolder = (LinearLayout) rootView.findViewById(ViewIds.app_details_star_holder);

        // share is rounded to one decimal place: 3.46 becomes round(34.6) = 35, then 3.5.
        double temp = Math.round(selectedApp.share * 10.0);
        temp = temp / 10;

        double d = temp;
        // Old stars are removed first, so repeated refreshes never add more than five.
        starHolder.removeAllViews();
        // Draws five stars for i = 1 to 5. A star is full when d - i >= 0, half when d - i lies
        // between -1 and 0, and empty otherwise. For d = 3.5 that gives three full, one half and
        // one empty. Any fraction counts as a half, so 3.1 also gets a half fourth star.
        for (int i = 1; i < 6; i++) {
            ImageView component = new ImageView(getActivity());
            // Each star starts at 30 by 30 pixels and is then scaled like the rest of the layout.
            component.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
            if ((d - i) >= 0) {
                // Fill star
                component.setImageResource(DrawableRes.star_full);
            } else if ((d - i) > -1) {
                // Half star
                component.setImageResource(DrawableRes.star_half);
            } else {
                // Empty star
                component.setImageResource(DrawableRes.star_empty);
            }
            ViewScaler.scaleViewToFit(component, ScreenSize.getScreenSize(getActivity()), new Point(720, 1280));
            starHolder.addView(component);
        }


        screenshotList = (RecyclerView) rootView.findViewById(ViewIds.screenshotRecycler);
        screenshotList.setHasFixedSize(true);
        // Both carousels scroll horizontally and get a fresh adapter, built from selectedApp, on
        // each refresh.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        screenshotList.setLayoutManager(llm);
        ScreenshotsAdapter sAdapter = new ScreenshotsAdapter(getActivity(), selectedApp);
        screenshotList.setAdapter(sAdapter);

        similarAppsList = (RecyclerView) rootView.findViewById(ViewIds.similar_app_recycler);
        similarAppsList.setHasFixedSize(true);
        LinearLayoutManager llm1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        similarAppsList.setLayoutManager(llm1);
        SimilarAppsAdapter adapter = new SimilarAppsAdapter(getActivity(), selectedApp);
        similarAppsList.setAdapter(adapter);

        similarAppsTitle = (TextView) rootView.findViewById(ViewIds.similar_apps_tv);
        // INVISIBLE rather than GONE keeps the title's space in the layout when there are no
        // links.
        if (selectedApp.links.size() == 0) {
            similarAppsTitle.setVisibility(View.INVISIBLE);
        } else {
            similarAppsTitle.setVisibility(View.VISIBLE);
        }

        reviewsText = (TextView) rootView.findViewById(ViewIds.app_details_reviews);
        // Groups digits in threes using the locale's grouping separator, so 1234567 becomes
        // 1,234,567 in an English locale. The pattern has no decimal places, so any fraction is
        // rounded away.
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        String yourFormattedNumberString = formatter.format(selectedApp.hitCount);

        reviewsText.setText(yourFormattedNumberString);

        lastUpdatedText = (TextView) rootView.findViewById(ViewIds.last_updated);
        lastUpdatedText.setText(selectedApp.sourceName);

        descriptionText = (TextView) rootView.findViewById(ViewIds.description);
        TypedArray categories = getResources().obtainTypedArray(ArrayRes.google_play_categories);
        // versionCode is a 1-based index into the category array, and 0 means no category.
        // versionCode 3 reads entry 2, and 0 leaves the description text as it was.
        if (selectedApp.versionCode != 0) {
            String categoryDescription = categories.getString(selectedApp.versionCode - 1);
            String premessage = getString(StringIds.percentile_description);
            // The category name is followed by a closing single quote.
            descriptionText.setText(premessage + categoryDescription + "'");
        }
        // The TypedArray is recycled on both paths, after the optional read.
        categories.recycle();

        installCountText = (TextView) rootView.findViewById(ViewIds.install_count);
        installCountText.setText(selectedApp.sourceId);

        // bindDetails sets the button and fills the four rows. The loop below writes the same row
        // values again and also stores each row's colour name in the colour fields.
        bindDetails();
        // Layouts with text and progress bars
        rowOne = rootView.findViewById(ViewIds.row_one);
        rowTwo = rootView.findViewById(ViewIds.row_two);
        rowThree = rootView.findViewById(ViewIds.row_three);
        rowFour = rootView.findViewById(ViewIds.row_four);

        // Each row is an instance of the same inner layout, so the child IDs repeat and lookups
        // must be scoped to the row view. Each bar gets width 0 with the metric as its layout
        // weight, so the weight alone sets its share of the row. A shown value below 50 turns the
        // row red: 49 is red and 50 is green.
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                TextView description = (TextView) rowOne.findViewById(ViewIds.metric_description);
                description.setText(StringIds.most_used);
                View bar = rowOne.findViewById(ViewIds.bar_filled);
                bar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, selectedApp.offset));
                TextView percentile = (TextView) rowOne.findViewById(ViewIds.percentile);
                percentile.setText(selectedApp.offset + "%");
                ImageView arrow = (ImageView) rowOne.findViewById(ViewIds.image_one);
                View block = rowOne.findViewById(ViewIds.block_one);
                if (selectedApp.offset < 50) {
                    usageColor = "red";
                    arrow.setImageResource(DrawableRes.usage_red);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_red));
                } else {
                    usageColor = "green";
                    arrow.setImageResource(DrawableRes.usage_green);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_green));
                }
            } else if (i == 1) {
                TextView description = (TextView) rowTwo.findViewById(ViewIds.metric_description);
                description.setText(StringIds.battery_performance);
                View bar = rowTwo.findViewById(ViewIds.bar_filled);
                bar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, selectedApp.launchCount));
                TextView percentile = (TextView) rowTwo.findViewById(ViewIds.percentile);
                // The battery row shows 100 minus the raw value, while the bar keeps the raw
                // weight. For example, launchCount 30 shows "70%" in green with a bar of weight 30.
                // The data row's cursor is already inverted by AppRecommender, so it shows as is.
                percentile.setText((100 - selectedApp.launchCount) + "%");
                ImageView arrow = (ImageView) rowTwo.findViewById(ViewIds.image_one);
                View block = rowTwo.findViewById(ViewIds.block_one);
                if ((100 - selectedApp.launchCount) < 50) {
                    batteryColor = "red";
                    arrow.setImageResource(DrawableRes.battery_red);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_red));
                } else {
                    batteryColor = "green";
                    arrow.setImageResource(DrawableRes.battery_green);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_green));
                }
            } else if (i == 2) {
                TextView description = (TextView) rowThree.findViewById(ViewIds.metric_description);
                description.setText(StringIds.data_performance);
                View bar = rowThree.findViewById(ViewIds.bar_filled);
                bar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, selectedApp.cursor));
                TextView percentile = (TextView) rowThree.findViewById(ViewIds.percentile);
                percentile.setText(selectedApp.cursor + "%");
                ImageView arrow = (ImageView) rowThree.findViewById(ViewIds.image_one);
                View block = rowThree.findViewById(ViewIds.block_one);
                if (selectedApp.cursor < 50) {
                    dataColor = "red";
                    arrow.setImageResource(DrawableRes.data_red);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_red));
                } else {
                    dataColor = "green";
                    arrow.setImageResource(DrawableRes.data_green);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_green));
                }
            } else if (i == 3) {
                TextView description = (TextView) rowFour.findViewById(ViewIds.metric_description);
                description.setText(StringIds.ram_performance);
                View bar = rowFour.findViewById(ViewIds.bar_filled);
                bar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, selectedApp.pageSize));
                TextView percentile = (TextView) rowFour.findViewById(ViewIds.percentile);
                percentile.setText(selectedApp.pageSize + "%");
                ImageView arrow = (ImageView) rowFour.findViewById(ViewIds.image_one);
                View block = rowFour.findViewById(ViewIds.block_one);
                if (selectedApp.pageSize < 50) {
                    ramColor = "red";
                    arrow.setImageResource(DrawableRes.ram_red);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_red));
                } else {
                    ramColor = "green";
                    arrow.setImageResource(DrawableRes.ram_green);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_green));
                }
            }
        }
    }


    /**
     * Looks the record up by package name in categoryApps, then in packageApps; the first match
     * wins. With no match, it sets waitingForData, starts requestAppDetails and returns the
     * argument unchanged. update() swaps in the loaded record on message 801.
     */
    public AppRecord findMatchingApp(AppRecord selectedApp) {
        // This placeholder is replaced whenever a match is found, so it never reaches the caller.
        AppRecord matchingApp = new AppRecord();
        boolean foundMatch = false;

        AppRecommender recommender = AppRecommender.getInstance(getActivity());
        for (AppRecord app : recommender.categoryApps) {
            // equals is called on the argument's packageName, so that value must not be null. A
            // list entry with a null packageName simply fails to match.
            if (selectedApp.packageName.equals(app.packageName)) {
                matchingApp = app;
                foundMatch = true;
                break;
            }
        }

        if (!foundMatch) {
            for (AppRecord app : recommender.packageApps) {
                if (selectedApp.packageName.equals(app.packageName)) {
                    matchingApp = app;
                    foundMatch = true;
                    break;
                }
            }
        }
        if (!foundMatch) {
            waitingForData = true;
            // appRecsModel must already be set; onCreateView assigns it before calling this
            // method.
            appRecsModel.requestAppDetails(selectedApp.packageName);
        } else {
            // This reassigns the parameter, not the field, so the caller must store the returned
            // record.
            selectedApp = matchingApp;
        }
        return selectedApp;
    }

    /**
     * Posts a DetailsStateUpdater on h instead of running it now, so a caller in update or
     * refreshView returns before it runs.
     */
    public void scheduleRefresh() {
        h.post(new DetailsStateUpdater(this));
    }

    /**
     * Chooses OPEN or GET depending on whether selectedApp's package appears in
     * installedApps.appList, then refills the four metric rows. installedApps is set in
     * onCreateView, so this method must not run before it.
     */
    public void bindDetails() {

        getButton = (Button) rootView.findViewById(ViewIds.details_get_button);
        boolean found = false;
        for (ApplicationDataVO app : installedApps.appList) {
            if (selectedApp.packageName.equals(app.package_name)) {
                found = true;
                break;
            }
        }

        if (found) {
            getButton.setText("OPEN");
            getButton.setTextColor(getActivity().getResources().getColor(ColorRes.get_button_color));
            // RippleDrawable exists only from API 21. Older devices get a plain drawable, and the
            // cast happens only on API 21 and above.
            if(Build.VERSION.SDK_INT < 21){
                Drawable button = getActivity().getResources().getDrawable(DrawableRes.apprec_open_button);
                getButton.setBackgroundDrawable(button);
            }else {
                RippleDrawable button = (RippleDrawable) getActivity().getResources().getDrawable(DrawableRes.apprec_ripple_button_white);
                getButton.setBackgroundDrawable(button);
            }
            // Installed apps get OpenAppClickListener and all others get GetAppClickListener; both
            // receive this fragment.
            getButton.setOnClickListener(new OpenAppClickListener(AppDetailsFragment.this));
        } else {
            getButton.setText("GET");
            getButton.setTextColor(getActivity().getResources().getColor(ColorRes.white));
            if(Build.VERSION.SDK_INT < 21) {
                Drawable button = getActivity().getResources().getDrawable(DrawableRes.apprec_get_button);
                getButton.setBackgroundDrawable(button);
            }else{
                RippleDrawable button = (RippleDrawable) getActivity().getResources().getDrawable(DrawableRes.apprec_ripple_button_green);
                getButton.setBackgroundDrawable(button);
            }

            getButton.setOnClickListener(new GetAppClickListener(AppDetailsFragment.this));
        }


        rowOne = rootView.findViewById(ViewIds.row_one);
        rowTwo = rootView.findViewById(ViewIds.row_two);
        rowThree = rootView.findViewById(ViewIds.row_three);
        rowFour = rootView.findViewById(ViewIds.row_four);

        // Like refreshView, this pass shows the battery row as 100 minus the raw value and
        // colours each shown value against 50. onResume runs it after onActivityCreated's
        // refreshView, so after a resume these are the values on screen.
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                TextView description = (TextView) rowOne.findViewById(ViewIds.metric_description);
                description.setText(StringIds.most_used);
                View bar = rowOne.findViewById(ViewIds.bar_filled);
                bar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, selectedApp.offset));
                TextView percentile = (TextView) rowOne.findViewById(ViewIds.percentile);
                percentile.setText(selectedApp.offset + "%");
                ImageView arrow = (ImageView) rowOne.findViewById(ViewIds.image_one);
                View block = rowOne.findViewById(ViewIds.block_one);
                if (selectedApp.offset < 50) {
                    arrow.setImageResource(DrawableRes.usage_red);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_red));
                } else {
                    arrow.setImageResource(DrawableRes.usage_green);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_green));
                }
            } else if (i == 1) {
                TextView description = (TextView) rowTwo.findViewById(ViewIds.metric_description);
                description.setText(StringIds.battery_performance);
                View bar = rowTwo.findViewById(ViewIds.bar_filled);
                bar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, selectedApp.launchCount));
                TextView percentile = (TextView) rowTwo.findViewById(ViewIds.percentile);
                percentile.setText((100 - selectedApp.launchCount) + "%");
                ImageView arrow = (ImageView) rowTwo.findViewById(ViewIds.image_one);
                View block = rowTwo.findViewById(ViewIds.block_one);
                if ((100 - selectedApp.launchCount) < 50) {
                    arrow.setImageResource(DrawableRes.battery_red);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_red));
                } else {
                    arrow.setImageResource(DrawableRes.battery_green);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_green));
                }
            } else if (i == 2) {
                TextView description = (TextView) rowThree.findViewById(ViewIds.metric_description);
                description.setText(StringIds.data_performance);
                View bar = rowThree.findViewById(ViewIds.bar_filled);
                bar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, selectedApp.cursor));
                TextView percentile = (TextView) rowThree.findViewById(ViewIds.percentile);
                percentile.setText(selectedApp.cursor + "%");
                ImageView arrow = (ImageView) rowThree.findViewById(ViewIds.image_one);
                View block = rowThree.findViewById(ViewIds.block_one);
                if (selectedApp.cursor < 50) {
                    arrow.setImageResource(DrawableRes.data_red);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_red));
                } else {
                    arrow.setImageResource(DrawableRes.data_green);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_green));
                }
            } else if (i == 3) {
                TextView description = (TextView) rowFour.findViewById(ViewIds.metric_description);
                description.setText(StringIds.ram_performance);
                View bar = rowFour.findViewById(ViewIds.bar_filled);
                bar.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, selectedApp.pageSize));
                TextView percentile = (TextView) rowFour.findViewById(ViewIds.percentile);
                percentile.setText(selectedApp.pageSize + "%");
                ImageView arrow = (ImageView) rowFour.findViewById(ViewIds.image_one);
                View block = rowFour.findViewById(ViewIds.block_one);
                if (selectedApp.pageSize < 50) {
                    arrow.setImageResource(DrawableRes.ram_red);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_red));
                } else {
                    arrow.setImageResource(DrawableRes.ram_green);
                    block.setBackgroundColor(getResources().getColor(ColorRes.trend_arrow_green));
                }
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView, appRecsModel and installedApps are in place for
        // the full refresh.
        refreshView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must implement AppSelectionListener, or this cast throws
        // ClassCastException.
        listener = (AppSelectionListener) getActivity();
        manager = EventBus.getInstance(getActivity());
        networkManager = NetworkManager.getInstance(getActivity());
        deviceMonitor = TransmitScheduler.getInstance();
        // Registers for EventBus codes such as 701; onDestroy removes the registration.
        manager.addObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // appRecsModel is assigned before the findMatchingApp call below, which calls
        // requestAppDetails on it when the record is not cached.
        appRecsModel = AppRecommender.getInstance(getActivity());
        appRecsModel.addObserver(this);

        // peek leaves the record on the stack. When the stack is empty, selectedApp keeps its
        // current value.
        if(!networkManager.pendingRecords.isEmpty()){
            selectedApp = findMatchingApp(networkManager.pendingRecords.peek());
        }

        rootView = inflater.inflate(LayoutResources.app_recs_details_fragment, container, false);

        installedApps = AppDataNotifier.getInstance(getActivity());
        // installedApps is set before this method returns, so bindDetails in onResume can scan it.
        scaleLayout();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Both registrations are undone here, so update is no longer called after the fragment is
        // destroyed.
        manager.deleteObserver(this);
        appRecsModel.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds on every resume, so the button follows the installed list as it stands at that
        // moment.
        bindDetails();
    }

    @Override
    public void update(Observable observable, Object data) {
        //Parse for code
        int message = -1;

        try {
            // Data that is not an Integer throws ClassCastException, and null throws
            // NullPointerException on unboxing. Both are swallowed, leaving message at -1, so
            // neither branch below runs.
            message = (Integer) data;
        }catch(Exception e){}

        // 701 is the code NetworkManager posts after each connectivity check.
        if(message == 701){
            scheduleRefresh();
        }

        if (message == 801) {
            // Acts only when this fragment asked for details in findMatchingApp and the model has
            // finished loading. Otherwise the 801 is ignored and waitingForData stays set.
            if (waitingForData && !appRecsModel.loading) {
                waitingForData = false;
                // An empty label on currentApp marks a failed load: the spinner is hidden and the
                // gray card shows the no-data notice. This branch uses views that refreshView
                // assigns, so refreshView must have run first.
                if (!appRecsModel.currentApp.label.equals("")) {
                    selectedApp = appRecsModel.currentApp;
                    refreshView();
                } else {
                    loadingSpinner.setVisibility(View.INVISIBLE);
                    grayedOutCard.setVisibility(View.VISIBLE);
                    noDataHolder.setVisibility(View.VISIBLE);
                    scheduleRefresh();
                }
            }
        }
    }
}
