package com.pelmelix.devicemonitorlibrary.service.datatransmit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;

import com.pelmelix.cleaner.model.BatteryPowerModel;
import com.pelmelix.devicemonitorlibrary.data.BattDrainRate;
import com.pelmelix.devicemonitorlibrary.database.CrowdSourceDatabase;
import com.pelmelix.ingest.BatteryStats;
import com.pelmelix.ingest.IngestServer;
import com.pelmelix.ingest.IngestStore;
import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.messages.DeviceBatteryLogMessage;
import com.pelmelix.m2appinsight.sdk.messages.MobileNetworkInfoMessage;
import com.pelmelix.m2appinsight.sdk.messages.NetworkInfoMessage;
import com.pelmelix.m2appinsight.sdk.messages.WifiNetworkInfoMessage;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetCrowdSourceDataTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private IngestServer server;

    @Before
    public void setUp() throws Exception {
        TestSdk.start(app);
        server = new IngestServer(0);
        server.route("battery-stats", new BatteryStats(server.store()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the daily download against the stand-in, until the service stops. */
    private void download() throws Exception {
        System.setProperty("batterystats.url", server.url() + "battery-stats");
        Service service = Robolectric.buildService(GetCrowdSourceData.class).create().get();
        long end = System.currentTimeMillis() + 10000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    /** A battery log as the SDK sends it: a drain rate below 0 while draining, else a charge rate above 0. */
    private static DeviceBatteryLogMessage log(double drain, double charge) {
        return new DeviceBatteryLogMessage.Builder().drain_rate(drain).charge_rate(charge).charging_or_draining(drain < 0 ? 1 : 0).build();
    }

    /** Device 1 is on a mobile network, device 2 only on Wi-Fi. */
    @Test
    public void storesTheRatesTheStandInAveragedFromBatteryLogs() throws Exception {
        IngestStore store = server.store();
        IngestStore.add(store.networkLogs(), 1, Arrays.asList(new NetworkInfoMessage.Builder()
                .mobile_network_info(Arrays.asList(new MobileNetworkInfoMessage.Builder().network_type("LTE").build())).build()));
        IngestStore.add(store.networkLogs(), 2, Arrays.asList(new NetworkInfoMessage.Builder()
                .wifi_network_info(Arrays.asList(new WifiNetworkInfoMessage.Builder().ssid("home").build())).build()));
        IngestStore.add(store.batteryLogs(), 1, Arrays.asList(log(-0.6, 0), log(0, 1.5), log(0, 0)));
        IngestStore.add(store.batteryLogs(), 2, Arrays.asList(log(-0.2, 0), log(0, 0.5)));
        download();

        BattDrainRate stored = CrowdSourceDatabase.getInstance(app).getBattDrainRate();
        assertEquals(-0.4, stored.deviceDrainRate, 1e-6);
        assertEquals(-0.6, stored.carrierDrainRate, 1e-6);
        assertEquals(1.0, stored.chargeRate, 1e-6);
        assertEquals(1.0, BatteryPowerModel.getInstance(app).batteryInfo.getChargeRate(), 1e-6);
    }

    @Test
    public void noLogsKeepTheStoredRates() throws Exception {
        IngestStore.add(server.store().batteryLogs(), 1, Arrays.asList(log(0, 2)));
        download();
        server.store().batteryLogs().clear();
        download();

        assertEquals(2.0, CrowdSourceDatabase.getInstance(app).getBattDrainRate().chargeRate, 1e-6);
    }
}
