package com.tallatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.pelmelix.settings.ui.ToggleFragmentTest;
import com.tallatra.app.Intents;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * From the first start, the SDK finds the phone's running apps through its `ps`; Boost Device
 * offers them, and boosting stops them all: the phone's process table no longer holds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ToggleFragmentTest.SyncListenerShadow.class, StartApp.PhoneDex.class,
        StartApp.PhoneProcesses.class, StartApp.PhoneTraffic.class})
@LazyApplication(LazyLoad.ON)
public class BoostFromStartTest {

    @Test
    public void boostStopsTheRunningAppsThePhoneLists() throws Exception {
        StartApp.quiet = true;
        Application app = StartApp.home();
        StartApp.runOn(app, 1, 0);
        Activity boost = StartApp.show(Intents.createFragmentIntent(app, "Boost Device"));
        View shown = boost.getWindow().getDecorView();
        assertNotNull(StartApp.find(shown, "3 apps can be stopped"));
        for (String label : new String[] {"Pocket Notes", "Lens Box", "Cloud Watch"}) {
            assertNotNull(label, StartApp.find(shown, label));
        }

        Activity summary = StartApp.tap(boost, "Boost now");

        assertEquals("Boost Summary", summary.getIntent().getStringExtra("whichFragment"));
        assertNotNull(StartApp.find(summary.getWindow().getDecorView(), "3"));
        Process ps = new ProcessBuilder("ps").start();
        String table = new BufferedReader(new InputStreamReader(ps.getInputStream())).lines().collect(Collectors.joining("\n"));
        assertFalse(table, table.contains("com.example."));
    }
}
