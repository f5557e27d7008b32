package com.pelmelix.apprecslibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmelix.apprecslibrary.RecsHost;
import com.pelmelix.apprecslibrary.RecsServer;
import com.pelmelix.apprecslibrary.adapters.AppRecsTabsAdapter;
import com.pelmelix.apprecslibrary.manager.AppRecommender;
import com.pelmelix.devicemonitorlibrary.DrawableRes;
import com.pelmelix.devicemonitorlibrary.ViewIds;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRecsTabHolderFragmentTest {
    private AppRecommender recommender;
    private AppRecsTabHolderFragment holder;

    @Before
    public void setUp() throws Exception {
        recommender = RecsHost.reset();
    }

    private View open() throws Exception {
        holder = new AppRecsTabHolderFragment();
        RecsHost.host(holder);
        RecsHost.waitForLoad(recommender);
        return holder.getView();
    }

    /** Opens the tab through its tab button and returns the list rows it binds. */
    private List<RecyclerView.ViewHolder> tab(View root, int tabId, int index) throws Exception {
        root.findViewById(tabId).performClick();
        RecsHost.waitForLoad(recommender);
        ViewPager pager = root.findViewById(ViewIds.pager);
        AppRecsListFragment tab = (AppRecsListFragment) ((AppRecsTabsAdapter) pager.getAdapter())
                .getItem(index);
        RecyclerView list = tab.getView().findViewById(ViewIds.gridView);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            rows.add(row);
        }
        return rows;
    }

    private static List<String> names(List<RecyclerView.ViewHolder> rows) {
        List<String> names = new ArrayList<>();
        for (RecyclerView.ViewHolder row : rows) {
            names.add(((TextView) row.itemView.findViewById(ViewIds.app_name)).getText().toString());
        }
        return names;
    }

    private static int icon(RecyclerView.ViewHolder row, int id) {
        return shadowOf(((ImageView) row.itemView.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsListTheAppsInEachTabsOrder() throws Exception {
        View root = open();

        // popular: most front run time first; battery, data and memory go from the lowest average up
        assertEquals(Arrays.asList("Pocket Notes", "Lens Box", "Photo Frames"), names(tab(root, ViewIds.popular_tab, 0)));
        assertEquals(Arrays.asList("Lens Box", "Photo Frames", "Pocket Notes"), names(tab(root, ViewIds.battery_tab, 1)));
        assertEquals(Arrays.asList("Photo Frames", "Pocket Notes", "Lens Box"), names(tab(root, ViewIds.data_tab, 2)));
        assertEquals(Arrays.asList("Pocket Notes", "Lens Box", "Photo Frames"), names(tab(root, ViewIds.ram_tab, 3)));
    }

    @Test
    public void rowsAreRedBelowTheFiftiethPercentileAfterInversion() throws Exception {
        List<RecyclerView.ViewHolder> rows = tab(open(), ViewIds.popular_tab, 0);

        // Pocket Notes: battery 83rd -> 17 red, data 50th -> 50 green, memory 16th -> 84 green, usage 83 green
        RecyclerView.ViewHolder notes = rows.get(0);
        assertEquals(DrawableRes.battery_red, icon(notes, ViewIds.app_rec_battery));
        assertEquals(DrawableRes.data_green, icon(notes, ViewIds.app_rec_data));
        assertEquals(DrawableRes.ram_green, icon(notes, ViewIds.app_rec_ram));
        assertEquals(DrawableRes.usage_green, icon(notes, ViewIds.app_rec_usage));
        // Photo Frames: battery 50th -> 50 green, data 16th -> 84 green, memory 83rd -> 17 red, usage 16 red
        RecyclerView.ViewHolder frames = rows.get(2);
        assertEquals(DrawableRes.battery_green, icon(frames, ViewIds.app_rec_battery));
        assertEquals(DrawableRes.data_green, icon(frames, ViewIds.app_rec_data));
        assertEquals(DrawableRes.ram_red, icon(frames, ViewIds.app_rec_ram));
        assertEquals(DrawableRes.usage_red, icon(frames, ViewIds.app_rec_usage));
    }

    @Test
    public void getWithNoConnectionShowsRetryStateAndRetryLoads() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty("apprecs.url", "http://127.0.0.1:" + closed.getLocalPort() + "/q/app-recs?");
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);

        View root = open();
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.no_network_message).getVisibility());
        assertEquals(View.GONE, root.findViewById(ViewIds.pager).getVisibility());
        assertEquals(View.GONE, root.findViewById(ViewIds.try_again_tv).getVisibility());

        // The connection returns: the receiver's update offers the retry.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        System.setProperty("apprecs.url", RecsServer.url());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.try_again_tv).getVisibility());

        root.findViewById(ViewIds.no_network_card_holder).performClick();
        RecsHost.waitForLoad(recommender);
        assertEquals(3, recommender.categoryApps.size());
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.pager).getVisibility());
        assertEquals(View.GONE, root.findViewById(ViewIds.no_network_message).getVisibility());
    }
}
