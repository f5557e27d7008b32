package com.pelmelix.settings.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncStatusObserver;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.pelmelix.settings.host.SettingsListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToggleFragmentTest.SyncListenerShadow.class)
public class ToggleFragmentTest {

    /** Robolectric has no sync service for addStatusChangeListener; this accepts the listener. */
    @Implements(ContentResolver.class)
    public static class SyncListenerShadow extends ShadowContentResolver {
        @Implementation
        protected static Object addStatusChangeListener(int mask, SyncStatusObserver callback) {
            return callback;
        }

        @Implementation
        protected static void removeStatusChangeListener(Object handle) {
        }
    }

    public static class Host extends FragmentActivity implements SettingsListener {
        int settingChanges;

        @Override
        public void onSettingChanged() {
            settingChanges++;
        }
    }

    private Host host;
    private ToggleFragment fragment;

    @Before
    public void showToggles() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        fragment = new ToggleFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private void systemSays(String action) {
        host.sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    private static boolean showsOn(AnimationDrawable icon) {
        return icon.getCurrent() == icon.getFrame(1);
    }

    private void setWriteSettingsMode(int mode) {
        Context app = host.getApplicationContext();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void wifiAndBluetoothTogglesSwitchTheDeviceAndTheirIcons() {
        WifiManager wifi = (WifiManager) host.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        wifi.setWifiEnabled(true);
        shadowOf(bluetooth).setEnabled(true);
        systemSays(WifiManager.WIFI_STATE_CHANGED_ACTION);
        systemSays(BluetoothAdapter.ACTION_STATE_CHANGED);
        assertTrue(showsOn(fragment.wifiAnim));
        assertTrue(showsOn(fragment.bluetoothAnim));
        int scoreWithBothOn = fragment.drainScore;

        fragment.wifiHolder.performClick();
        fragment.bluetoothHolder.performClick();
        assertFalse(wifi.isWifiEnabled());
        assertFalse(bluetooth.isEnabled());
        systemSays(WifiManager.WIFI_STATE_CHANGED_ACTION);
        systemSays(BluetoothAdapter.ACTION_STATE_CHANGED);
        assertFalse(showsOn(fragment.wifiAnim));
        assertFalse(showsOn(fragment.bluetoothAnim));
        assertEquals(scoreWithBothOn - 2, fragment.drainScore);

        fragment.wifiHolder.performClick();
        fragment.bluetoothHolder.performClick();
        assertTrue(wifi.isWifiEnabled());
        assertTrue(bluetooth.isEnabled());
        systemSays(WifiManager.WIFI_STATE_CHANGED_ACTION);
        systemSays(BluetoothAdapter.ACTION_STATE_CHANGED);
        assertTrue(showsOn(fragment.wifiAnim));
        assertTrue(showsOn(fragment.bluetoothAnim));
    }

    @Test
    public void brightnessAndTimeoutChoicesAreWrittenToSystemSettings() throws Exception {
        setWriteSettingsMode(AppOpsManager.MODE_ALLOWED);
        Settings.System.putInt(host.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(host.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        Settings.System.putLong(host.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        ShadowLooper.idleMainLooper();

        fragment.brightnessHolder.performClick();
        fragment.screentimeHolder.performClick();

        assertEquals(102, Settings.System.getInt(host.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(60000, Settings.System.getLong(host.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        ShadowLooper.idleMainLooper();
        assertEquals("40", fragment.brightnessValueLabel.getText().toString());
    }

    @Test
    public void withoutWriteGrantTheTogglesOpenTheWriteSettingsPage() throws Exception {
        setWriteSettingsMode(AppOpsManager.MODE_ERRORED);
        Settings.System.putLong(host.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);

        fragment.screentimeHolder.performClick();

        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        assertEquals(1, host.settingChanges);
        assertEquals(30000, Settings.System.getLong(host.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
    }
}
