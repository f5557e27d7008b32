package com.pelmelix.apprecslibrary.adapters;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.pelmelix.apprecslibrary.RecsHost;
import com.pelmelix.apprecslibrary.g.AppRecord;

import java.util.ArrayList;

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
    }
}
