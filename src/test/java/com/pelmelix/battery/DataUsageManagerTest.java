package com.pelmelix.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.devicemonitorlibrary.data.DataUsageStats;
import com.pelmelix.m2appinsight.sdk.TestSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DataUsageManagerTest {
    private static final long DAY = 86400000L;
    private Application app;
    private long now;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSdk.start(app);
        UsageRows.fresh(AppPowerModel.class, DataUsageManager.class, AppDataNotifier.class);
        now = System.currentTimeMillis();
    }

    @Test
    public void anEndedCycleMovesOnClearsItsAlertsAndCountsOnlyTheNewCyclesMobileData() throws Exception {
        int mail = UsageRows.app(app, "com.example.mail", "Mail", 10101);
        UsageRows.traffic(mail, 10101, "com.example.mail", now - 5 * DAY, 700, 0);
        UsageRows.traffic(mail, 10101, "com.example.mail", now - DAY / 2, 30, 80);
        Calendar start = Calendar.getInstance();
        start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        start.add(Calendar.DAY_OF_MONTH, -16);
        DataUsageStats plan = AppPowerModel.getInstance().summary;
        plan.planSet = true;
        plan.limitBytes = 1024 * UsageRows.MB;
        plan.cycleStartMillis = start.getTimeInMillis();
        plan.cycleLengthMillis = 7 * DAY;
        plan.includeExtra = true;
        plan.usedBytes = 200 * UsageRows.MB;
        plan.notified50 = plan.notified75 = true;

        DataUsageManager.getInstance(app).savePreferences();
        UsageRows.awaitUsage();

        plan = AppPowerModel.getInstance().summary;
        assertEquals(start.getTimeInMillis() + 14 * DAY, plan.cycleStartMillis);
        assertEquals(30 * UsageRows.MB, plan.measuredUsage, 0);
        assertEquals(0, plan.usedBytes, 0);
        assertFalse(plan.includeExtra || plan.notified50 || plan.notified75);
        assertEquals(1024 * UsageRows.MB, plan.limitBytes, 0);
    }

    @Test
    public void withoutAPlanTheUsageCoversTheLastThirtyDays() throws Exception {
        int mail = UsageRows.app(app, "com.example.mail", "Mail", 10101);
        UsageRows.traffic(mail, 10101, "com.example.mail", now - 40 * DAY, 500, 0);
        UsageRows.traffic(mail, 10101, "com.example.mail", now - 10 * DAY, 60, 0);

        DataUsageManager.getInstance(app).scheduleUpdate();
        UsageRows.awaitUsage();

        assertEquals(60 * UsageRows.MB, AppPowerModel.getInstance().summary.measuredUsage, 0);
        assertEquals(0, AppPowerModel.getInstance().summary.cycleStartMillis);
    }
}
