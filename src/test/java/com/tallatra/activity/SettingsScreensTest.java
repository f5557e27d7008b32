package com.tallatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.pelmelix.settings.ui.ToggleFragmentTest;
import com.pelmelix.truebooster.R;
import com.tallatra.app.Intents;
import com.tallatra.app.TallaTraApplication;
import com.tallatra.notify.MainThreadNotifier;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The toggles' overlay hint, Settings, About, the legal pages, the permissions popup, the home tutorial and a screen opened without a name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToggleFragmentTest.SyncListenerShadow.class)
public class SettingsScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The app's settings overlay the screen started last, opened. */
    private SettingsOverlay overlay(Activity from) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(SettingsOverlay.class.getName(), next.getComponent().getClassName());
        return open(SettingsOverlay.class, next);
    }

    @Test
    public void theTogglesWithoutTheWriteGrantOpenItsPageWithTheOverlayHint() {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        FragmentHolderActivity toggles = open(FragmentHolderActivity.class, Intents.createFragmentIntent(app, "Toggles"));

        toggles.findViewById(R.id.toggleScreentimeHolder).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(toggles).getNextStartedActivity().getAction());
        assertEquals(app.getString(R.string.write_settings_overlay), text(overlay(toggles), R.id.message));
    }

    @Test
    public void settingsStoreTheSwitchOpenTheLinksAndShowTheIdAfterSixTaps() {
        SettingsActivity settings = open(SettingsActivity.class, Intents.createSettingsIntent(app));

        settings.findViewById(R.id.notification_switch).performClick();
        assertTrue(app.getSharedPreferences("TallaTraSettings", 0).getBoolean("enable_notificaiton", false));

        settings.findViewById(R.id.privacy_button).performClick();
        assertEquals("http://company.example/privacy/", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.terms_button).performClick();
        assertEquals("http://company.example/terms/", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.feedback_button).performClick();
        Intent email = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(app.getString(R.string.support_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        assertEquals("Version 1.0.0", text(settings, R.id.app_stars_version_label));
        for (int tap = 0; tap < 5; tap++) settings.findViewById(R.id.app_stars_version_label).performClick();
        assertFalse(settings.findViewById(R.id.user_id_details).isShown());
        settings.findViewById(R.id.app_stars_version_label).performClick();
        assertTrue(settings.findViewById(R.id.user_id_details).isShown());
        assertEquals(TallaTraApplication.controller.getDeviceGuid(), text(settings, R.id.device_uuid_label));
    }

    @Test
    public void aboutShowsTheAboutTextsAndATapOnThemGoesBack() {
        Activity about = open(AboutActivity.class, Intents.createAboutIntent(app));
        assertEquals(app.getString(R.string.auto_cleaner_about_title), text(about, R.id.info_text_title));
        assertEquals(app.getString(R.string.auto_cleaner_about), text(about, R.id.info_text));
        about.findViewById(R.id.about_info_layout).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void theLoginLinkAndTheRouterNamesShowTheirLegalDocuments() {
        Activity login = open(LoginActivity.class, Intents.createLoginIntent(app, false));
        login.findViewById(R.id.login_privacy_label).performClick();
        Activity privacy = open(FragmentHolderActivity.class, shadowOf(login).getNextStartedActivity());
        assertTrue(text(privacy, R.id.legalTV).startsWith("Privacy policy"));

        Activity terms = open(FragmentHolderActivity.class, Intents.createFragmentIntent(app, "Terms of Service"));
        assertTrue(text(terms, R.id.legalTV).startsWith("Terms of service"));
        Activity overview = open(FragmentHolderActivity.class, Intents.createFragmentIntent(app, "App Stars Overview"));
        assertTrue(text(overview, R.id.legalTV).startsWith("Terms and privacy"));
        assertFalse(overview.findViewById(R.id.accept_layout).isShown());
    }

    private void setUsageAccess(int mode) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @Test
    public void thePermissionsPopupReportsAGrantAndTheUsageAccessHintToItsHost() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        Bundle wanted = new Bundle();
        wanted.putBoolean("PERMISSION_READ_PHONE_STATE", true);
        wanted.putBoolean("PERMISSION_PACKAGE_USAGE_STATS", true);
        ActivityController<FragmentHolderNoActionBarHolder> controller = Robolectric.buildActivity(
                FragmentHolderNoActionBarHolder.class,
                Intents.createFragmentNoActionBarWithExtrasIntent(app, "Permissions Popup", wanted)).setup();
        FragmentHolderNoActionBarHolder popup = controller.get();
        assertEquals(app.getString(R.string.m_phone_state_title_1), text(popup, R.id.permission_title));

        popup.findViewById(R.id.enable_button).performClick();
        assertEquals(12341, shadowOf(popup).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        popup.onRequestPermissionsResult(12341, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(app.getString(R.string.m_usage_stats_title_1), text(popup, R.id.permission_title));

        popup.findViewById(R.id.enable_button).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(popup).getNextStartedActivity().getAction());
        assertEquals(app.getString(R.string.package_usage_stats_overlay), text(overlay(popup), R.id.message));

        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void theHomeTutorialsNextTurnsItOff() {
        Activity tutorial = open(FragmentHolderNoActionBarHolder.class,
                Intents.createFragmentNoActionBarIntent(app, "Home Screen Tutorial", null));
        View next = tutorial.findViewById(R.id.next_button);
        assertTrue(tutorial.findViewById(R.id.clock_hour).isShown());

        next.performClick();
        assertFalse(TallaTraApplication.controller.isTutorialEnabled(app));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void aScreenOpenedWithoutANameClosesAndLeavesNoObserverBehind() {
        MainThreadNotifier notifier = MainThreadNotifier.getInstance();
        int observers = notifier.countObservers();
        ActivityController<FragmentHolderActivity> screen =
                Robolectric.buildActivity(FragmentHolderActivity.class, new Intent(app, FragmentHolderActivity.class)).setup();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        assertEquals(observers, notifier.countObservers());
    }
}
