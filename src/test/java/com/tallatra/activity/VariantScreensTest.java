package com.tallatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.devicemonitorlibrary.data.UsageSummary;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;
import com.pelmelix.settings.ui.ToggleFragmentTest;
import com.pelmelix.truebooster.R;
import com.tallatra.StartApp;
import com.tallatra.app.SendLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The screens nothing in this version opens, each started by its own intent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToggleFragmentTest.SyncListenerShadow.class)
public class VariantScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent intent(Class<? extends Activity> screen) {
        return new Intent(app, screen);
    }

    /** What a view shows: a TextSwitcher's current text, a switch's text and state, a text, else "". */
    private static String shown(View view) {
        if (view instanceof TextSwitcher) view = ((TextSwitcher) view).getCurrentView();
        if (view instanceof CompoundButton) {
            return ((CompoundButton) view).getText() + (((CompoundButton) view).isChecked() ? " on" : " off");
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    @Test
    public void eachScreenStartsFromItsIntentAndShowsItsLayout() {
        StartApp.phone(app);
        AppDataNotifier boostState = AppDataNotifier.getInstance(app);
        // a boost has stopped apps with 12 % of the battery drain, 30 % of the memory, 5 % of the data
        boostState.bestItem = new UsageSummary();
        boostState.bestItem.text2 = "12%";
        boostState.bestItem.text13 = "30%";
        boostState.bestItem.text9 = "5%";
        ApplicationDataVO mail = new ApplicationDataVO();
        mail.package_name = "com.example.mail";
        mail.app_label = "Mail";
        boostState.selectedApp = mail;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("DATA_USAGE_NOTIFICATION", true).commit();
        Intent quickClean = intent(QuickBoostActivity.class).putExtra("widget", 1);
        quickClean.setSourceBounds(new Rect(100, 400, 300, 600));

        Object[][] screens = {
                {intent(TallaTraIntroActivity.class), R.id.accept_button, app.getString(R.string.okay)},
                {intent(TallaTraSingleFragmentActivity.class), R.id.apps_manager_container, ""},
                {intent(TrueBoosterHomeActionBarActivity.class), R.id.discover_container, ""},
                {intent(BoostAnalysisCompleteActivity.class), R.id.ok_button, app.getString(R.string.view_results)},
                {intent(BoostDeviceCompleteActivity.class), R.id.guage_tv, "12%"},
                {intent(BoostDeviceTutorialFragmentActivity.class), R.id.begin_button, app.getString(R.string.next)},
                {intent(PopUpHolderActivity.class), R.id.app_name_text_view, "Mail"},
                {intent(SettingsAppDetailsOverlay.class), R.id.settings_overlay_container, ""},
                {intent(NotificationsActivity.class), R.id.data_usage_switch, app.getString(R.string.data_usage) + " on"},
                {intent(M2Family.class), R.id.batteryWidgetRichHolder, ""},
                {intent(SendLog.class), android.R.id.content, ""},
                {intent(LockScreen.class), R.id.tv_lock, app.getString(R.string.draw_new_pattern)},
                {quickClean, R.id.clean_rim, ""},
        };
        for (Object[] screen : screens) {
            Intent start = (Intent) screen[0];
            Activity activity = Robolectric.buildActivity(classOf(start), start).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View view = activity.findViewById((Integer) screen[1]);
            String name = activity.getClass().getSimpleName();
            assertTrue(name, view != null && view.isShown());
            assertEquals(name, screen[2], shown(view));
        }
    }

    @Test
    public void theHomeOpensTheScreenItsNotificationNamesOnce() {
        StartApp.phone(app);
        Activity home = Robolectric.buildActivity(TrueBoosterHomeActionBarActivity.class,
                intent(TrueBoosterHomeActionBarActivity.class).putExtra("STORAGE", "Storage")).setup().get();
        int storage = 0;
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            if ("Storage".equals(started.getStringExtra("whichFragment"))) storage++;
        }
        assertEquals(1, storage);
    }

    @Test
    public void theResultsNotificationTellsToTapBelowToBoost() {
        StartApp.phone(app);
        AppDataNotifier boostState = AppDataNotifier.getInstance(app);
        boostState.notifyPending = true;
        TallaTraSingleFragmentActivity home = Robolectric.buildActivity(TallaTraSingleFragmentActivity.class,
                intent(TallaTraSingleFragmentActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        home.update(boostState, 1006);
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = home.findViewById(R.id.notification_text_view);
        assertEquals(app.getString(R.string.tap_below_to_boost), text.getText().toString());
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
