package com.tallatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import com.pelmelix.truebooster.R;
import com.takwolf.android.lock9.Lock9View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    @Test
    public void theHintAsksForAFirstPatternWhichIsStoredThenOnlyItUnlocks() {
        LockScreen lock = Robolectric.buildActivity(LockScreen.class).setup().get();
        // the pattern view hands each drawn pattern to the callback the screen set on it
        Lock9View.CallBack drawn = ReflectionHelpers.getField(lock.findViewById(R.id.lockview), "callBack");
        TextView hint = lock.findViewById(R.id.tv_lock);
        assertTrue(hint.isShown());
        assertEquals(lock.getString(R.string.draw_new_pattern), hint.getText().toString());

        drawn.onFinish("1235");
        assertEquals("1235", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("password", null));
        assertFalse(lock.isFinishing());

        drawn.onFinish("7895");
        assertEquals("Incorrect Password", hint.getText().toString());
        assertFalse(lock.isFinishing());

        drawn.onFinish("1235");
        assertTrue(lock.isFinishing());
    }
}
