package com.pelmelix.metricreportslibrary.service.datatransmit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.os.Build;

import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.ingest.CategoryStats;
import com.pelmelix.ingest.IngestServer;
import com.pelmelix.ingest.IngestStore;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationDataLogMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationInfoMessage;
import com.pelmelix.m2appinsight.sdk.messages.DeviceInfoMessage;
import com.pelmelix.m2appinsight.sdk.vo.DeviceInfo;
import com.pelmelix.metricreportslibrary.database.CrowdSourceDatabase;
import com.pelmelix.metricreportslibrary.manager.ReportScheduler;
import com.pelmelix.metricreportslibrary.manager2.ReportDataManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class GetCrowdSourceDataTest {

    private final IngestServer server;
    private final IngestStore store;

    public GetCrowdSourceDataTest() throws Exception {
        server = new IngestServer(0);
        store = server.store();
        server.route("q/stats", new CategoryStats(store));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the daily download against the server's route "q/stats", until the service stops. */
    public static void download(IngestServer server) throws Exception {
        System.setProperty("categorystats.url", server.url() + "q/stats");
        Service service = Robolectric.buildService(GetCrowdSourceData.class).create().get();
        long end = System.currentTimeMillis() + 10000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    private int device(String type) {
        return store.syncDevice(1, new DeviceInfoMessage.Builder().m2_id(type + store.devices().size()).device_type(type).build()).id;
    }

    /** A version of store category code. */
    private int app(String name, int code) {
        IngestStore.AppVersion version = store.syncApp(null, new ApplicationInfoMessage.Builder().package_name(name).build());
        version.category = code;
        return version.id;
    }

    private static ApplicationDataLogMessage.Builder log(int version, long date, double battery, double cpu) {
        return new ApplicationDataLogMessage.Builder().application_version_id(version).date(date)
                .battery(battery).back_battery(battery / 2).cpu(cpu);
    }

    private static double stored(int category, String field) {
        return CrowdSourceDatabase.getInstance(RuntimeEnvironment.getApplication()).getCategoryValue(category, field);
    }

    /**
     * Only the logs of the day 7 days back from devices of this device's type count; store codes 3
     * and 22 both fall in report category 8.
     */
    @Test
    public void storesTheAveragesOfThatDaysLogsOfThisDeviceType() throws Exception {
        int mine = device(Build.MANUFACTURER + " " + Build.MODEL), other = device("Other Phone");
        int game = app("game", 17), tool = app("tool", 3), files = app("files", 22);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long day = format.parse(format.format(new Date(System.currentTimeMillis() - 7 * 86400000L))).getTime();
        long nextDay = format.parse(format.format(new Date(day + 30 * 3600000L))).getTime();
        IngestStore.add(store.appDataLogs(), mine, Arrays.asList(log(game, day, 2, 1).build(), log(game, day + 3600000, 4, 3).build(),
                log(tool, day, 10, 0).build(), log(files, day + 7200000, 20, 0).build(),
                log(game, day - 1, 100, 100).build(), log(game, nextDay, 100, 100).build()));
        IngestStore.add(store.appDataLogs(), other, Arrays.asList(log(game, day, 100, 100).build()));
        download(server);

        assertEquals(3.0, stored(7, "avg_battery_front"), 1e-9);
        assertEquals(2.0, stored(7, "avg_cpu"), 1e-9);
        assertEquals(15.0, stored(8, "avg_battery_front"), 1e-9);
    }

    /** Totals and foreground shares from their parts; a value a log lacks is no sample. */
    @Test
    public void fieldsAreMeansOfTheLogsThatCarryThem() throws Exception {
        int mine = device(Build.MANUFACTURER + " " + Build.MODEL), game = app("game", 17);
        long then = System.currentTimeMillis() - 7 * 86400000L;
        IngestStore.add(store.appDataLogs(), mine, Arrays.asList(
                log(game, then, 2, 1).data(50.0).back_data(20.0).wifi_data(40.0)
                        .code_size(1).data_size(2).cache_size(3).other_size(4).build(),
                log(game, then, 4, 3).build()));
        download(server);

        assertEquals(4.5, stored(7, "avg_battery"), 1e-9);
        assertEquals(1.5, stored(7, "avg_battery_back"), 1e-9);
        assertEquals(50.0, stored(7, "avg_data_all"), 1e-9);
        assertEquals(30.0, stored(7, "avg_data_front"), 1e-9);
        assertEquals(40.0, stored(7, "avg_data_wifi"), 1e-9);
        assertEquals(0.0, stored(7, "avg_data_mobile"), 0);
        assertEquals(10.0, stored(7, "avg_storage_size"), 1e-9);
    }

    @Test
    public void standInGroupsStoreCategoriesAsTheReportDoes() {
        for (int code = -1; code <= 31; code++) {
            assertEquals("code " + code, ReportDataManager.getInstance().categoryOf(code), CategoryStats.groupOf(code));
        }
    }

    @Test
    public void anAnswerWithoutStatus200KeepsTheStoredAverages() throws Exception {
        IngestStore.add(store.appDataLogs(), device(Build.MANUFACTURER + " " + Build.MODEL),
                Arrays.asList(log(app("tool", 3), System.currentTimeMillis() - 7 * 86400000L, 1, 1).build()));
        download(server);
        server.route("q/stats", exchange -> IngestServer.reply(exchange, 200, "application/json",
                "{\"status\":\"500\",\"data\":[]}".getBytes("UTF-8")));
        download(server);

        assertEquals(1.0, stored(8, "avg_cpu"), 0);
    }

    /** The app makes the device's id at its start, before any device sync. */
    @Test
    public void aDeviceIdMadeBeforeTheSyncStillSendsTheDeviceType() throws Exception {
        new DeviceInfo().update(RuntimeEnvironment.getApplication());
        IngestStore.add(store.appDataLogs(), device(Build.MANUFACTURER + " " + Build.MODEL),
                Arrays.asList(log(app("tool", 3), System.currentTimeMillis() - 7 * 86400000L, 1, 1).build()));
        download(server);

        assertEquals(1.0, stored(8, "avg_cpu"), 0);
    }

    @Test
    public void bothDownloadsAreScheduledDaily() {
        Application app = RuntimeEnvironment.getApplication();
        ReportScheduler.getInstance().scheduleDailyTransmit(app);
        TransmitScheduler.getInstance().scheduleCrowdSourceTransmit(app);

        TreeSet<String> actions = new TreeSet<>();
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertEquals("[DEVICE_DAILY_CROWD_SOURCED_DATA_TRANSMIT, METRIC_DAILY_CROWD_SOURCED_DATA_TRANSMIT]", actions.toString());
    }
}
