package com.pelmelix.boost.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.widget.TextView;

import com.pelmelix.battery.StorageCleaner;
import com.pelmelix.boost.BoostDevice;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoostSummaryFragmentTest {

    @Test
    public void showsTheSizesTheCleanerFreedAndItsAutoCleanCardOpensAutoClean() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoostDevice.start(app, "com.example.mail");
        BoostDevice.Host host = BoostDevice.host();
        // The arguments the router builds from CleanerFragment's startClean(total, cache, residual, apks).
        Bundle freed = new Bundle();
        freed.putDouble("total", 41984);
        freed.putDouble("cache", 3072);
        freed.putDouble("residual", 7168);
        freed.putDouble("unused_apks", 31744);

        BoostSummaryFragment summary = host.show(new BoostSummaryFragment(), freed);

        StorageCleaner sizes = StorageCleaner.getInstance(app);
        String saved = host.getString(StringIds.saved);
        assertEquals(String.format(host.getString(StringIds.data_cleaned), sizes.formatBytes(host, 41984)), text(summary, ViewIds.title_tv));
        assertEquals(String.format(saved, "3 KB"), text(summary, ViewIds.cache_value_tv));
        assertEquals(String.format(saved, "7 KB"), text(summary, ViewIds.residual_value_tv));
        assertEquals(String.format(saved, "31 KB"), text(summary, ViewIds.unused_apks_value_tv));

        summary.getView().findViewById(ViewIds.card_view_auto_clean).performClick();
        assertTrue(host.calls.contains("openAutoClean"));
    }

    private static String text(BoostSummaryFragment summary, int id) {
        return ((TextView) summary.getView().findViewById(id)).getText().toString();
    }
}
