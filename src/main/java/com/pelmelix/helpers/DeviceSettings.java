/*
 * Reads and changes device settings (auto-rotate, brightness, screen timeout, Wi-Fi, mobile data,
 * ringer, GPS, Bluetooth, airplane mode, sync) through system services, Settings tables and
 * reflection. Each getter stores its result in the public state object. Several toggles act on
 * that cached value rather than re-reading the device, so the matching getter must run first. The
 * cycle methods only change the cache; the save and restore methods write it to Settings. The
 * constructor runs init, which prepares the service handles and reflective methods that the other
 * methods depend on.
 */
package com.pelmelix.helpers;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;

import com.pelmelix.resources2.StringIds;
import com.pelmelix.settings.state.SettingsState;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Helper class to help with retrieving and altering various device settings
 */
@SuppressWarnings("deprecation")
public class DeviceSettings {

  /**
   * Context from the constructor; it supplies the content resolver, resources, system services and
   * startActivity for the mobile data fallback.
   */
  Context context;

  /**
   * System service handles filled by init; where a getter checks one for null, a missing service
   * leaves the cached state value as the result.
   */
  WifiManager wifiManager;

  AudioManager audioManager;

  /**
   * getDefaultAdapter returns null on devices without Bluetooth, and the Bluetooth methods then do
   * nothing but return the cache.
   */
  BluetoothAdapter bluetoothAdapter;

  LocationManager locationManager;

  ConnectivityManager connectivityManager;

  /**
   * Reflective handle to ConnectivityManager's setMobileDataEnabled(boolean), made accessible in
   * init; when null, toggleMobileData opens a settings screen instead.
   */
  Method setMobileDataMethod;

  /**
   * Reflective handle to getMobileDataEnabled(); when null, isMobileDataEnabled falls back to the
   * global mobile_data setting on API 17 and later.
   */
  Method getMobileDataMethod;

  /**
   * Cache of the last read or chosen value for every setting; public so that callers can read and
   * change it directly.
   */
  public SettingsState state = new SettingsState();

  /**
   * True when at least one activity accepts the intent as a default-category match; any exception
   * from the query gives false, so toggleMobileData can choose a more general intent.
   */
  public static boolean isIntentResolvable(Context context, Intent intent) {
    boolean result = false;
    try {
      List<ResolveInfo> resolveinfo_list = context.getPackageManager().queryIntentActivities(intent,
          PackageManager.MATCH_DEFAULT_ONLY);
      if (resolveinfo_list.size() > 0) {
        result = true;
      }
    } catch (Exception e) {
      // treat any failure as not resolvable
    }
    return result;
  }

  /**
   * Keeps the context and runs init, so the service handles and reflective methods are ready once
   * construction returns.
   */
  public DeviceSettings(Context applicationContext) {
    context = applicationContext;

    init();
  }

  /**
   * A missing ACCELEROMETER_ROTATION setting leaves the value at 0, so the result is false; only
   * exactly 1 counts as enabled, and the result is cached for toggleAutoRotate.
   */
  public boolean isAutoRotateEnabled() {
    int setting = 0;
    try {
      setting = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
    } catch (SettingNotFoundException e) {
      e.printStackTrace();
    }
    state.autoRotateEnabled = (setting == 1);
    return state.autoRotateEnabled;
  }

  /**
   * Writes the opposite of the cached flag, so isAutoRotateEnabled must have run first; the cache
   * itself is not updated here.
   */
  public void toggleAutoRotate() {
    if (state.autoRotateEnabled) {
      Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    } else {
      Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
    }
  }

  /**
   * Takes milliseconds and converts them to whole seconds, showing seconds below a minute and
   * whole minutes otherwise, with the remainder dropped. For example, 15000 gives 15 through
   * time_sec, and 90000 gives 90 s and then 1 through time_min.
   */
  public String formatDuration(long duration) {
    String finalString = "";

    duration = duration / 1000;
    if (duration < 60) { // display no minutes
      finalString = String.format(context.getResources().getString(StringIds.time_sec), Long.toString(duration));
    } else {
      finalString = String.format(context.getResources().getString(StringIds.time_min), Long.toString(duration / 60));
    }
    return finalString;
  }

  /**
   * A failed reflective lookup is only printed, leaving the method fields null for the fallbacks.
   * Because the setter is looked up first, a failure on the getter can leave only the setter
   * present.
   */
  public void init() {
    wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    try {
      setMobileDataMethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
      setMobileDataMethod.setAccessible(true);

      getMobileDataMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
      getMobileDataMethod.setAccessible(true);
    } catch (Exception e) {
      e.printStackTrace();

    }
  }

  /**
   * Uses the passed context rather than the stored one, and does nothing for null.
   */
  public void openLocationSettings(Context context) {
    if (context != null) {
      Intent gpsOptionsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
      context.startActivity(gpsOptionsIntent);
    }
  }

  /**
   * If the setting is missing, the previously cached mode is returned unchanged.
   */
  public int getBrightnessMode() {
    try {
      state.brightnessMode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
    } catch (SettingNotFoundException e) {
      e.printStackTrace();
    }
    return state.brightnessMode;
  }

  /**
   * Maps a timeout in ms to the next step strictly above it among 15 s, 30 s, 1 min, 2 min and 10
   * min. Values below 15000, or at or above 600000, become 15000, so repeated calls loop; for
   * example 20000 gives 30000, 60000 gives 120000 and 600000 gives 15000.
   */
  public long roundScreenTimeout(long oldtimeout) {
    long newtimeout = 15000;

    if (oldtimeout >= 15000) {
      if (oldtimeout < 30000)
        newtimeout = 30000;
      else if (oldtimeout < 60000)
        newtimeout = 60000;
      else if (oldtimeout < 120000)
        newtimeout = 120000;
      else if (oldtimeout < 600000)
        newtimeout = 600000;
    }

    return newtimeout;
  }

  /**
   * From API 16 this only opens the airplane mode settings screen for the user. Older devices get
   * the inverse of the cached flag written directly, plus an ACTION_AIRPLANE_MODE_CHANGED
   * broadcast with the new state, so isAirplaneModeOn must have refreshed the cache first.
   */
  @SuppressWarnings("deprecation")
  public void toggleAirplaneMode(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      if (context != null) {
        Intent airplaneOptions = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
        if (airplaneOptions != null)
          context.startActivity(airplaneOptions);
      }
    } else {
      Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, state.airplaneModeOn ? 0 : 1);

      Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
      intent.putExtra("state", !state.airplaneModeOn);
      context.sendBroadcast(intent);
    }
  }

  /**
   * Writes the cached mode back; this is how a mode chosen by cycleBrightness reaches the system.
   */
  public void restoreBrightnessMode() {
    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, state.brightnessMode);
  }

  /**
   * Stores the integer setting in the float cache; a missing setting keeps the previous value.
   */
  public float getBrightness() {
    try {
      state.brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
    } catch (SettingNotFoundException e) {
      e.printStackTrace();
    }
    return state.brightness;
  }

  public void saveBrightness() {
    // Rounds the cached float because cycleBrightness produces fractional steps, for example 25.5
    // becomes 26.
    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, Math.round(state.brightness));
  }

  /**
   * Manual mode shows brightness as a percent of 255, truncated; for example 127 / 2.55 = 49.8
   * gives "49". This relies on the cache filled by the getters or by cycleBrightness.
   */
  public String getBrightnessText() {
    String output = "";
    if (state.brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
      output = context.getResources().getString(StringIds.auto);
    } else {
      output = Integer.toString((int) (state.brightness / 2.55));
    }
    return output;
  }

  /**
   * Steps the cached brightness by tenths of 255 (25.5 each). Automatic mode is first switched to
   * manual, so the same call also steps the level. At 255 or more, the mode returns to automatic
   * with brightness 0, closing the loop.
   */
  public void cycleBrightness() {
    // handle the case where the user is on automatic
    if (state.brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
      state.brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
    }

    // then handle manual modes
    if (state.brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
      if (state.brightness >= 255) {
        state.brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        state.brightness = 0;
      } else {
        // find the remainder from a tenth step
        float mod = state.brightness % (255 / 10F);
        if (mod > 0) { // if it's more than zero, add an offset
          state.brightness = ((255 / 10F) - mod) + state.brightness;
        } else { // otherwise just increment by a tenth
          state.brightness = state.brightness + (255 / 10F);
        }
      }
    }
  }

  /**
   * Value is in milliseconds; a missing setting keeps the previously cached timeout.
   */
  public long getScreenTimeout() {
    try {
      state.screenTimeout = Settings.System.getLong(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
    } catch (SettingNotFoundException e) {
      e.printStackTrace();
    }
    return state.screenTimeout;
  }

  public void saveScreenTimeout() {
    // A zero or negative cached timeout leaves the system value untouched.
    if (state.screenTimeout > 0) {
      Settings.System.putLong(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, state.screenTimeout);
    }
  }

  public String getScreenTimeoutText() {
    // For example, a cached 120000 formats as 2 minutes.
    return formatDuration(state.screenTimeout);
  }

  // this function cycles through various options
  public long cycleScreenTimeout() {
    // Only the cache changes here; saveScreenTimeout must follow to apply it, as
    // ScreenTimeClickListener does.
    long newtimeout = roundScreenTimeout(state.screenTimeout);
    state.screenTimeout = newtimeout;

    return state.screenTimeout;
  }

  public boolean isWifiEnabled() {
    if (wifiManager != null) {
      state.wifiEnabled = wifiManager.isWifiEnabled();
    }
    return state.wifiEnabled;
  }

  public void toggleWifi() {
    if (wifiManager != null) {
      // Inverts the live state, because isWifiEnabled re-queries the manager and refreshes the
      // cache before the flip.
      wifiManager.setWifiEnabled(!isWifiEnabled());
    }
  }

  /**
   * Prefers the reflective getter. Without it, API 17 and later read Settings.Global "mobile_data"
   * with 1 meaning on, and older devices return the cache. Any caught exception is printed and the
   * cached value is returned.
   */
  @SuppressLint("NewApi")
    @SuppressWarnings("unchecked")
      public boolean isMobileDataEnabled() {
        try {
          if (getMobileDataMethod != null) {
            state.mobileDataEnabled = (Boolean) getMobileDataMethod.invoke(connectivityManager);
          } else {
            // fall back to the global setting on 4.2+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
              state.mobileDataEnabled = Settings.Global.getInt(context.getContentResolver(), "mobile_data")  == 1;
            }
          }
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        } catch (IllegalArgumentException e) {
          e.printStackTrace();
        } catch (InvocationTargetException e) {
          e.printStackTrace();
        } catch (SettingNotFoundException e) {
          e.printStackTrace();
        }

        return state.mobileDataEnabled;
      }

  /**
   * With the reflective setter, this inverts the cached flag, so isMobileDataEnabled must run
   * first; the cache is not updated here. Without the setter, it opens the settings app's data
   * usage activity by explicit component, or wireless settings when that activity cannot be
   * resolved.
   */
  @SuppressLint("NewApi")
    public void toggleMobileData() {
      try {
        if (setMobileDataMethod != null) {
          setMobileDataMethod.invoke(connectivityManager, !state.mobileDataEnabled);
        } else {
          // throw the start activity at them
          Intent i = new Intent(Intent.ACTION_MAIN);
          ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");

          i.setComponent(cn);
          // if it fails, use a more general intent
          if (!isIntentResolvable(context, i))
            i = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);

          // NEW_TASK is required to start an activity from a non-Activity context such as the
          // stored one.
          i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          context.startActivity(i);
        }
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    }

  public int getRingerMode() {
    if (audioManager != null) {
      state.ringerMode = audioManager.getRingerMode();
    }

    return state.ringerMode;
  }

  public int getVolume() {
    if (audioManager != null) {
      state.ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
    }

    return state.ringVolume;
  }

  /**
   * Checks only the cached mode; call getRingerMode first for the current value.
   */
  public boolean isVibrateMode() {
    return (state.ringerMode == AudioManager.RINGER_MODE_VIBRATE);
  }

  /**
   * Cached vibrate goes to silent and any other mode goes to vibrate; state.ringerMode is not
   * updated, so callers must re-read it afterward.
   */
  public void toggleVibrate() {
    // vibrate vs silent
    if (state.ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
      audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    } else {
      audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }
  }

  /**
   * Re-reads the live mode and ring volume first. Silent or vibrate goes to normal. Normal at
   * volume 7 or more goes to silent, with the ring volume set to 0 from API 11 or to 1 before. Any
   * other case raises the volume by one, for example 5 becomes 6.
   */
  public void cycleRingerMode() {
    state.ringerMode = audioManager.getRingerMode();
    state.ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);

    if (state.ringerMode == AudioManager.RINGER_MODE_SILENT || state.ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
      state.ringerMode = AudioManager.RINGER_MODE_NORMAL;
      audioManager.setRingerMode(state.ringerMode);

    } else if (state.ringerMode == AudioManager.RINGER_MODE_NORMAL && state.ringVolume >= 7) {
      state.ringerMode = AudioManager.RINGER_MODE_SILENT;
      audioManager.setRingerMode(state.ringerMode);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        state.ringVolume = 0;
      } else {
        state.ringVolume = 1;
      }
      // FLAG_ALLOW_RINGER_MODES lets the volume change also move the ringer mode, and
      // FLAG_PLAY_SOUND plays a sound at the new level.
      audioManager.setStreamVolume(AudioManager.STREAM_RING, state.ringVolume, AudioManager.FLAG_ALLOW_RINGER_MODES
          | AudioManager.FLAG_PLAY_SOUND);
    } else {
      state.ringVolume++;
      audioManager.setStreamVolume(AudioManager.STREAM_RING, state.ringVolume, AudioManager.FLAG_ALLOW_RINGER_MODES
          | AudioManager.FLAG_PLAY_SOUND);
    }
  }

  public boolean isGpsEnabled() {
    if (locationManager != null) {
      state.gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
    return state.gpsEnabled;
  }

  public boolean isBluetoothEnabled() {
    if (bluetoothAdapter != null) {
      state.bluetoothEnabled = bluetoothAdapter.isEnabled();
    }
    return state.bluetoothEnabled;
  }

  public void toggleBluetooth() {
    if (bluetoothAdapter != null) {
      // Decides from the live adapter state, which also refreshes the cache.
      if (isBluetoothEnabled()) {
        bluetoothAdapter.disable(); // disable bluetooth
      } else {
        bluetoothAdapter.enable();
      }
    }
  }

  /**
   * Reads Settings.Global on API 17 and later, and Settings.System before that. A missing setting
   * counts as 0, meaning off, and the result is cached for toggleAirplaneMode.
   */
  @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
      public boolean isAirplaneModeOn() {
        // of course airplane mode has to be different
        int airplaneSetting;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          // check the new, global setting if avail
          airplaneSetting = Settings.Global.getInt(this.context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON,
              0);
        } else {
          // use the old system setting
          airplaneSetting = Settings.System.getInt(this.context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
              0);
        }

        // set the new status
        state.airplaneModeOn = airplaneSetting == 1;

        return state.airplaneModeOn;
      }

  public boolean isSyncEnabled() {
    // Reads the master auto-sync flag, which covers all accounts.
    state.syncEnabled = ContentResolver.getMasterSyncAutomatically();
    return state.syncEnabled;
  }

  public void toggleSync() {
    // Inverts the cached flag, so isSyncEnabled must run first.
    ContentResolver.setMasterSyncAutomatically(!state.syncEnabled);
  }
}
