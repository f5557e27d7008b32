package com.pelmelix.apprecslibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelmelix.apprecslibrary.RecsHost;
import com.pelmelix.apprecslibrary.RecsServer;
import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.apprecslibrary.manager.AppRecommender;
import com.pelmelix.apprecslibrary.network.NetworkManager;
import com.pelmelix.devicemonitorlibrary.ViewIds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDetailsFragmentTest {
    private RecsHost host;
    private View root;

    /** Opens the details of an app the list has not loaded, as a tap on a similar app does. */
    @Before
    public void setUp() throws Exception {
        AppRecommender recommender = RecsHost.reset();
        AppRecord app = new AppRecord();
        app.packageName = "com.example.notes";
        NetworkManager network = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        network.pendingRecords.clear();
        network.pendingRecords.push(app);
        AppDetailsFragment details = new AppDetailsFragment();
        host = RecsHost.host(details);
        RecsHost.waitForLoad(recommender);
        root = details.getView();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAppsFiguresAndSimilarApps() {
        assertEquals("country=United%20States&package=com.example.notes", RecsServer.lastQuery());
        assertEquals("Pocket Notes", text(root, ViewIds.app_details_name));
        assertEquals("Birchwood Apps", text(root, ViewIds.developer_name));
        assertEquals("1,234", text(root, ViewIds.app_details_reviews));
        assertEquals("10,000+", text(root, ViewIds.install_count));
        // most used: usage percentile 83; battery: 100 - daily_usage 83; RAM: 100 - 16 (16.67th),
        // as in the list
        assertEquals("83%", text(root.findViewById(ViewIds.row_one), ViewIds.percentile));
        assertEquals("17%", text(root.findViewById(ViewIds.row_two), ViewIds.percentile));
        assertEquals("84%", text(root.findViewById(ViewIds.row_four), ViewIds.percentile));
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.similar_apps_tv).getVisibility());
        RecyclerView similar = root.findViewById(ViewIds.similar_app_recycler);
        assertEquals(2, similar.getAdapter().getItemCount());
    }

    @Test
    public void getOpensTheStorePage() {
        root.findViewById(ViewIds.details_get_button).performClick();

        Intent store = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.notes", store.getDataString());
    }
}
