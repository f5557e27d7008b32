package com.pelmelix.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.pelmelix.cleaner.model.AppPowerModel;
import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.m2appinsight.sdk.database.AppDatabaseHelper;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationDataLogVO;
import com.pelmelix.m2appinsight.sdk.vo.database.ApplicationScoreVO;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Observer;

/**
 * Installed apps with their traffic rows in the SDK's database, and fresh singletons for the
 * data-plan and cleaner tests.
 */
public class UsageRows {
    public static final double MB = 1048576.0;

    public static void fresh(Class<?>... singletons) throws Exception {
        for (Class<?> singleton : singletons) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Installs the package and saves the SDK's row for it; returns the row id. */
    public static int app(Context context, String packageName, String label, int uid) {
        TestSdk.installPackage((Application) context, packageName, uid);
        shadowOf(context.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
        ApplicationScoreVO app = new ApplicationScoreVO();
        app.uid = uid;
        app.package_name = packageName;
        app.app_label = label;
        app.typeOfApp = 2;
        app.installed = true;
        return (int) AppDatabaseHelper.getInstance().saveApplication(app);
    }

    public static void traffic(int appId, int uid, String packageName, long date, double mobileMb, double wifiMb) throws Exception {
        ApplicationDataLogVO log = new ApplicationDataLogVO(date, "12:00", uid, packageName, 0, 0, 0, 0, 0,
                (mobileMb + wifiMb) * MB, 0, 0, "", "", 0, mobileMb * MB, wifiMb * MB, 0);
        log.lastUsedTime = appId;
        AppDatabaseHelper.getInstance().insertAppLog(log);
    }

    /** Waits until DataUsageManager's worker hands the summed usage (5001) to the main thread. */
    public static void awaitUsage() throws InterruptedException {
        final boolean[] done = {false};
        Observer observer = (model, data) -> done[0] |= Integer.valueOf(5001).equals(data);
        AppPowerModel.getInstance().addObserver(observer);
        for (int i = 0; i < 1000 && !done[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        AppPowerModel.getInstance().deleteObserver(observer);
    }
}
