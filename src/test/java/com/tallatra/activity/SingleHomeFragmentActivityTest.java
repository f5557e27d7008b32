package com.tallatra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import com.pelmelix.settings.ui.ToggleFragmentTest;
import com.pelmelix.truebooster.R;
import com.tallatra.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToggleFragmentTest.SyncListenerShadow.class)
public class SingleHomeFragmentActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StartApp.battery(app);
    }

    /** The screen started last, as "Class" or "Class whichFragment"; it is opened to show it works. */
    private String opened() {
        return open(shadowOf(app).getNextStartedActivity());
    }

    private static String open(Intent intent) {
        if (intent.getComponent() == null) return intent.getAction() + " " + intent.getData();
        String name = intent.getComponent().getShortClassName().replace("com.tallatra.activity.", "");
        try {
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return intent.hasExtra("whichFragment") ? name + " " + intent.getStringExtra("whichFragment") : name;
    }

    @Test
    public void notificationExtrasOpenTheirScreens() {
        Intent fromNotification = new Intent(app, SingleHomeFragmentActivity.class)
                .putExtra("STORAGE", "Storage").putExtra("BATTERY", "Boost Device").putExtra("DATA", "Data");
        Robolectric.buildActivity(SingleHomeFragmentActivity.class, fromNotification).setup();

        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, next);
        assertEquals("FragmentHolderActivity Storage", open(started.get(0)));
        assertEquals("FragmentHolderActivity Boost Device", open(started.get(1)));
        assertEquals("FragmentHolderActivity Data", open(started.get(2)));
    }

    @Test
    public void cardsMenuAndSearchOpenTheirScreens() {
        Activity home = Robolectric.buildActivity(SingleHomeFragmentActivity.class).setup().get();

        home.findViewById(R.id.discover_container).performClick();
        assertEquals("FragmentHolderActivity App Search Engine", opened());
        home.findViewById(R.id.data_container).performClick();
        assertEquals("FragmentHolderActivity Data", opened());
        home.findViewById(R.id.storage_container).performClick();
        assertEquals("FragmentHolderActivity Storage", opened());
        home.findViewById(R.id.app_manager_container).performClick();
        assertEquals("FragmentHolderActivity App Manager", opened());
        // usage monitoring could not start (no permissions here), so boost opens at once
        home.findViewById(R.id.performance_container).performClick();
        assertEquals("FragmentHolderActivity Boost Device", opened());

        int[] items = {R.id.settings, R.id.toggles, R.id.about, R.id.rate};
        String[] screens = {"SettingsActivity", "FragmentHolderActivity Toggles", "AboutActivity",
                "android.intent.action.VIEW " + app.getString(R.string.market_url)};
        for (int i = 0; i < items.length; i++) {
            home.findViewById(R.id.menuButton).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(items[i]));
            assertEquals(screens[i], opened());
        }

        // no survey taken and no user: the search button leads to the survey's intro
        home.findViewById(R.id.togglesButton).performClick();
        assertEquals("IntroSurveyActivity", opened());
    }
}
