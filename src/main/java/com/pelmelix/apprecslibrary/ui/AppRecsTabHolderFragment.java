/*
 * Hosts a tabbed pager of recommendation lists, with four tab buttons, a category button, a help
 * overlay and a no-network card, and keeps them in step with the AppRecommender and EventBus
 * singletons it observes. onCreate registers with the event bus and enables the connectivity
 * receiver. onCreateView inflates and scales the layout and starts a recommender refresh, and
 * onActivityCreated binds the views; onDestroy undoes these registrations. Tab changes go from a
 * button click through selectTab to the pager, then back through TabPageChangeListener into
 * tabIndex and refreshView. Observer events 701 and 801 post a TabsStateUpdater, and 801 also
 * redraws the help overlay and the results line.
 */
package com.pelmelix.apprecslibrary.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.pelmelix.apprecslibrary.adapters.AppRecsTabsAdapter;
import com.pelmelix.apprecslibrary.manager.AppRecommender;
import com.pelmelix.apprecslibrary.network.NetworkManager;
import com.pelmelix.apprecslibrary.e.StatusListener;
import com.pelmelix.apprecslibrary.f.EventBus;
import com.pelmelix.devicemonitorlibrary.ArrayRes;
import com.pelmelix.devicemonitorlibrary.ColorRes;
import com.pelmelix.devicemonitorlibrary.DrawableRes;
import com.pelmelix.devicemonitorlibrary.LayoutResources;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.utility.ScreenSize;
import com.pelmelix.utility.ViewScaler;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Observable;
import java.util.Observer;

public class AppRecsTabHolderFragment extends Fragment implements Observer {

    /**
     * Background looper thread, started in onCreate and quit in onDestroy; workerHandler posts
     * onto its looper.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Built during field initialisation, so it posts to the looper of the thread that constructs
     * the fragment. TabsStateUpdater runs here and changes views, so that must be the UI thread.
     */
    private Handler mainHandler = new Handler();

    private EventBus eventBus;

    /**
     * Package-private so the listener classes in this package can reach the logging helper,
     * connectivity state and recommender data directly.
     */
    TransmitScheduler transmitScheduler;
    NetworkManager networkManager;
    AppRecommender appRecommender;

    private View rootView;

    private TextView displayResultsText;
    private LinearLayout popularTab;
    private LinearLayout batteryTab;
    private LinearLayout dataTab;
    private LinearLayout ramTab;
    private TextView popularTitle;
    private TextView batteryTitle;
    private TextView dataTitle;
    private TextView ramTitle;
    private ImageView popularImage;
    private ImageView batteryImage;
    private ImageView dataImage;
    private ImageView ramImage;
    /**
     * Package-private for HelpDismissListener; setupViews hides it and only the 801 branch of
     * update() shows it.
     */
    LinearLayout helpOverlay;
    private LinearLayout appRecsHolder;
    /**
     * Set by the first scaleLayout call, so the layout is scaled only once per fragment instance.
     */
    boolean sized = false;
    /**
     * The no-network views are read and changed by TabsStateUpdater and RetryTabsClickListener.
     */
    LinearLayout noNetworkMessage;
    View noNetworkCardHolder;
    TextView noNetworkText;
    TextView tryAgainText;

    /**
     * Kept across view re-creation; setupViews builds it only while it is still null.
     */
    private AppRecsTabsAdapter tabsAdapter;
    ViewPager pager;

    /**
     * Selected tab, 0 to 3 in refreshView's switch. selectTab and TabPageChangeListener write it,
     * and setupViews applies it again to a newly created pager.
     */
    int tabIndex = 0;

    /**
     * Host activity cast in onAttach. It stays null if the activity is not a StatusListener, and
     * CategoryClickListener then ignores clicks.
     */
    StatusListener listener;

    /**
     * Scales the inflated root view from a 720x1280 design size to the real screen size, so it
     * must run after rootView is inflated.
     */
    private void scaleLayout() {

        if (!sized) {
            sized = true;
            ViewScaler.scaleViewToFit(rootView, ScreenSize.getScreenSize(getActivity()),
                    new Point(720, 1280));
        }
    }

    /**
     * Finds every view in rootView, wires the pager, indicator and click listeners, then draws the
     * tab state. It runs from onActivityCreated, after onCreateView has set rootView and
     * appRecommender.
     */
    private void setupViews() {

        appRecsHolder = (LinearLayout) rootView.findViewById(ViewIds.app_recs_holder);
        displayResultsText = (TextView) rootView.findViewById(ViewIds.display_results_tv);
        // Stays empty until an 801 event supplies the refreshing or results text.
        displayResultsText.setText("");

        LinearLayout categoryButton = (LinearLayout) rootView.findViewById(ViewIds.category_button);
        categoryButton.setOnClickListener(new CategoryClickListener(this));

        // Setup for tabs
        String[] tabsTitles = getResources().getStringArray(
                ArrayRes.app_engine_tabs);
        // The adapter is kept across view re-creation and built only the first time, on the
        // child fragment manager.
        if (tabsAdapter == null) {
            tabsAdapter = new AppRecsTabsAdapter(
                    getChildFragmentManager(), tabsTitles);
        }

        pager = (ViewPager) rootView.findViewById(ViewIds.pager);
        // Keeps up to four pages on each side of the current one alive, so moving among the four
        // tabs reuses list fragments that are already built.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(tabsAdapter);
        pager.setCurrentItem(0);

        TabPageIndicator indicator = (TabPageIndicator) rootView
                .findViewById(ViewIds.indicator);
        indicator.setViewPager(pager);

        // Restores the remembered tab once the indicator is bound. On first creation tabIndex is
        // 0, so this matches the page set above.
        pager.setCurrentItem(tabIndex);

        // Swipes reach TabPageChangeListener through the indicator, which keeps tabIndex and the
        // tab buttons in step with the pager.
        indicator.setOnPageChangeListener(new TabPageChangeListener(this));

        popularTitle = (TextView) rootView.findViewById(ViewIds.popular_tab_title);
        dataTitle = (TextView) rootView.findViewById(ViewIds.data_tab_title);
        batteryTitle = (TextView) rootView.findViewById(ViewIds.battery_tab_title);
        ramTitle = (TextView) rootView.findViewById(ViewIds.ram_tab_title);
        popularImage = (ImageView) rootView.findViewById(ViewIds.popular_tab_image);
        dataImage = (ImageView) rootView.findViewById(ViewIds.data_tab_image);
        batteryImage = (ImageView) rootView.findViewById(ViewIds.battery_tab_image);
        ramImage = (ImageView) rootView.findViewById(ViewIds.ram_tab_image);
        noNetworkMessage = (LinearLayout) rootView.findViewById(ViewIds.no_network_message);
        noNetworkCardHolder = rootView.findViewById(ViewIds.no_network_card_holder);
        noNetworkText = (TextView) rootView.findViewById(ViewIds.no_network_tv);
        tryAgainText = (TextView) rootView.findViewById(ViewIds.try_again_tv);

        // Posted rather than run directly, so TabsStateUpdater executes after this method returns,
        // when every view it touches has been assigned.
        scheduleRefresh();

        popularTab = (LinearLayout) rootView
                .findViewById(ViewIds.popular_tab);
        popularTab.setOnClickListener(new PopularTabClickListener(this));

        batteryTab = (LinearLayout) rootView
                .findViewById(ViewIds.battery_tab);
        batteryTab.setOnClickListener(new BatteryTabClickListener(this));

        dataTab = (LinearLayout) rootView
                .findViewById(ViewIds.data_tab);
        dataTab.setOnClickListener(new DataTabClickListener(this));

        ramTab = (LinearLayout) rootView
                .findViewById(ViewIds.ram_tab);
        ramTab.setOnClickListener(new RamTabClickListener(this));

        helpOverlay = (LinearLayout) rootView.findViewById(ViewIds.app_recs_help_overlay_one);
        // Hidden at first; update() shows it on event 801 only when apps are listed and the help
        // flag is unset.
        helpOverlay.setVisibility(View.GONE);
        helpOverlay.setOnClickListener(new HelpDismissListener(this));

        refreshView();
    }

    /**
     * Redraws the four tab buttons for tabIndex and asks that tab's list fragment to refresh. For
     * tabIndex 2, all tabs are first enabled, then the data tab is disabled so tapping it again
     * does nothing. Its title gets the selected colour and its icon turns white, while the other
     * three get the unselected colour and off icons. An index outside 0 to 3 leaves every tab
     * enabled and the colours unchanged.
     */
    final void refreshView() {
        Resources res = getResources();

        popularTab.setEnabled(true);
        dataTab.setEnabled(true);
        batteryTab.setEnabled(true);
        ramTab.setEnabled(true);

        ((AppRecsListFragment) tabsAdapter.getItem(tabIndex))
                .scheduleRefresh();
        switch (tabIndex) {
            case 0:
                popularTab.setEnabled(false);
                popularTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_selected));
                dataTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_unselected));
                batteryTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_unselected));
                ramTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_unselected));
                popularImage.setImageResource(DrawableRes.usage_white);
                dataImage.setImageResource(DrawableRes.data_off);
                batteryImage.setImageResource(DrawableRes.battery_off);
                ramImage.setImageResource(DrawableRes.ram_off);
                break;
            case 1:
                batteryTab.setEnabled(false);
                popularTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_unselected));
                batteryTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_selected));
                dataTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_unselected));
                ramTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_unselected));
                popularImage.setImageResource(DrawableRes.usage_off);
                batteryImage.setImageResource(DrawableRes.battery_white);
                dataImage.setImageResource(DrawableRes.data_off);
                ramImage.setImageResource(DrawableRes.ram_off);
                break;
            case 2:
                dataTab.setEnabled(false);
                popularTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_unselected));
                batteryTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_unselected));
                dataTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_selected));
                ramTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_unselected));
                popularImage.setImageResource(DrawableRes.usage_off);
                batteryImage.setImageResource(DrawableRes.battery_off);
                dataImage.setImageResource(DrawableRes.data_white);
                ramImage.setImageResource(DrawableRes.ram_off);
                break;
            case 3:
                ramTab.setEnabled(false);
                popularTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_unselected));
                dataTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_unselected));
                batteryTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_unselected));
                ramTitle.setTextColor(res.
                        getColor(ColorRes.home_tab_text_color_selected));
                popularImage.setImageResource(DrawableRes.usage_off);
                dataImage.setImageResource(DrawableRes.data_off);
                batteryImage.setImageResource(DrawableRes.battery_off);
                ramImage.setImageResource(DrawableRes.ram_white);
                break;
            default:
                break;
        }
    }

    /**
     * Queues a TabsStateUpdater on the main handler, so the pager and no-network card change on
     * that looper after the current call returns.
     */
    public void scheduleRefresh() {
        mainHandler.post(new TabsStateUpdater(this));
    }

    /**
     * Records the index and scrolls the pager with animation. The tab buttons are redrawn by
     * TabPageChangeListener when the pager reports the new page.
     */
    public void selectTab(int index) {
        tabIndex = index;
        pager.setCurrentItem(tabIndex, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (StatusListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Started here and quit in onDestroy, so the thread lives as long as the fragment.
        workerThread = new HandlerThread("AppRecsFragmentThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());

        eventBus = EventBus.getInstance(getActivity());
        networkManager = NetworkManager.getInstance(getActivity());
        transmitScheduler = TransmitScheduler.getInstance();
        // This registration and the receiver enabled below are both reversed in onDestroy.
        eventBus.addObserver(this);

        networkManager.enableReceiver(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(LayoutResources.app_search_engine_tab_holder_fragment_layout,
                container, false);

        scaleLayout();

        // Added on every view creation but removed only in onDestroy.
        // java.util.Observable.addObserver skips an observer that is already in its list, so
        // re-creation does not lead to duplicate updates.
        appRecommender = AppRecommender.getInstance(getActivity());
        appRecommender.addObserver(this);
        // Starts a new recommendation load each time the view is created.
        appRecommender.refresh();

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removes both observer registrations and disables the receiver, so the singletons stop
        // calling back into this fragment.
        eventBus.deleteObserver(this);
        appRecommender.deleteObserver(this);
        workerThread.quit();

        // Disable connectivity receiver
        networkManager.disableReceiver(getActivity());

        // Free up some memory
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // Clears Fresco's memory and disk caches once the fragment is destroyed.
        imagePipeline.clearCaches();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void update(Observable observable, Object data) {
        // The event code stays -1 when data is null or not an Integer, so such notifications match
        // neither branch below.
        int event = -1;
        if(data != null) {
            try {
                event = (Integer) data;
            }
            catch(Exception e) {
                // Do nothing
            }
        }

        // Event 701 only checks again whether the pager or the no-network card should show.
        if(event == 701) {
            scheduleRefresh();
        }

        // Event 801 sets the help overlay and the results line, then re-checks the tabs state.
        if(event == 801) {
            if(appRecommender.categoryApps != null && appRecommender.categoryApps.size() > 0) {
                SharedPreferences preferences =
                        PreferenceManager.getDefaultSharedPreferences(getActivity());
                // HelpDismissListener writes this flag as true, so the overlay and its tinted
                // backdrop show until the user dismisses it once.
                if(!preferences.getBoolean("SHARED_PREF_APP_RECS_HELP", false)) {
                    helpOverlay.setVisibility(View.VISIBLE);
                    appRecsHolder.setBackgroundColor(getActivity().getResources().
                            getColor(ColorRes.app_recs_help_overlay));
                } else {
                    helpOverlay.setVisibility(View.GONE);
                    appRecsHolder.setBackgroundColor(getActivity().getResources().
                            getColor(ColorRes.transparent));
                }
            } else {
                helpOverlay.setVisibility(View.GONE);
                appRecsHolder.setBackgroundColor(getActivity().getResources().
                        getColor(ColorRes.transparent));
            }

            // While a load is running, the line shows the refreshing text instead of a count.
            if(appRecommender.loading) {
                displayResultsText.setText(getActivity().getResources().
                        getString(StringIds.refreshing));
            } else {
                int numberApps = appRecommender.categoryApps.size();
                String countryName = AppRecommender.getInstance(getActivity()).country;
                // Three raw country names are replaced with localised strings; for example
                // "Korea%20(South)" becomes the south_korea resource. Any other name is shown as
                // it arrives.
                if(countryName.equalsIgnoreCase("United%20States")) {
                    countryName = getActivity().getResources().getString(StringIds.united_states);
                } else if(countryName.equalsIgnoreCase("Korea%20(South)")) {
                    countryName = getActivity().getResources().getString(StringIds.south_korea);
                } else if(countryName.equalsIgnoreCase("Hongkong,China")) {
                    countryName = getActivity().getResources().getString(StringIds.hong_kong);
                }

                // Below 100, the count is formatted into se_showing_results; for example 42 apps
                // gives the country, a colon and that text carrying 42. At 100 or more, a fixed
                // text is used instead.
                if (numberApps < 100) {
                    displayResultsText.setText(countryName + ": " +
                            String.format(
                                    getActivity().getResources().getString(
                                            StringIds.se_showing_results),
                                    numberApps)
                    );
                } else {
                    displayResultsText.setText(countryName + ": " +
                            getActivity().getResources().getString(
                                    StringIds.se_top_showing_results)
                    );
                }
            }
            scheduleRefresh();
        }
    }
}
