package com.pelmelix.boost.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.boost.BoostDevice;
import com.pelmelix.boost.BoostManager;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoostScreensTest {
    private Application app;
    private BoostManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BoostDevice.start(app, "com.example.mail", "com.example.game", "com.example.chat");
        manager = BoostManager.getInstance(app);
    }

    private ApplicationDataVO appOf(String packageName) {
        for (ApplicationDataVO app : AppDataNotifier.getInstance(this.app).appList) {
            if (app.package_name.equals(packageName)) return app;
        }
        throw new AssertionError(packageName);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A finger's tap on the middle of the view, sent to the list as the screen sends it. */
    private static void tap(View list, View target) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appsTurnBackOnListsTheBoostedAppThatRestartedWithItsActions() {
        manager.onAppsLoaded(app, manager.getSelectedApps());
        BoostDevice.run(app, "com.example.mail");

        BoostDevice.Host host = BoostDevice.host();
        AppsTurnBackOnFragment screen = host.show(new AppsTurnBackOnFragment(), null);
        ExpandableListView list = screen.getView().findViewById(ViewIds.boostDeviceListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            groups.add(text(adapter.getGroupView(g, true, null, list), ViewIds.list_title) + " " + adapter.getChildrenCount(g));
        }
        assertEquals(Arrays.asList("Turned back on 1", "Stopped apps 2"), groups);

        View mail = adapter.getChildView(0, 0, false, null, list);
        assertEquals(View.VISIBLE, mail.findViewById(ViewIds.button_holder).getVisibility());
        assertEquals(View.GONE, adapter.getChildView(1, 0, false, null, list).findViewById(ViewIds.button_holder).getVisibility());
        mail.findViewById(ViewIds.uninstall_button).performClick();
        Intent uninstall = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.mail", uninstall.getDataString());
        mail.findViewById(ViewIds.force_close_button).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        assertEquals(Arrays.asList("onDismiss"), host.calls);
    }

    @Test
    public void summaryCardsOpenTheirScreensThroughTheNavigator() {
        BoostDevice.Host host = BoostDevice.host();
        AutoBoostSummaryFragment summary = host.show(new AutoBoostSummaryFragment(), null);
        View root = summary.getView();
        assertEquals("Set an auto boost to keep your device fast.", text(root, ViewIds.auto_boost_tv));
        for (int card : new int[]{ViewIds.card_view_watching_apps, ViewIds.card_view_auto_boost,
                ViewIds.card_view_storage_cleaner, ViewIds.card_view_app_recs}) {
            root.findViewById(card).performClick();
        }
        summary.setMode(1);
        root.findViewById(ViewIds.card_view_survey).performClick();
        assertEquals(Arrays.asList("openWatchingApps", "openAutoBoost", "openCleaner", "openAppRecommendations", "openSurvey"),
                host.calls);
    }

    @Test
    public void aTapOnIgnoreAddsTheAppToTheWhiteListAndKeepsItInPreferences() {
        BoostDevice.Host host = BoostDevice.host();
        WhiteListFragment screen = host.show(new WhiteListFragment(), null);
        ListView list = screen.getView().findViewById(ViewIds.boostDeviceListView);
        int game = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((com.pelmelix.devicemonitorlibrary.data.AppSelection) list.getAdapter().getItem(i)).appData.package_name.equals("com.example.game")) game = i;
        }
        View row = list.getChildAt(game - list.getFirstVisiblePosition());
        assertEquals("Ignore", text(row, ViewIds.ignore_button));
        tap(list, row.findViewById(ViewIds.ignore_button));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Ignored apps (1)", text(first, ViewIds.section_header_text_view));
        assertEquals("Remove", text(first, ViewIds.ignore_button));

        host.getSupportFragmentManager().beginTransaction().remove(screen).commitNow();
        assertEquals(Arrays.asList(appOf("com.example.game").id), manager.loadWhiteList(app));
    }

    @Test
    public void appDetailsPopupShowsTheAppAndTogglesItsIgnoreEntry() {
        AppDataNotifier.getInstance(app).selectedApp = appOf("com.example.chat");
        BoostDevice.Host host = BoostDevice.host();
        AppDetailsFragment popup = host.show(new AppDetailsFragment(), null);
        View root = popup.getView();
        assertEquals("com.example.chat", text(root, ViewIds.app_name_text_view));
        assertTrue(text(root, ViewIds.ram_text_view), text(root, ViewIds.ram_text_view).matches("n/a|[\\d.]+ (MB|GB)"));
        assertEquals("Add to ignore list", text(root, ViewIds.add_to_ignore_list_text_view));

        root.findViewById(ViewIds.ignore_button_layout).performClick();
        assertEquals(Arrays.asList(appOf("com.example.chat").id), manager.loadWhiteList(app));
        assertEquals("Remove from ignore list", text(root, ViewIds.add_to_ignore_list_text_view));
        root.findViewById(ViewIds.ignore_button_layout).performClick();
        assertEquals(0, manager.loadWhiteList(app).size());

        root.findViewById(ViewIds.view_ignore_list_layout).performClick();
        assertEquals(Arrays.asList("openWhiteList"), host.calls);
    }

    @Test
    public void tutorialPagesThroughThreeScreensAndTurnsItselfOff() {
        manager.setTutorialEnabled(app, true);
        BoostDevice.Host host = BoostDevice.host();
        TutorialFragment tutorial = host.show(new TutorialFragment(), null);
        View root = tutorial.getView();
        ViewPager pager = root.findViewById(ViewIds.pager);
        assertEquals(3, pager.getAdapter().getCount());
        for (int page = 1; page <= 2; page++) {
            root.findViewById(ViewIds.begin_button).performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals("OK", text(root, ViewIds.begin_button));
        root.findViewById(ViewIds.begin_button).performClick();
        assertTrue(host.isFinishing());
        assertFalse(manager.isTutorialEnabled(app));
    }

    @Test
    public void boostCompleteShowsItsTitleAndTheBatteryTime() throws Exception {
        Bundle args = new Bundle();
        args.putString("title_subtitle", "2 apps stopped");
        BoostDevice.Host host = BoostDevice.host();
        BoostCompleteFragment complete = host.show(new BoostCompleteFragment(), args);
        View root = complete.getView();
        assertEquals("2 apps stopped", text(root, ViewIds.title_subtext_tv));
        // the battery figures are worked out on the fragment's own thread
        for (int i = 0; i < 200 && text(root, ViewIds.time_remaining_tv).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("boost complete: " + text(root, ViewIds.time_remaining_tv) + " " + text(root, ViewIds.time_remaining_subtext_tv));
        assertTrue(text(root, ViewIds.time_remaining_tv).matches("\\d+h \\d+m"));
        assertEquals("BATTERY REMAINING", text(root, ViewIds.time_remaining_subtext_tv));
    }
}
