package com.pelmelix.optimizedevicelibrary.system.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelmelix.boost.BoostDevice;
import com.pelmelix.boost.BoostManager;
import com.pelmelix.devicemonitorlibrary.R;
import com.pelmelix.optimizedevicelibrary.manager.AppListManager;
import com.pelmelix.optimizedevicelibrary.system.navigation.IntentHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostDevice.KillRecorder.class)
public class BoostSystemActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        java.lang.reflect.Field instance = AppListManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static BoostSystemActivity open(Intent intent) {
        return Robolectric.buildActivity(BoostSystemActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void anAutoBoostAddedFromTheListScreenIsListedAndCountedOnTheSummary() throws Exception {
        BoostDevice.start(app, "com.example.mail");
        ActivityController<BoostSystemActivity> listScreen = Robolectric.buildActivity(BoostSystemActivity.class,
                IntentHelper.getBoostSystemIntent(app, "List Auto Boost", null)).setup();
        BoostSystemActivity list = listScreen.get();
        assertEquals("Auto booster", text(list.getWindow().getDecorView(), R.id.actionBarText));

        list.findViewById(R.id.action_button).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals("Auto Boost", add.getStringExtra("whichFragment"));
        assertEquals(-1, add.getIntExtra("alarmId", 0));
        BoostSystemActivity editor = open(add);
        assertEquals("Add auto boost", text(editor.getWindow().getDecorView(), R.id.actionBarText));
        editor.findViewById(R.id.add_alarm_button).performClick();
        assertTrue(editor.isFinishing());

        listScreen.pause().resume();
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.gridView)).getAdapter().getItemCount());

        BoostSystemActivity summary = open(IntentHelper.getBoostSystemIntent(app, "Boost Summary", null));
        assertEquals("1 auto boosts set", text(summary.findViewById(R.id.fragment_holder), R.id.auto_boost_tv));
    }

    @Test
    public void forceClosingAnAppTurnedBackOnShowsTheForceStopHintOverItsSettings() throws Exception {
        BoostDevice.start(app, "com.example.mail", "com.example.game");
        BoostManager manager = BoostManager.getInstance(app);
        manager.onAppsLoaded(app, manager.getSelectedApps());
        BoostDevice.run(app, "com.example.mail");

        BoostSystemActivity screen = open(IntentHelper.getBoostSystemIntent(app, "Apps Turn Back On", null));
        assertEquals("Watching apps", text(screen.getWindow().getDecorView(), R.id.actionBarText));
        ExpandableListView list = screen.findViewById(R.id.boostDeviceListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        adapter.getChildView(0, 0, false, null, list).findViewById(R.id.force_close_button).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent overlay = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingsOverlay.class.getName(), overlay.getComponent().getClassName());
        assertEquals(SettingsOverlay.FORCE_STOP_OVERLAY, overlay.getStringExtra(SettingsOverlay.MESSAGE_HANDLE));
    }
}
