package com.tallatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;

import com.pelmelix.boost.BoostDevice;
import com.pelmelix.boost.BoostManager;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostDevice.KillRecorder.class)
public class QuickBoostActivityTest {

    @Test
    public void quickBoostStopsTheAppsItListsThenCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoostDevice.start(app, "com.example.mail", "com.example.game");
        List<String> listed = new ArrayList<>();
        for (ApplicationDataVO selected : BoostManager.getInstance(app).getSelectedApps()) {
            listed.add(selected.package_name);
        }
        assertEquals(2, listed.size());

        // the widget's launch names its bounds on the home screen; no "widget" extra is the boost
        Intent widget = new Intent(app, QuickBoostActivity.class);
        widget.setSourceBounds(new Rect(100, 400, 300, 600));
        Activity quickBoost = Robolectric.buildActivity(QuickBoostActivity.class, widget).setup().get();

        assertEquals(listed, BoostDevice.killed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        assertTrue(quickBoost.isFinishing());
    }
}
