package com.pelmelix.ingest;

import static org.junit.Assert.assertEquals;

import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.apprecslibrary.manager.AppRecommender;
import com.pelmelix.apprecslibrary.manager.QueryParams;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationDataLogMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recommendations route's figures, as the app reads them, from logs put straight in the store. */
@RunWith(RobolectricTestRunner.class)
public class AppRecsRouteTest {
    private static final long DAY = 86400000L;
    private IngestServer server;

    @Before
    public void setUp() throws Exception {
        server = new IngestServer(0);
        server.route(AppRecsRoute.PATH, new AppRecsRoute(server.store()));
        System.setProperty("apprecs.url", server.url() + AppRecsRoute.PATH + "?");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("apprecs.url");
    }

    private void log(int device, String pkg, long daysAgo, Double battery, long frontRunTime) {
        IngestStore.add(server.store().appDataLogs(), device, Arrays.asList(new ApplicationDataLogMessage.Builder()
                .application_package_name(pkg).date(System.currentTimeMillis() - daysAgo * DAY - 3600000L)
                .battery(battery).data(1.0).front_run_time(frontRunTime).build()));
    }

    private static List<AppRecord> query(String... categories) {
        QueryParams params = new QueryParams();
        if (categories.length > 0) params.setCategories(categories);
        return new ArrayList<>(AppRecommender.getInstance(RuntimeEnvironment.getApplication()).queryApps(params));
    }

    private static AppRecord find(List<AppRecord> apps, String pkg) {
        for (AppRecord app : apps) if (app.packageName.equals(pkg)) return app;
        return null;
    }

    @Test
    public void percentilesRankTheAppsOfTheCategoriesAsked() {
        log(1, "com.example.camera", 0, 2.0, 0);
        log(2, "com.example.camera", 0, 4.0, 0);
        log(2, "com.example.camera", 0, null, 0);
        log(1, "com.example.frames", 0, 3.0, 0);
        log(1, "com.example.notes", 0, 1.0, 0);

        // photography (9) and weather (11, no uploads): the two photo apps tie at the 50th
        List<AppRecord> photo = query("9", "11");
        assertEquals(2, photo.size());
        assertEquals(3.0, find(photo, "com.example.camera").startValue, 0);
        assertEquals(50, find(photo, "com.example.camera").pageIndex);
        assertEquals(50, find(photo, "com.example.frames").pageIndex);

        // with productivity (12) the lighter notes app ranks below both: 16.7th and 66.7th
        List<AppRecord> more = query("9", "12");
        assertEquals(3, more.size());
        assertEquals(100 - 16, find(more, "com.example.notes").pageIndex);
        assertEquals(100 - 66, find(more, "com.example.camera").pageIndex);
    }

    @Test
    public void popularOrderAndRankChangeFollowThisWeeksFrontRunTime() {
        log(1, "com.example.notes", 0, 1.0, 100);
        log(2, "com.example.notes", 1, 1.0, 100);
        log(1, "com.example.notes", 8, 1.0, 1000);
        log(3, "com.example.notes", 20, 1.0, 5);
        log(1, "com.example.camera", 0, 1.0, 500);
        log(1, "com.example.camera", 9, 1.0, 10);

        List<AppRecord> apps = query();
        assertEquals("com.example.camera", apps.get(0).packageName);
        assertEquals(1, apps.get(0).rank);
        AppRecord notes = apps.get(1);
        assertEquals(-1, notes.rank);
        assertEquals(2, notes.installCount);
        assertEquals(3, notes.reviewCount);
        assertEquals(2 / 7.0, notes.density, 1e-9);
        assertEquals(200, notes.ratingWeight, 0);
        assertEquals(-800, notes.confidence, 0);
    }
}
