package com.pelmelix.apprecslibrary;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pelmelix.apprecslibrary.e.AppSelectionListener;
import com.pelmelix.apprecslibrary.e.StatusListener;
import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.apprecslibrary.manager.AppRecommender;
import com.pelmelix.m2appinsight.sdk.controller.M2AppMonitorController;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * A plain FragmentActivity holding one Discover fragment, in place of the app's screens; it takes
 * the callbacks those screens implement.
 */
public class RecsHost extends FragmentActivity implements AppSelectionListener, StatusListener {
    public int categoryChanges;

    /** Points the app at the local server and clears what the singletons kept from other tests. */
    public static AppRecommender reset() throws Exception {
        System.setProperty("apprecs.url", RecsServer.url());
        M2AppMonitorController.initContext(RuntimeEnvironment.getApplication());
        AppRecommender recommender = AppRecommender.getInstance(RuntimeEnvironment.getApplication());
        waitForLoad(recommender);
        recommender.country = "";
        recommender.categoryId = "";
        recommender.finished = false;
        recommender.categoryApps = new ArrayList<>();
        recommender.packageApps.clear();
        return recommender;
    }

    public static RecsHost host(Fragment fragment) {
        RecsHost host = Robolectric.buildActivity(RecsHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "f").commitNow();
        return host;
    }

    /** Runs the main looper until the recommender's background loads are over and shown. */
    public static void waitForLoad(AppRecommender recommender) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        int idleRounds = 0;
        while (idleRounds < 5 && System.currentTimeMillis() < end) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
            idleRounds = recommender.loading ? 0 : idleRounds + 1;
        }
        // The list tabs redraw 500 ms after an update.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Override
    public void onAppSelected(AppRecord app) {
    }

    @Override
    public void onAppSelectedAt(AppRecord record, int position) {
    }

    @Override
    public void onAppDeselected(AppRecord app) {
    }

    @Override
    public void onOpenCategories() {
    }

    @Override
    public void onCategoryChanged() {
        categoryChanges++;
    }
}
