package com.tallatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import com.pelmelix.cleaner.data.CacheEntry;
import com.pelmelix.cleaner.model.CleanerDataModel;
import com.tallatra.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageNotificationTest {

    @Test
    public void cacheThatCanBeFreedIsAnnouncedOnce() {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.battery(app);
        SingleHomeFragmentActivity home = Robolectric.buildActivity(SingleHomeFragmentActivity.class).setup().get();
        // without the storage permission the check waits for a later scan
        home.update(null, 10000);
        assertFalse(app.getSharedPreferences("initial_notification", 0).getBoolean("initial_check_complete", false));
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        CleanerDataModel.getInstance().scanned = false;
        CacheEntry cache = new CacheEntry(true);
        cache.size = 2500;
        CleanerDataModel.getInstance().cacheEntries.add(cache);

        home.update(null, 10000);
        home.update(null, 10000);

        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertTrue(app.getSharedPreferences("initial_notification", 0).getBoolean("initial_check_complete", false));
    }
}
