package com.pelmelix.metricreportslibrary.service.datatransmit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.os.Build;

import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.m2appinsight.sdk.vo.DeviceInfo;
import com.pelmelix.metricreportslibrary.StatsServer;
import com.pelmelix.metricreportslibrary.database.CrowdSourceDatabase;
import com.pelmelix.metricreportslibrary.manager.ReportScheduler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class GetCrowdSourceDataTest {

    /** One category row of a stats answer (servers.txt C); every average is value except storage. */
    public static String category(int id, double battery, double back, double wifi, double mobile, double cpu, double memory) {
        return "{\"id\":" + id + ",\"avg_battery\":" + (battery + back) + ",\"avg_battery_front\":" + battery
                + ",\"avg_battery_back\":" + back + ",\"avg_data\":" + (wifi + mobile) + ",\"avg_data_front\":0,\"avg_data_back\":0"
                + ",\"avg_data_wifi\":" + wifi + ",\"avg_data_mobile\":" + mobile + ",\"avg_cpu\":" + cpu
                + ",\"avg_cpu_back\":0,\"avg_memory\":" + memory + ",\"avg_storage_size\":null}";
    }

    /** Runs the daily download against the local server giving reply, until the service stops. */
    public static void download(String reply) throws Exception {
        System.setProperty("categorystats.url", StatsServer.url("/q/stats"));
        StatsServer.reply = reply;
        Service service = Robolectric.buildService(GetCrowdSourceData.class).create().get();
        long end = System.currentTimeMillis() + 10000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void storesTheCategoryAveragesTheServerSends() throws Exception {
        download("{\"status\":\"200\",\"data\":[" + category(7, 2.5, 0.5, 40, 60, 3, 900) + "]}");

        CrowdSourceDatabase store = CrowdSourceDatabase.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(2.5, store.getCategoryValue(7, "avg_battery_front"), 0);
        assertEquals(100.0, store.getCategoryValue(7, "avg_data_all"), 0);
        assertEquals(0.0, store.getCategoryValue(7, "avg_storage_size"), 0);

        JSONObject request = new JSONObject(StatsServer.body);
        String weekAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 7 * 86400000L));
        assertEquals("/q/stats", StatsServer.path);
        assertEquals(weekAgo, request.getString("start_date"));
        assertEquals(weekAgo, request.getString("end_date"));
        assertEquals("m2_category", request.getString("group"));
        assertEquals(Build.MANUFACTURER + " " + Build.MODEL, request.getJSONObject("filter").getString("device_type"));
        DeviceInfo device = new DeviceInfo();
        device.load(RuntimeEnvironment.getApplication());
        assertEquals(device.getDeviceGuid(), StatsServer.token);
    }

    @Test
    public void anAnswerWithoutStatus200KeepsTheStoredAverages() throws Exception {
        download("{\"status\":\"200\",\"data\":[" + category(3, 1, 1, 1, 1, 1, 1) + "]}");
        download("{\"status\":\"500\",\"data\":[]}");

        assertEquals(1.0, CrowdSourceDatabase.getInstance(RuntimeEnvironment.getApplication()).getCategoryValue(3, "avg_cpu"), 0);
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
