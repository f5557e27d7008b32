package com.pelmelix.helpers;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DeviceSettings settings = new DeviceSettings(context);

    @Test
    public void brightnessStepsByTenthsAndWrapsToAutomatic() {
        settings.state.brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        settings.state.brightness = 0;
        settings.cycleBrightness();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, settings.state.brightnessMode);
        assertEquals(25.5f, settings.state.brightness, 0.01f);

        settings.state.brightness = 255;
        settings.cycleBrightness();
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, settings.state.brightnessMode);
        assertEquals(0f, settings.state.brightness, 0.01f);
    }

    @Test
    public void screenTimeoutStepsUpAndWrapsToFifteenSeconds() {
        assertEquals(15000, settings.roundScreenTimeout(0));
        assertEquals(120000, settings.roundScreenTimeout(60000));
        assertEquals(600000, settings.roundScreenTimeout(120000));
        assertEquals(15000, settings.roundScreenTimeout(600000));
    }

    @Test
    public void ringerCyclesFromSilentThroughVolumesBackToSilent() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        settings.cycleRingerMode();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        settings.cycleRingerMode();
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_RING));

        audio.setStreamVolume(AudioManager.STREAM_RING, 7, 0);
        settings.cycleRingerMode();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
    }
}
