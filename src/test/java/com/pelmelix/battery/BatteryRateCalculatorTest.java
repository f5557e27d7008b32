package com.pelmelix.battery;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.cleaner.model.BatteryPowerModel;
import com.pelmelix.m2appinsight.sdk.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryRateCalculatorTest {

    @Test
    public void theRatePromptShowsOnTheFirstSummaryExitThenEveryFifthAndNeverOnceDeclined() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSdk.start(app);
        UsageRows.fresh(BatteryRateCalculator.class, BatteryPowerModel.class, AppDataNotifier.class);
        BatteryRateCalculator rate = BatteryRateCalculator.getInstance(app);
        StringBuilder shown = new StringBuilder();
        for (int exit = 0; exit < 7; exit++) {
            shown.append(rate.shouldShowRateMessage(app) ? 'y' : 'n');
            rate.incrementRateMessageCount(app);
        }
        assertEquals("ynnnnyn", shown.toString());

        rate.disableRateMessage(app);
        rate.incrementRateMessageCount(app);
        assertEquals(false, rate.shouldShowRateMessage(app));
    }
}
