package com.pelmelix.optimizedevicelibrary.system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.pelmelix.devicemonitorlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsOverlayTest {

    @Test
    public void showsTheHintForTheNamedPermissionAndClosesOnTap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsOverlay.class)
                .putExtra(SettingsOverlay.MESSAGE_HANDLE, Manifest.permission.WRITE_SETTINGS);
        SettingsOverlay overlay = Robolectric.buildActivity(SettingsOverlay.class, intent).setup().get();

        assertEquals(overlay.getString(R.string.write_settings_overlay),
                ((TextView) overlay.findViewById(R.id.message)).getText().toString());
        overlay.findViewById(R.id.container).performClick();
        assertTrue(overlay.isFinishing());
    }
}
