package com.pelmelix.battery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.Spinner;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.battery.DataUsageManager;
import com.pelmelix.battery.UsageRows;
import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.devicemonitorlibrary.data.DataUsageStats;
import com.pelmelix.m2appinsight.sdk.TestSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class EditDataPlanFragmentTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSdk.start(app);
        UsageRows.fresh(AppPowerModel.class, DataUsageManager.class, AppDataNotifier.class);
    }

    private static FragmentActivity open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EditDataPlanFragment()).commitNow();
        return host;
    }

    @Test
    public void savingAOneGigabyteMonthlyPlanStoresItAndTheFormShowsItAgain() throws Exception {
        FragmentActivity host = open();
        // a limit past what the form's numbers hold is not saved, and the form stays open
        ((EditText) host.findViewById(ViewIds.data_limit_text)).setText("99999999999");
        host.findViewById(ViewIds.save_button).performClick();
        assertFalse(host.isFinishing());
        ((EditText) host.findViewById(ViewIds.data_limit_text)).setText("1");
        ((Spinner) host.findViewById(ViewIds.data_limit_measurement_spinner)).setSelection(0);
        ((Spinner) host.findViewById(ViewIds.data_limit_cycle_spinner)).setSelection(0);
        ((Spinner) host.findViewById(ViewIds.data_limit_day_cycle_spinner)).setSelection(0);
        ((EditText) host.findViewById(ViewIds.data_limit_used_text)).setText("200");
        ((Spinner) host.findViewById(ViewIds.already_used_data_measure_spinner)).setSelection(1);

        host.findViewById(ViewIds.save_button).performClick();
        assertTrue(host.isFinishing());

        AppPowerModel.getInstance().summary = new DataUsageStats();
        DataUsageManager.getInstance(app).loadPreferences();
        DataUsageStats plan = AppPowerModel.getInstance().summary;
        Calendar start = Calendar.getInstance();
        start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 1, 0, 0, 0);
        Calendar next = (Calendar) start.clone();
        next.add(Calendar.MONTH, 1);
        assertTrue(plan.planSet && plan.includeExtra);
        assertFalse(plan.unlimited);
        assertEquals(1073741824.0, plan.limitBytes, 0);
        assertEquals("GB", plan.limitUnit);
        assertEquals(200 * UsageRows.MB, plan.usedBytes, 0);
        assertEquals("MB", plan.usedUnit);
        assertEquals(start.getTimeInMillis() / 1000, plan.cycleStartMillis / 1000);
        assertEquals(next.getTimeInMillis() - start.getTimeInMillis(), plan.cycleLengthMillis);

        host = open();
        assertEquals("1", ((EditText) host.findViewById(ViewIds.data_limit_text)).getText().toString());
        assertEquals("200", ((EditText) host.findViewById(ViewIds.data_limit_used_text)).getText().toString());
        assertEquals(1, ((Spinner) host.findViewById(ViewIds.already_used_data_measure_spinner)).getSelectedItemPosition());
    }
}
