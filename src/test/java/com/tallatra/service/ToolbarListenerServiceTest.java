package com.tallatra.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.tallatra.activity.ToolbarListenerActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolbarListenerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ToolbarListenerService toolbar = Robolectric.buildService(ToolbarListenerService.class).create().get();

    private void press(int type) {
        toolbar.onHandleIntent(new Intent().putExtra("type", type));
    }

    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction();
    }

    @Test
    public void eachButtonTypePerformsItsAction() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean wifiOn = wifi.isWifiEnabled();
        press(6);
        assertNotEquals(wifiOn, wifi.isWifiEnabled());

        boolean bluetoothOn = BluetoothAdapter.getDefaultAdapter().isEnabled();
        press(12);
        assertNotEquals(bluetoothOn, BluetoothAdapter.getDefaultAdapter().isEnabled());

        press(7);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextScreen());

        press(15);
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(AppLockService.class).create();
        press(15);
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // with the write-settings permission brightness steps up a tenth (from 0 here)
        press(5);
        assertEquals(26, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));

        // the types the activity handles go to it, and it stays up half a second
        press(1);
        Intent forwarded = shadowOf(app).getNextStartedActivity();
        assertEquals(1, forwarded.getIntExtra(ToolbarListenerActivity.typeExtra, 0));
        Activity listener = Robolectric.buildActivity(ToolbarListenerActivity.class, forwarded).setup().get();
        assertFalse(listener.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(listener.isFinishing());
    }
}
