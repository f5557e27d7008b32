package com.tallatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String nextScreenAfterOneSecond(Application app) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstStartReplaysTheNotificationCountAndOpensTheIntro() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("notification_counter_sp", 0).edit().putInt("notification_counter", 3).commit();

        assertEquals(TrueBoosterIntroActivity.class.getName(), nextScreenAfterOneSecond(app));
        assertEquals(0, app.getSharedPreferences("notification_counter_sp", 0).getInt("notification_counter", -1));
    }

    @Test
    public void acceptedTermsOpenHome() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("acceptedTosAndPP", true).commit();

        assertEquals(SingleHomeFragmentActivity.class.getName(), nextScreenAfterOneSecond(app));
    }
}
