package com.tallatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallatra.app.Intents;
import com.tallatra.controller.AlarmPhone;
import com.tallatra.controller.TallaTraAlarmController;
import com.tallatra.model.AlarmItem;
import com.pelmelix.truebooster.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {
    private ActivityController<AlarmListActivity> list;
    private Intent info;

    @Before
    public void setUp() throws Exception {
        AlarmPhone.start();
    }

    @After
    public void tearDown() {
        AlarmPhone.stop();
    }

    /** Opens the auto-clean list, which goes straight to the editor, and saves Mon+Wed 07:30 there. */
    private void createMondayWednesdayCleanAlarm() {
        list = Robolectric.buildActivity(AlarmListActivity.class,
                Intents.createAlarmListIntent(RuntimeEnvironment.getApplication(), false)).setup();
        Intent editor = shadowOf(list.get()).getNextStartedActivity();
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, editor).setup().get();
        alarm.showTime(7, 30);
        for (int day : new int[]{R.id.day_selector_sunday, R.id.day_selector_tuesday, R.id.day_selector_thursday,
                R.id.day_selector_friday, R.id.day_selector_saturday}) {
            alarm.findViewById(day).performClick();
        }
        alarm.findViewById(R.id.menuButton).performClick();
        info = shadowOf(alarm).getNextStartedActivity();
        // the bottom button, shared with the auto-boost editor, names neither kind
        ViewGroup add = alarm.findViewById(R.id.add_alarm_button);
        assertEquals("Add", ((TextView) add.getChildAt(0)).getText().toString());
        add.performClick();
        assertTrue(alarm.isFinishing());
        list.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView rows() {
        RecyclerView rows = list.get().findViewById(R.id.gridView);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        return rows;
    }

    @Test
    public void aMondayWednesdayCleanAlarmIsListedScheduledAndKeptAcrossARestart() {
        createMondayWednesdayCleanAlarm();

        RecyclerView rows = rows();
        assertEquals(1, rows.getAdapter().getItemCount());
        TextView time = rows.getChildAt(0).findViewById(R.id.alarm_time_label);
        assertEquals("7:30", time.getText().toString());
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = AlarmPhone.scheduled();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.INTERVAL_DAY, scheduled.get(0).interval);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduled.get(0).triggerAtTime);
        assertEquals("7:30", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));

        List<AlarmItem> restored = new TallaTraAlarmController().getAlarms();
        assertEquals(1, restored.size());
        AlarmItem alarm = restored.get(0);
        assertTrue(alarm.enabled && alarm.mondayEnabled && alarm.wednesdayEnabled && alarm.cacheEnabled);
        assertFalse(alarm.boostAlarm || alarm.sundayEnabled || alarm.tuesdayEnabled || alarm.thursdayEnabled
                || alarm.fridayEnabled || alarm.saturdayEnabled);

        FragmentHolderNoActionBarHolder about = Robolectric.buildActivity(FragmentHolderNoActionBarHolder.class, info).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = about.findViewById(R.id.info_text_title);
        assertEquals(about.getString(R.string.auto_cleaner_about_title), title.getText().toString());
    }

    @Test
    public void anAlarmSwitchedOffInTheListIsCancelledWhenItFiresAndALongPressDeletesIt() {
        createMondayWednesdayCleanAlarm();
        Intent fire = shadowOf(AlarmPhone.scheduled().get(0).operation).getSavedIntent();

        rows().getChildAt(0).findViewById(R.id.alarm_on_off_switch).performClick();
        assertFalse(new TallaTraAlarmController().getAlarms().get(0).enabled);
        AlarmPhone.clock(Calendar.MONDAY, 7, 30);
        TallaTraAlarmController.getInstance().onReceive(RuntimeEnvironment.getApplication(), fire);
        assertEquals(0, AlarmPhone.scheduled().size());

        rows().getChildAt(0).findViewById(R.id.alarm_view).performLongClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, new TallaTraAlarmController().getAlarms().size());
        assertTrue(list.get().isFinishing());
    }

    @Test
    public void anOpenedAlarmIsDeletedByItsRemoveButtonBeforeAndAfterAnEdit() {
        for (boolean edited : new boolean[]{false, true}) {
            createMondayWednesdayCleanAlarm();
            rows().getChildAt(0).findViewById(R.id.alarm_view).performClick();
            AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class,
                    shadowOf(list.get()).getNextStartedActivity()).setup().get();
            if (edited) alarm.findViewById(R.id.day_selector_friday).performClick();
            View remove = alarm.findViewById(edited ? R.id.delete_alarm_button_2 : R.id.delete_alarm_button);
            assertTrue(remove.isShown());
            remove.performClick();
            assertEquals(0, new TallaTraAlarmController().getAlarms().size());
        }
    }
}
