package com.pelmelix.m2appinsight.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.controller.AppUsageEventsController;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.vo.AppStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UidTrafficShadow.class)
public class SamplingRulesTest {

    private void pass(AppInsightService service, long bytes, boolean foreground, int networkType) {
        ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                networkType, 0, true, NetworkInfo.State.CONNECTED));
        UidTrafficShadow.bytes.put(10101, new long[]{bytes, 0});
        SdkModel.getInstance().appUsageMap.get(10101).reservedK = foreground ? 1 : 0;
        service.updateNetworkStats();
    }

    @Test
    public void trafficCountsFromABaselineAndSplitsBackgroundAndMobile() throws Exception {
        TestSdk.start(RuntimeEnvironment.getApplication());
        AppInsightService service = Robolectric.buildService(AppInsightService.class).create().get();
        service.screenOn = 1;
        AppStats stats = new AppStats();
        stats.countG = 10101;
        SdkModel.getInstance().appUsageMap.put(10101, stats);

        pass(service, 1000, false, ConnectivityManager.TYPE_MOBILE);   // first sighting: baselines only
        pass(service, 3000, true, ConnectivityManager.TYPE_MOBILE);
        pass(service, 4000, false, ConnectivityManager.TYPE_WIFI);     // back in background: re-base
        pass(service, 4500, false, ConnectivityManager.TYPE_WIFI);

        assertEquals(3500, stats.totalDurationA);   // all traffic since the first sighting
        assertEquals(500, stats.totalDurationC);    // background, after the re-base
        assertEquals(2000, stats.totalDurationE);   // mobile, only while off Wi-Fi
    }

    @Test
    public void databaseIsWrittenOnlyAfterDbUpdateCountPasses() throws Exception {
        TestSdk.start(RuntimeEnvironment.getApplication());
        AppInsightService service = Robolectric.buildService(AppInsightService.class).create().get();
        SdkModel.getInstance().appUsageMap.put(1013, new AppStats());
        service.appUsageController = AppUsageEventsController.getInstance();
        service.dbUpdateCount = 3;
        AppInsightService.running = true;
        PeriodicCheckTask task = new PeriodicCheckTask(service);

        service.tickCount = 2;
        task.run();
        assertEquals(1, SdkModel.getInstance().appUsageMap.size());
        service.tickCount = 3;
        task.run();
        assertEquals(0, SdkModel.getInstance().appUsageMap.size());
        assertEquals(0, service.tickCount);
        AppInsightService.running = false;
    }
}
