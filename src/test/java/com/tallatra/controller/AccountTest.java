package com.tallatra.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.Button;

import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.pelmelix.settings.ui.ToggleFragmentTest;
import com.pelmelix.truebooster.R;
import com.tallatra.StartApp;
import com.tallatra.activity.FragmentHolderActivity;
import com.tallatra.activity.SettingsActivity;
import com.tallatra.activity.SingleHomeFragmentActivity;
import com.tallatra.app.Intents;
import com.tallatra.app.TallaTraApplication;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app-recommendations gate, logging out, and the push channels. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToggleFragmentTest.SyncListenerShadow.class)
public class AccountTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences settings = app.getSharedPreferences("TallaTraSettings", 0);

    @Before
    public void setUp() {
        StartApp.battery(app);
        ParseUser.logOut();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void signUp(String name) {
        ParseUser user = new ParseUser();
        user.setUsername(name);
        user.put("surveyComplete", true);
        user.signUpInBackground(e -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String search(Activity home) {
        home.findViewById(R.id.togglesButton).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.hasExtra("whichFragment") ? next.getStringExtra("whichFragment")
                : next.getComponent().getShortClassName() + " " + next.getBooleanExtra("USE_BANNER", true);
    }

    @Test
    public void appRecommendationsNeedTheMinorGateOrALoggedInUserWithTheSurvey() {
        Activity home = Robolectric.buildActivity(SingleHomeFragmentActivity.class).setup().get();
        settings.edit().putBoolean("allow_search_engine_for_minor", true).commit();
        assertEquals("App Search Engine", search(home));

        settings.edit().putBoolean("allow_search_engine_for_minor", false).commit();
        ParseInstallation.getCurrentInstallation().put("surveyComplete", true);
        assertEquals("com.tallatra.activity.LoginActivity false", search(home));

        signUp("gate");
        assertEquals("App Search Engine", search(home));
    }

    @Test
    public void dataPlanAndCountryDialogsLogOut() {
        signUp("plan");
        settings.edit().putBoolean("allow_search_engine_for_minor", true).commit();
        AppCompatActivity data = Robolectric.buildActivity(FragmentHolderActivity.class,
                Intents.createFragmentIntent(app, "Data")).setup().get();
        Button menu = (Button) data.findViewById(R.id.menuButton);
        menu.setText(R.string.logout);
        menu.performClick();
        assertNull(ParseUser.getCurrentUser());
        assertFalse(settings.getBoolean("allow_search_engine_for_minor", true));
        assertTrue(data.isFinishing());

        signUp("country");
        AppCompatActivity home = Robolectric.buildActivity(SingleHomeFragmentActivity.class).setup().get();
        TallaTraApplication.controller.showAppRecsDialog(home);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertNull(ParseUser.getCurrentUser());
        assertTrue(home.isFinishing());
    }

    @Test
    public void startSetsTheInstallationAndTheSettingsSwitchSubscribesPush() {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        assertEquals("TrueBooster", installation.getString("buildVariation"));
        assertEquals("GooglePlay", installation.getString("buildVariationStore"));
        assertEquals(TallaTraApplication.controller.getDeviceGuid(), installation.getString("UUID"));
        // notifications start off, so the start leaves no channel subscribed
        assertEquals(Collections.emptyList(), installation.getList("channels"));

        SwitchCompat notifications = (SwitchCompat) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.notification_switch);
        notifications.performClick();
        assertTrue(notifications.isChecked());
        assertEquals(Arrays.asList("TallaTraGlobalPush", "SevenDaysSinceLastBoostPush", "NotTakenSurveyPush"),
                installation.getList("channels"));

        notifications.performClick();
        assertFalse(notifications.isChecked());
        assertEquals(Collections.emptyList(), installation.getList("channels"));

        // a boost today and a user who took the survey leave only the global channel
        settings.edit().putLong("last_boost_time", System.currentTimeMillis()).commit();
        signUp("push");
        notifications.performClick();
        assertEquals(Collections.singletonList("TallaTraGlobalPush"), installation.getList("channels"));
    }
}
