package com.tallatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.battery.UsageRows;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.devicemonitorlibrary.data.DataUsageStats;
import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.truebooster.R;
import com.pelmelix.utility.AppMonitorManager;
import com.tallatra.app.Intents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DataPlanTest {
    private static final TimeZone realZone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSdk.start(app);
        UsageRows.fresh(AppPowerModel.class, DataUsageManager.class, AppDataNotifier.class);
        AppMonitorManager.getInstance(app).monitoring = true;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(realZone);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The plan as stored, read back as the app reads it once the update that its save started is done. */
    private DataUsageStats stored() throws Exception {
        Field worker = DataUsageManager.class.getDeclaredField("handler");
        worker.setAccessible(true);
        shadowOf(((Handler) worker.get(DataUsageManager.getInstance(app))).getLooper()).idle();
        AppPowerModel.getInstance().summary = new DataUsageStats();
        DataUsageManager.getInstance(app).loadPreferences();
        return AppPowerModel.getInstance().summary;
    }

    private static void pick(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
    }

    @Test
    public void withNoPlanDataAsksForOneAndSavingOneGigabyteShowsTheCompletionScreenForFourSeconds() throws Exception {
        open(FragmentHolderActivity.class, Intents.createFragmentIntent(app, "Data"));
        Intent next = started();
        assertEquals(SetDataPlanActivity.class.getName(), next.getComponent().getClassName());

        SetDataPlanActivity form = open(SetDataPlanActivity.class, next);
        // a lone point is no limit: the form asks again
        ((EditText) form.findViewById(R.id.data_limit_text)).setText(".");
        form.findViewById(R.id.next_button).performClick();
        assertEquals(app.getString(R.string.no_data_limit_set), ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.data_limit_text)).setText("1");
        pick(form, R.id.data_limit_measurement_spinner, 0);
        form.findViewById(R.id.next_button).performClick();
        assertNull(started());
        // and a lone point as the amount already used counts as none used
        ((EditText) form.findViewById(R.id.data_limit_used_text)).setText(".");
        form.findViewById(R.id.next_button).performClick();

        assertTrue(form.isFinishing());
        DataUsageStats plan = stored();
        assertTrue(plan.planSet && !plan.unlimited);
        assertEquals(1073741824.0, plan.limitBytes, 0);
        assertEquals("GB", plan.limitUnit);
        assertEquals(0, plan.usedBytes, 0);
        next = started();
        assertEquals(DataPlanCompleteActivity.class.getName(), next.getComponent().getClassName());
        DataPlanCompleteActivity done = open(DataPlanCompleteActivity.class, next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
        assertFalse(done.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(done.isFinishing());

        // "Edit Plan" shows the saved plan in its form
        Activity edit = open(FragmentHolderActivity.class, Intents.createFragmentIntent(app, "Edit Plan"));
        assertEquals(app.getString(R.string.edit_plan), ((TextView) edit.findViewById(R.id.actionBarText)).getText().toString());
        assertEquals("1", ((EditText) edit.findViewById(R.id.data_limit_text)).getText().toString());
    }

    @Test
    public void withAPlanDataListsEachAppsMobileUse() throws Exception {
        long now = System.currentTimeMillis();
        int mail = UsageRows.app(app, "com.example.mail", "Mail", 10101);
        int maps = UsageRows.app(app, "com.example.maps", "Maps", 10102);
        UsageRows.traffic(mail, 10101, "com.example.mail", now - 3600000L, 30, 0);
        UsageRows.traffic(maps, 10102, "com.example.maps", now - 3600000L, 120, 0);
        DataUsageStats plan = AppPowerModel.getInstance().summary;
        plan.planSet = true;
        plan.limitBytes = 1024 * UsageRows.MB;
        plan.cycleStartMillis = now - 86400000L;
        plan.cycleLengthMillis = 30 * 86400000L;
        DataUsageManager.getInstance(app).savePreferences();
        UsageRows.awaitUsage();

        FragmentHolderActivity data = open(FragmentHolderActivity.class, Intents.createFragmentIntent(app, "Data"));
        UsageRows.awaitUsage();

        assertNull(started());
        Fragment mobile = data.getSupportFragmentManager().findFragmentByTag("Data").getChildFragmentManager().getFragments().get(0);
        GridView grid = mobile.getView().findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Maps", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.app_name)).getText().toString());
        assertEquals(String.format(app.getString(R.string.percent_of_gb_plan), "14.6", "1", app.getString(R.string.plan_monthly)),
                ((TextView) data.findViewById(R.id.data_overall_status_label)).getText().toString());
    }

    @Test
    public void anUnlimitedPlanIsSavedFromTheFirstPageAndACycleDayStillToComeStartsLastMonth() throws Exception {
        // the clock at noon on the 10th of this month, hours from either end of that day
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Calendar now = Calendar.getInstance();
        Calendar tenth = (Calendar) now.clone();
        tenth.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 10, 12, 0, 0);
        TimeZone.setDefault(new SimpleTimeZone((int) (tenth.getTimeInMillis() - now.getTimeInMillis()), "Test"));

        SetDataPlanActivity form = open(SetDataPlanActivity.class, Intents.createSetDataPlanIntent(app));
        form.findViewById(R.id.unlimited_data_toggle).performClick();
        pick(form, R.id.data_limit_day_cycle_spinner, 14);
        form.findViewById(R.id.next_button).performClick();

        assertTrue(form.isFinishing());
        DataUsageStats plan = stored();
        assertTrue(plan.planSet && plan.unlimited);
        Calendar start = Calendar.getInstance();
        start.set(tenth.get(Calendar.YEAR), tenth.get(Calendar.MONTH) - 1, 15, 0, 0, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        assertEquals(start.getTimeInMillis() / 1000, plan.cycleStartMillis / 1000);
        assertEquals(end.getTimeInMillis() - start.getTimeInMillis(), plan.cycleLengthMillis);
    }
}
