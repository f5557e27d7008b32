package com.pelmelix.devicemonitorlibrary.service.datatransmit;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.pelmelix.apprecslibrary.RecsHost;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetAppRecDataTest {

    @Test
    public void keepsTheListTheServerSends() throws Exception {
        RecsHost.reset();
        SharedPreferences stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("DeviceMonitorAppRec", 0);

        Robolectric.buildService(GetAppRecData.class).create();
        long end = System.currentTimeMillis() + 10000;
        while (stored.getString("app_rec_list", null) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        assertEquals(3, new JSONArray(stored.getString("app_rec_list", "[]")).length());
    }
}
