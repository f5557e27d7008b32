package com.tallatra.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tallatra.activity.LockScreen;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private long lastUsed;

    /**
     * The app is used now, so it is the foreground app: stamped on the clock the service reads, and
     * always later than the app used before it (two apps used in the same millisecond would tie).
     */
    private void bringToFront(String packageName) {
        lastUsed = Math.max(lastUsed + 1, System.currentTimeMillis());
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(lastUsed - 60000).setLastTimeStamp(lastUsed).setLastTimeUsed(lastUsed).build());
    }

    private Intent afterPoll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(750));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachAppComingToTheFrontIsLockedOnceUntilTheLockStops() {
        ServiceController<AppLockService> lock = Robolectric.buildService(AppLockService.class).create();

        bringToFront("com.example.mail");
        Intent lockScreen = afterPoll();
        assertEquals(LockScreen.class.getName(), lockScreen.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, lockScreen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // unlocked, the app stays open; the app itself is never locked
        assertNull(afterPoll());
        bringToFront(app.getPackageName());
        assertNull(afterPoll());

        bringToFront("com.example.game");
        assertEquals(LockScreen.class.getName(), afterPoll().getComponent().getClassName());

        lock.destroy();
        bringToFront("com.example.mail");
        assertNull(afterPoll());
    }
}
