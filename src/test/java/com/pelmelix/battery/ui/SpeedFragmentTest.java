package com.pelmelix.battery.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.battery.ResourceMonitor;
import com.pelmelix.battery.UsageRows;
import com.pelmelix.cleaner.model.MemoryUsageModel;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.m2appinsight.sdk.TestSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileReader;

@RunWith(RobolectricTestRunner.class)
public class SpeedFragmentTest {

    private static String text(FragmentActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMemoryFromTheSystemAndProcMeminfoAndRatesTheSpeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSdk.start(app);
        UsageRows.fresh(ResourceMonitor.class, MemoryUsageModel.class, AppDataNotifier.class);
        String memTotal = new BufferedReader(new FileReader("/proc/meminfo")).readLine();
        long totalMb = Long.parseLong(memTotal.replaceAll("[^0-9]", "")) / 1024;
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = totalMb / 10 * 1048576L;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);

        // Started, not resumed: resuming starts the CPU sampler, which runs `top` (see the report).
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
        SpeedFragment screen = new SpeedFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, screen).commitNow();
        screen.updateMemory();
        screen.cpuUsage = 70;
        new CpuLabelUpdateTask(screen).run();
        ShadowLooper.idleMainLooper();

        assertEquals(screen.formatData(totalMb), text(host, ViewIds.your_memory_total_tv));
        assertEquals(screen.formatData(totalMb / 10), text(host, ViewIds.your_memory_avalible_tv));
        assertEquals(screen.formatData(totalMb - totalMb / 10), text(host, ViewIds.your_memory_used_tv));
        assertEquals(host.getString(StringIds.high_lower_case), text(host, ViewIds.memory_threshold_level_tv));
        assertEquals("70" + host.getString(StringIds.percent), text(host, ViewIds.your_cpu_tv));
        assertEquals(host.getString(StringIds.high_lower_case), text(host, ViewIds.cpu_threshold_level_tv));
        assertEquals(host.getString(StringIds.slower_than_normal), text(host, ViewIds.device_speed_tv));
    }

    @Test
    public void theCpuReaderEndsWhenTheOutputOfTopEnds() throws Exception {
        ResourceMonitor monitor = ResourceMonitor.getInstance(RuntimeEnvironment.getApplication());
        // `top` without a terminal prints nothing here
        Thread reader = new Thread(() -> {
            try {
                monitor.getCpuUsage();
            } catch (RuntimeException e) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        reader.join(10000);
        assertFalse(reader.isAlive());
    }

    @Test
    public void levelsAreLowBelowThirtyPercentOfTheThresholdAndHighAboveOneThirtyPercent() {
        SpeedFragment screen = new SpeedFragment();
        assertEquals(0, screen.classifyLevel(14, 50));
        assertEquals(1, screen.classifyLevel(65, 50));
        assertEquals(2, screen.classifyLevel(66, 50));
        assertEquals(1, screen.classifyLevel(90, 0));
    }
}
