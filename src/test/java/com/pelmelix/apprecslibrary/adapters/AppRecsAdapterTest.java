package com.pelmelix.apprecslibrary.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.pelmelix.appdata.AppDataNotifier;
import com.pelmelix.apprecslibrary.RecsHost;
import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRecsAdapterTest {

    @Test
    public void batteryTabSortsBeforeKeepingTheFirstHundred() throws Exception {
        RecsHost.reset();
        RecsHost host = Robolectric.buildActivity(RecsHost.class).setup().get();
        AppRecsAdapter adapter = new AppRecsAdapter(host);
        ArrayList<AppRecord> apps = new ArrayList<>();
        for (int i = 0; i < 101; i++) {
            AppRecord app = new AppRecord();
            app.label = "app" + i;
            app.packageName = "com.example.app" + i;
            app.startValue = 101 - i;
            apps.add(app);
        }

        adapter.setApps(apps, 1);

        assertEquals(100, adapter.getItemCount());
        FrameLayout parent = new FrameLayout(host);
        AppRecViewHolder first = adapter.inflateViewHolder(parent, 0);
        adapter.bindAppRow(first, 0);
        AppRecViewHolder last = adapter.inflateViewHolder(parent, 0);
        adapter.bindAppRow(last, 99);
        assertEquals("app100", first.appNameText.getText().toString());
        assertEquals("app1", last.appNameText.getText().toString());

        // OPEN on an installed app that has no launcher screen leaves the list as it is
        ApplicationDataVO installed = new ApplicationDataVO();
        installed.package_name = "com.example.app100";
        List<ApplicationDataVO> installedApps = AppDataNotifier.getInstance(host).appList;
        installedApps.add(installed);
        try {
            adapter.bindAppRow(first, 0);
            assertEquals("OPEN", first.getButton.getText().toString());
            first.getButton.performClick();
            assertNull(shadowOf(host).getNextStartedActivity());
        } finally {
            installedApps.remove(installed);
        }
    }
}
