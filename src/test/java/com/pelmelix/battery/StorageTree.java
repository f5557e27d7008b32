package com.pelmelix.battery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.pelmelix.cleaner.model.CleanerDataModel;
import com.pelmelix.utility.AppMonitorManager;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Observer;

/**
 * A storage tree for the cleaner tests: the external storage lives under a ".../storage/..."
 * folder of tmp, and the mounts table the scans read is a file the test writes. The cleaner, model
 * and permission singletons start afresh over the test's application.
 */
public class StorageTree {
    public final File root;
    final File mounts;

    public StorageTree(File tmp, Context context) throws Exception {
        root = new File(tmp, "storage/emulated/0");
        root.mkdirs();
        mounts = new File(tmp, "mounts");
        mounts("/dev/block/dm-0 / ext4 ro 0 0", "/dev/fuse " + root + " fuse rw 0 0");
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        UsageRows.fresh(StorageCleaner.class, CleanerDataModel.class, AppMonitorManager.class);
        StorageCleaner.getInstance(context).mountsFile = mounts.getPath();
    }

    public void mounts(String... lines) throws IOException {
        Files.write(mounts.toPath(), Arrays.asList(lines));
    }

    public File file(String path, int size) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** Waits for the worker's scan to hand the rebuilt lists to the main thread. */
    public static void awaitScan() throws InterruptedException {
        final boolean[] listed = {false};
        Observer observer = (model, data) -> listed[0] |= Integer.valueOf(10000).equals(data);
        CleanerDataModel.getInstance().addObserver(observer);
        for (int i = 0; i < 1000 && !listed[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        CleanerDataModel.getInstance().deleteObserver(observer);
    }

    public static void installApp(Context context, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).installPackage(info);
    }
}
