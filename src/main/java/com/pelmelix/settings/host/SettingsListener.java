/*
 * Single callback that click listeners fire after opening a system settings screen.
 */
package com.pelmelix.settings.host;

public interface SettingsListener {

  void onSettingChanged();

}
