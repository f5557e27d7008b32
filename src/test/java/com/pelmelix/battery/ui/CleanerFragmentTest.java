package com.pelmelix.battery.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.pelmelix.battery.StorageTree;
import com.pelmelix.callback.PermissionRequestListener;
import com.pelmelix.callbacks.BoundsListener;
import com.pelmelix.devicemonitorlibrary.ViewIds;
import com.pelmelix.m2appinsight.sdk.TestSdk;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CleanerFragmentTest {

    public static class Host extends FragmentActivity implements PermissionRequestListener, BoundsListener {
        Bundle permissionExtras;
        double[] cleaned;
        boolean autoClean;

        @Override
        public void requestPermissions(Bundle extras) {
            permissionExtras = extras;
        }

        @Override
        public void startClean(double total, double cache, double residual, double unusedApks) {
            cleaned = new double[]{total, cache, residual, unusedApks};
        }

        @Override
        public void startAutoClean() {
            autoClean = true;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private StorageTree tree;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSdk.start(app);
        tree = new StorageTree(tmp.getRoot(), app);
    }

    private static ActivityController<Host> open() {
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CleanerFragment()).commitNow();
        return controller;
    }

    /** The rows of group g as "name size;" in list order, bound by the screen's own adapter. */
    private static String rows(ExpandableListView list, int g) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder text = new StringBuilder(adapter.getGroup(g) + ": ");
        for (int c = 0; c < adapter.getChildrenCount(g); c++) {
            View row = adapter.getChildView(g, c, false, null, list);
            text.append(((TextView) row.findViewById(ViewIds.child_text_label)).getText()).append(' ')
                    .append(((TextView) row.findViewById(ViewIds.child_total_tv)).getText()).append(';');
        }
        return text.toString();
    }

    @Test
    public void listsTheScannedItemsAndCleansOnlyTheCheckedOnes() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        StorageTree.installApp(app, "com.example.alpha", "Alpha");
        StorageTree.installApp(app, "com.example.beta", "Beta");
        File alpha = tree.file("Android/data/com.example.alpha/cache/a.bin", 3072);
        File beta = tree.file("Android/data/com.example.beta/cache/b.bin", 5120);
        File gone = tree.file("Android/data/com.example.gone/files/left.dat", 7168);
        File one = tree.file("Download/one.apk", 10240);
        File two = tree.file("Download/two.apk", 20480);

        Host host = open().get();
        StorageTree.awaitScan();

        ExpandableListView list = host.findViewById(ViewIds.lvExp);
        String cache = rows(list, 1);
        assertTrue(cache, cache.equals("Cache: Alpha 3 KB;Beta 5 KB;") || cache.equals("Cache: Beta 5 KB;Alpha 3 KB;"));
        assertEquals("Residual files: com.example.gone 7 KB;", rows(list, 2));
        String apks = rows(list, 3);
        assertTrue(apks, apks.equals("Unused APKs: one.apk 10 KB;two.apk 20 KB;") || apks.equals("Unused APKs: two.apk 20 KB;one.apk 10 KB;"));

        int betaRow = cache.indexOf("Beta") < cache.indexOf("Alpha") ? 0 : 1;
        CheckBox betaBox = list.getExpandableListAdapter().getChildView(1, betaRow, false, null, list)
                .findViewById(ViewIds.child_check_box);
        betaBox.performClick();
        assertFalse(betaBox.isChecked());

        host.findViewById(ViewIds.auto_clean_button).performClick();
        assertTrue(host.autoClean);

        host.findViewById(ViewIds.trash_cleaner_button).performClick();
        assertTrue(beta.exists());
        assertFalse(alpha.exists() || gone.exists() || one.exists() || two.exists());
        assertArrayEquals(new double[]{3072 + 7168 + 30720, 3072, 7168, 30720}, host.cleaned, 0);
        assertTrue(host.isFinishing());
    }

    @Test
    public void withoutStoragePermissionItAsksTheHostOnceThenCloses() {
        ActivityController<Host> controller = open();
        Host host = controller.get();
        assertTrue(host.permissionExtras.getBoolean("PERMISSION_EXTERNAL_STORAGE"));
        assertFalse(host.isFinishing());

        controller.pause().resume();
        assertTrue(host.isFinishing());
    }
}
