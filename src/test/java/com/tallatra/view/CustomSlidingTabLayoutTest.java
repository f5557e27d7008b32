package com.tallatra.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmelix.m2appinsight.sdk.TestSdk;
import com.pelmelix.truebooster.R;
import com.tallatra.adapter.MetricReportsPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomSlidingTabLayoutTest {

    /** The App Manager's layout and tabs, styled and joined as AppManagerFragment.setupPager does. */
    @Test
    public void showsATabPerReportAndATapOpensItsPage() throws Exception {
        TestSdk.start(RuntimeEnvironment.getApplication());
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.setContentView(R.layout.app_manager_fragment_layout);
        String[] titles = host.getResources().getStringArray(R.array.app_manager_name_array);
        ViewPager pager = host.findViewById(R.id.pager);
        pager.setAdapter(new MetricReportsPagerAdapter(host.getSupportFragmentManager(), titles));
        CustomSlidingTabLayout tabs = host.findViewById(R.id.sliding_tab_layout);
        tabs.setupTabStyle(35, R.drawable.tab_text_color_selector, 5, R.color.home_tab_bar_indicator_color_selected,
                R.color.home_tab_background_selected, R.drawable.app_manager_tab_state_background);
        tabs.setViewPager(pager);

        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(titles.length, strip.getChildCount());
        assertEquals(titles[3], ((TextView) strip.getChildAt(3)).getText().toString());
        strip.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, pager.getCurrentItem());
        assertTrue(strip.getChildAt(3).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());
    }
}
