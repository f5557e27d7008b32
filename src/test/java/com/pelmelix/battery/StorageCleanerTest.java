package com.pelmelix.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelmelix.cleaner.data.CacheEntry;
import com.pelmelix.cleaner.model.CleanerDataModel;
import com.pelmelix.m2appinsight.sdk.TestSdk;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageCleanerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private StorageTree tree;
    private CleanerDataModel model;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSdk.start(app);
        tree = new StorageTree(tmp.getRoot(), app);
        model = CleanerDataModel.getInstance();
        StorageTree.installApp(app, "com.example.alpha", "Alpha");
    }

    private static String describe(List<CacheEntry> entries) {
        StringBuilder text = new StringBuilder();
        for (CacheEntry entry : entries) {
            text.append(entry.name).append(' ').append(entry.size).append(entry.selected ? " on;" : " off;");
        }
        return text.toString();
    }

    @Test
    public void foldersOfUninstalledPackagesAreResidualAndApksOnStorageMountsAreListedOncePerName() throws Exception {
        tree.file("Android/data/com.example.alpha/cache/img.bin", 3000);
        tree.file("Android/data/com.example.alpha/files/notes.txt", 2000);
        tree.file("Android/data/com.example.gone/files/save.dat", 7000);
        tree.file("Download/tool.apk", 11000);
        tree.file("../../sdcard1/tool.apk", 9000);
        tree.file("../../sdcard1/other.apk", 4000);
        tree.file("../legacy/hidden.apk", 1000);
        File storage = tree.root.getParentFile().getParentFile();
        tree.mounts("/dev/fuse " + tree.root + " fuse rw 0 0", "/dev/block/vold " + storage + "/sdcard1 vfat rw 0 0",
                "/dev/fuse " + storage + "/emulated/legacy fuse rw 0 0", "tmpfs /mnt/apks tmpfs rw 0 0");

        StorageCleaner.getInstance(app).rebuildCleanupLists();

        assertEquals("Alpha 3000 on;", describe(model.cacheEntries));
        assertEquals("com.example.gone 7000 on;", describe(model.residualEntries));
        assertEquals("tool.apk 11000 on;other.apk 4000 on;", describe(model.unusedApkEntries));
        // An installed app's own files are kept apart and start unselected.
        assertEquals("Alpha 2000 off;", describe(model.trashEntries));
    }

    @Test
    public void cleaningDeletesOnlySelectedFilesAndTheRescanListsWhatIsLeft() throws Exception {
        File cache = tree.file("Android/data/com.example.alpha/cache/img.bin", 3000);
        File docs = tree.file("Android/data/com.example.alpha/files/notes.txt", 2000);
        File residual = tree.file("Android/data/com.example.gone/files/save.dat", 7000);
        File apk = tree.file("Download/tool.apk", 11000);
        StorageCleaner cleaner = StorageCleaner.getInstance(app);
        cleaner.rebuildCleanupLists();
        model.unusedApkEntries.get(0).selected = false;

        cleaner.deleteAllSelected();
        StorageTree.awaitScan();

        assertFalse(cache.exists());
        assertFalse(residual.exists());
        assertTrue(docs.exists());
        assertTrue(apk.exists());
        assertEquals("", describe(model.cacheEntries) + describe(model.residualEntries));
        assertEquals("tool.apk 11000 on;", describe(model.unusedApkEntries));
    }
}
