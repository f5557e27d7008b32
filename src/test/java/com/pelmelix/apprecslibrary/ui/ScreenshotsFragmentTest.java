package com.pelmelix.apprecslibrary.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.pelmelix.apprecslibrary.RecsHost;
import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.apprecslibrary.network.NetworkManager;
import com.pelmelix.devicemonitorlibrary.ViewIds;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotsFragmentTest {

    @Test
    public void opensTheOpenAppsScreenshotsAtTheTappedOne() throws Exception {
        RecsHost.reset();
        AppRecord app = new AppRecord();
        app.keywords.addAll(Arrays.asList("http://127.0.0.1/1", "http://127.0.0.1/2", "http://127.0.0.1/3"));
        NetworkManager network = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        network.pendingRecords.clear();
        network.pendingRecords.push(app);
        network.state = 1;

        ScreenshotsFragment screenshots = new ScreenshotsFragment();
        RecsHost.host(screenshots);

        ViewPager pager = screenshots.getView().findViewById(ViewIds.screenshots_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
