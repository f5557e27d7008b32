package com.tallatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelmelix.ingest.IngestStore;
import com.pelmelix.settings.ui.ToggleFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * StartApp's phone runs the app for 11 minutes (the SDK writes its samples at 10), its battery
 * going down, then sleeps 13 hours: the transmit alarm fires on its own, and the ingest stand-in
 * holds the device, its apps and the logs of both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ToggleFragmentTest.SyncListenerShadow.class, StartApp.PhoneDex.class,
        StartApp.PhoneProcesses.class, StartApp.PhoneTraffic.class})
@LazyApplication(LazyLoad.ON)
public class TransmitAlarmTest {

    @Test
    public void theTransmitAlarmUploadsWhatThePhoneRecorded() throws Exception {
        StartApp.quiet = true;
        Application app = StartApp.home();

        StartApp.runOn(app, 11, 13);
        StartApp.server.stop();

        IngestStore store = StartApp.server.store();
        assertEquals(1, store.devices().size());
        assertTrue(store.appVersions().stream().anyMatch(version -> "com.example.camera".equals(version.packageName)));
        assertFalse("app logs", store.appDataLogs().isEmpty());
        assertFalse("usage events", store.usageEvents().isEmpty());
        assertFalse("battery logs", store.batteryLogs().isEmpty());
        assertFalse("cpu logs", store.cpuLogs().isEmpty());
        assertFalse("network logs", store.networkLogs().isEmpty());
    }
}
