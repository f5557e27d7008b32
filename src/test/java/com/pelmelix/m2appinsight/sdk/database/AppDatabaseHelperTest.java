package com.pelmelix.m2appinsight.sdk.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelmelix.m2appinsight.sdk.M2AppInsightInterface;
import com.pelmelix.m2appinsight.sdk.M2AppInsightReportsInterface;
import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.vo.AppSortingConstants;
import com.pelmelix.m2appinsight.sdk.vo.DailySummary;
import com.pelmelix.m2appinsight.sdk.vo.DeviceBatteryLog;
import com.pelmelix.m2appinsight.sdk.vo.ReportApplicationListItemVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ScoringParameters;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseHelperTest {

    private AppDatabaseHelper db;
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        TestSdk.start(RuntimeEnvironment.getApplication());
        db = AppDatabaseHelper.getInstance();
    }

    private int saveApp(int uid, String name, int type, int crashes) {
        ApplicationScoreVO app = new ApplicationScoreVO();
        app.uid = uid;
        app.package_name = name;
        app.app_label = name;
        app.typeOfApp = type;
        app.crash_count = crashes;
        app.installed = true;
        return (int) db.saveApplication(app);
    }

    private void log(int appId, int uid, long date, double battery, double backBattery, double data) throws Exception {
        ApplicationDataLogVO log = new ApplicationDataLogVO(date, "12:00", uid, "pkg" + uid, battery, backBattery,
                0, 0, 0, data, 0, 0, "", "", 0, 0, data, 0);
        log.lastUsedTime = appId;
        db.insertAppLog(log);
    }

    @Test
    public void topConsumersSumTheirLogsInTheWindowAndFilterAppTypes() throws Exception {
        int mail = saveApp(10101, "mail", 2, 0);
        int game = saveApp(10102, "game", 2, 0);
        int system = saveApp(100, "system", 0, 0);
        log(mail, 10101, now - 1000, 2, 1, 100);
        log(mail, 10101, now - 2000, 2, 1, 100);
        log(game, 10102, now - 1000, 5, 0, 50);
        log(game, 10102, now - 10 * 86400000L, 50, 0, 50);   // outside the window
        log(system, 100, now - 1000, 1, 9, 0);

        long weekAgo = now - 7 * 86400000L;
        List<ReportApplicationListItemVO> all = M2AppInsightReportsInterface.getTopResourceConsumers(7, weekAgo, now, false, true);
        assertEquals("system", all.get(0).packageName);
        assertEquals(10.0, all.get(0).value1, 0);
        assertEquals("mail", all.get(1).packageName);
        assertEquals(6.0, all.get(1).value1, 0);
        assertEquals(3, all.size());

        List<ReportApplicationListItemVO> userOnly = M2AppInsightReportsInterface.getTopResourceConsumers("battery", weekAgo, now, false, false);
        assertEquals("game", userOnly.get(0).packageName);
        assertEquals(2, userOnly.size());

        assertEquals(200.0, M2AppInsightReportsInterface.getTopDataConsumers(2, weekAgo).get(0).value1, 0);
        assertEquals(6.0, M2AppInsightInterface.getBatteryUsage(10101, 86400000L), 0);
    }

    @Test
    public void appsSortedByCrashesSkipAppsWithNone() {
        saveApp(10101, "mail", 2, 3);
        saveApp(10102, "game", 2, 0);
        List<ReportApplicationListItemVO> list = db.getApplicationsSortedBy(AppSortingConstants.CRASHES.getDatabaseSortingString());
        assertEquals(1, list.size());
        assertEquals("3 Crashes", list.get(0).message);
    }

    @Test
    public void storedRowsReadBackIntoTheirFields() throws Exception {
        int mail = saveApp(10101, "mail", 2, 0);
        log(mail, 10101, now - 1000, 2, 1, 100);
        ApplicationDataLogVO read = db.getAppLogsWithVersion(1L, now).get(0);
        assertEquals(10101, read.uid);
        assertEquals(mail, read.applicationId);
        assertEquals(100.0, read.wifiData, 0);
        db.markAppLogsTransmitted(read.id, read.id);
        assertTrue(db.getAppLogsWithVersion(1L, now).isEmpty());

        DeviceBatteryLog battery = new DeviceBatteryLog();
        battery.drainRate = -0.5;
        battery.chargingOrDraining = 1;
        battery.batteryPercentage = 64;
        battery.temperature = 310;
        db.insertBatteryRate(battery);
        DeviceBatteryLog batteryRead = db.getBatteryLogs(1L, System.currentTimeMillis()).get(0);
        assertEquals(-0.5, batteryRead.drainRate, 0);
        assertEquals(64f, batteryRead.batteryPercentage, 0);
        assertEquals(310, batteryRead.temperature);

        DailySummary stats = db.getDeviceStats();
        stats.cpuAverage = 0.25;
        stats.cpuCounter = 4;
        stats.totalData = 2048;
        db.updateDeviceStats(stats);
        assertEquals(0.25, db.getDeviceStats().cpuAverage, 0);
        assertEquals(2048.0, db.getDeviceStats().totalData, 0);

        ScoringParameters device = db.getDeviceInfo();
        assertEquals(1, device.trackingState);
        M2AppInsightInterface.updateOptOuts(device.id, false, true);
        assertEquals(0, db.getDeviceInfo().trackingState);
        assertEquals(1, db.getDeviceInfo().notificationState);
    }
}
