package com.pelmelix.m2appinsight.sdk.batterytracker;

import static org.junit.Assert.assertEquals;

import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.vo.AppStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryTrackerTest {

    private static void cpu(int uid, long foreground, long background) {
        AppStats stats = new AppStats();
        stats.countG = uid;
        stats.averageB = foreground;
        stats.averageC = background;
        SdkModel.getInstance().appUsageMap.put(uid, stats);
    }

    @Test
    public void eachUidGetsItsShareOfTheEstimatedPower() throws Exception {
        TestSdk.start(RuntimeEnvironment.getApplication());
        cpu(10101, 30, 0);
        cpu(10102, 0, 10);
        cpu(10103, 0, 0);

        new BatteryTracker(RuntimeEnvironment.getApplication()).collect();

        assertEquals(2, BatteryTracker.entries.size());
        for (BatteryEntry entry : BatteryTracker.entries) {
            assertEquals(entry.uid == 10101 ? 75.0 : 25.0, entry.level, 1e-9);
        }
    }
}
