package com.pelmelix.truebooster;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inflates every layout in R with the app's theme, and checks the numeric holder classes against R.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceLinkingTest {

    // These need a view class that does not compile or run here yet.
    private static final List<String> SKIPPED = Arrays.asList(
            "app_manager_fragment_layout",  // com.tallatra.view.CustomSlidingTabLayout (missing)
            "lock_screen");                 // com.takwolf.android.lock9.Lock9View (stand-in to come)

    // Each numeric holder class with the R type its fields name.
    private static final String[][] HOLDERS = {
            {"com.pelmelix.devicemonitorlibrary.ViewIds", "id"},
            {"com.pelmelix.devicemonitorlibrary.StringIds", "string"},
            {"com.pelmelix.devicemonitorlibrary.ColorRes", "color"},
            {"com.pelmelix.devicemonitorlibrary.AttrRes", "attr"},
            {"com.pelmelix.devicemonitorlibrary.ArrayRes", "array"},
            {"com.pelmelix.devicemonitorlibrary.AnimRes", "anim"},
            {"com.pelmelix.devicemonitorlibrary.LayoutResources", "layout"},
            {"com.pelmelix.resources.ViewIds", "id"},
            {"com.pelmelix.resources.StringIds", "string"},
            {"com.pelmelix.resources.LayoutIds", "layout"},
            {"com.pelmelix.resources2.ColorResources", "color"},
            {"com.pelmelix.metricreportslibrary.ViewIds", "id"},
            {"com.pelmelix.metricreportslibrary.StringIds", "string"},
            {"com.pelmelix.metricreportslibrary.LayoutIds", "layout"},
            {"com.pelmelix.metricreportslibrary.SortingArrayIds", "array"}};

    @Test
    public void holderNumbersAreRsNumbers() throws Exception {
        List<String> wrong = new ArrayList<>();
        for (String[] holder : HOLDERS) {
            Class<?> type = Class.forName("com.pelmelix.truebooster.R$" + holder[1]);
            for (Field field : Class.forName(holder[0]).getFields()) {
                if (field.getInt(null) != type.getField(field.getName()).getInt(null)) {
                    wrong.add(holder[0] + "." + field.getName());
                }
            }
        }
        assertTrue(String.join("\n", wrong), wrong.isEmpty());
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(themed);
        List<String> failed = new ArrayList<>();
        for (Field field : R.layout.class.getFields()) {
            if (SKIPPED.contains(field.getName())) {
                continue;
            }
            try {
                inflater.inflate(field.getInt(null), new FrameLayout(themed), true);
            } catch (Exception | Error e) {
                failed.add(field.getName() + ": " + e);
            }
        }
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
