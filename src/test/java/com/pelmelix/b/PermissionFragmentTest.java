package com.pelmelix.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.pelmelix.callback.PermissionCallback;
import com.pelmelix.resources.StringIds;
import com.pelmelix.resources.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PermissionFragmentTest {

    public static class Host extends FragmentActivity implements PermissionCallback {
        Bundle extras;

        @Override
        public void onExtrasReady(Bundle extras) {
            this.extras = extras;
        }
    }

    private static void setUsageAccess(Context app, int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    private static PermissionFragment showPopup(Host host, String... permissionKeys) {
        setUsageAccess(host.getApplicationContext(), AppOpsManager.MODE_IGNORED);
        Bundle args = new Bundle();
        for (String key : permissionKeys) {
            args.putBoolean(key, true);
        }
        PermissionFragment popup = new PermissionFragment();
        popup.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, popup).commitNow();
        return popup;
    }

    @Test
    public void usageAccessGrantIsReportedAndClosesThePopup() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        PermissionFragment popup = showPopup(host, "PERMISSION_PACKAGE_USAGE_STATS");
        assertEquals(4, popup.step);

        popup.getView().findViewById(ViewIds.enable_button).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        assertEquals(AppOpsManager.OPSTR_GET_USAGE_STATS, host.extras.getString("MESSAGE_HANDLE"));
        assertFalse(host.isFinishing());

        setUsageAccess(host.getApplicationContext(), AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        assertTrue(host.isFinishing());
    }

    @Test
    public void aDenialShowsTheWarningPageAndASecondDenialMovesOn() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PermissionFragment popup = showPopup(host, "PERMISSION_READ_PHONE_STATE", "PERMISSION_PACKAGE_USAGE_STATS");
        assertEquals(1, popup.step);

        popup.onPermissionResult(false);
        assertEquals(1, popup.step);
        assertEquals(host.getString(StringIds.m_allow),
                ((TextView) popup.getView().findViewById(ViewIds.enable_button)).getText().toString());

        popup.onPermissionResult(false);
        assertEquals(4, popup.step);
        assertFalse(popup.warningShown);
    }
}
