package com.pelmelix.m2appinsight.sdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInsightReceiverTest {

    /**
     * Delivered as the system delivers to a manifest receiver: resolved through the package
     * manager (Robolectric's own broadcast matching drops the filter's data scheme), then a new
     * instance.
     */
    private static void broadcast(Application app, String action, String packageName) throws Exception {
        Intent intent = new Intent(action, Uri.parse("package:" + packageName)).putExtra(Intent.EXTRA_UID, 10200);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(AppInsightReceiver.class.getName(), receivers.get(0).activityInfo.name);
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(app, intent);
    }

    /** The change is recorded on the monitor's own thread. */
    private static ApplicationScoreVO awaitApp(String packageName, boolean installed) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ApplicationScoreVO app = AppDatabaseHelper.getInstance().getAppRecordByPackage(packageName);
            if (app != null && app.installed == installed) return app;
            Thread.sleep(50);
        }
        throw new AssertionError(packageName + " never became installed=" + installed);
    }

    @Test
    public void packageAddedAndRemovedReachTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSdk.start(app);
        SdkModel.getInstance().scaleConfig.initialSetupComplete = true;

        TestSdk.installPackage(app, "com.example.notes", 10200);
        broadcast(app, Intent.ACTION_PACKAGE_ADDED, "com.example.notes");
        assertEquals(10200, awaitApp("com.example.notes", true).uid);

        shadowOf(app.getPackageManager()).removePackage("com.example.notes");
        broadcast(app, Intent.ACTION_PACKAGE_REMOVED, "com.example.notes");
        assertFalse(awaitApp("com.example.notes", false).installed);
    }
}
