package com.pelmelix.settings.state;

/**
 * Last values DeviceSettings read or chose for each toggle. Brightness is 0 to 255 as a float,
 * the screen timeout is in milliseconds, ringerMode and brightnessMode hold the system constants.
 */
public class SettingsState {
  public boolean wifiEnabled;
  public boolean mobileDataEnabled;
  public boolean bluetoothEnabled;
  public boolean gpsEnabled;
  public boolean syncEnabled;
  public boolean autoRotateEnabled;
  public boolean airplaneModeOn;
  public boolean sleepSaveEnabled;
  public int ringerMode;
  public int ringVolume;
  public int brightnessMode;
  public float brightness;
  public long screenTimeout;
}
