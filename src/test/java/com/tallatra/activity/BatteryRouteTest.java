package com.tallatra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelmelix.truebooster.R;
import com.tallatra.StartApp;
import com.tallatra.app.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryRouteTest {

    @Test
    public void theBatteryScreensBoostButtonOpensBoostDevice() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.battery(app);
        Activity battery = Robolectric.buildActivity(FragmentHolderActivity.class,
                Intents.createFragmentIntent(app, "Battery")).setup().get();

        battery.findViewById(R.id.boost_battery_button).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Boost Device", next.getStringExtra("whichFragment"));
    }
}
