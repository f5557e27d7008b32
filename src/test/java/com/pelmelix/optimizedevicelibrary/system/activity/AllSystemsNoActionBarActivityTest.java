package com.pelmelix.optimizedevicelibrary.system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.pelmelix.optimizedevicelibrary.system.navigation.IntentHelper;
import com.pelmelix.resources.ViewIds;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllSystemsNoActionBarActivityTest {

    @Test
    public void thePermissionsPopupSendsToUsageAccessAndThenShowsItsHint() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Bundle extras = new Bundle();
        extras.putBoolean("PERMISSION_PACKAGE_USAGE_STATS", true);
        AllSystemsNoActionBarActivity popup = Robolectric.buildActivity(AllSystemsNoActionBarActivity.class,
                IntentHelper.getPopupIntent(app, "Permissions Popup", extras)).setup().get();

        popup.findViewById(ViewIds.enable_button).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(popup).getNextStartedActivity().getAction());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent overlay = shadowOf(popup).getNextStartedActivity();
        assertEquals(SettingsOverlay.class.getName(), overlay.getComponent().getClassName());
        assertEquals(AppOpsManager.OPSTR_GET_USAGE_STATS, overlay.getStringExtra(SettingsOverlay.MESSAGE_HANDLE));

        // a request the system broke off answers with no results: the popup stays as it is
        popup.onRequestPermissionsResult(12341, new String[0], new int[0]);
        assertFalse(popup.isFinishing());
    }
}
