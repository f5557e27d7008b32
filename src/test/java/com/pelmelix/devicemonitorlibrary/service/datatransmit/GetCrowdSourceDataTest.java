package com.pelmelix.devicemonitorlibrary.service.datatransmit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;

import com.pelmelix.cleaner.model.BatteryPowerModel;
import com.pelmelix.devicemonitorlibrary.data.BattDrainRate;
import com.pelmelix.devicemonitorlibrary.database.CrowdSourceDatabase;
import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.metricreportslibrary.StatsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetCrowdSourceDataTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSdk.start(app);
    }

    /** Runs the daily download against the local server giving the rates (servers.txt D). */
    private static void download(double drain, double carrier, double charge) throws Exception {
        System.setProperty("batterystats.url", StatsServer.url("/battery-stats"));
        StatsServer.reply = "{\"success\":\"true\",\"device_drain_rate\":" + drain + ",\"carrier_drain_rate\":" + carrier
                + ",\"device_charge_rate\":" + charge + "}";
        Service service = Robolectric.buildService(GetCrowdSourceData.class).create().get();
        long end = System.currentTimeMillis() + 10000;
        while (!shadowOf(service).isStoppedBySelf() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
    }

    @Test
    public void storesTheDeviceRatesTheServerSends() throws Exception {
        download(-0.4, -0.6, 1.25);

        BattDrainRate stored = CrowdSourceDatabase.getInstance(app).getBattDrainRate();
        assertEquals(-0.4, stored.deviceDrainRate, 1e-6);
        assertEquals(-0.6, stored.carrierDrainRate, 1e-6);
        assertEquals(1.25, stored.chargeRate, 1e-6);
        assertEquals(1.25, BatteryPowerModel.getInstance(app).batteryInfo.getChargeRate(), 0);
        assertEquals("/battery-stats", StatsServer.path);
        assertEquals("{}", StatsServer.body);
    }

    @Test
    public void ratesAllZeroKeepTheStoredOnes() throws Exception {
        download(-0.5, -0.5, 2);
        download(0, 0, 0);

        assertEquals(2.0, CrowdSourceDatabase.getInstance(app).getBattDrainRate().chargeRate, 1e-6);
    }
}
