package com.pelmelix.apprecslibrary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelmelix.apprecslibrary.RecsHost;
import com.pelmelix.apprecslibrary.RecsServer;
import com.pelmelix.apprecslibrary.adapters.AppRecsTabsAdapter;
import com.pelmelix.apprecslibrary.adapters.CountryAdapter;
import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.apprecslibrary.manager.AppRecommender;
import com.pelmelix.devicemonitorlibrary.StringIds;
import com.pelmelix.devicemonitorlibrary.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Test
    public void countryAndCategoryChoicesNarrowTheQuery() throws Exception {
        AppRecommender recommender = RecsHost.reset();
        AppRecsTabHolderFragment discover = new AppRecsTabHolderFragment();
        RecsHost.host(discover);
        RecsHost.waitForLoad(recommender);

        CountryPickerFragment countries = new CountryPickerFragment();
        RecsHost countryHost = RecsHost.host(countries);
        GridView grid = countries.getView().findViewById(ViewIds.gridView);
        CountryAdapter adapter = (CountryAdapter) grid.getAdapter();
        int germany = 0;
        while (!"Germany".equals(adapter.getItem(germany))) {
            germany++;
        }
        adapter.getView(germany, null, grid).findViewById(ViewIds.container).performClick();
        RecsHost.waitForLoad(recommender);
        assertEquals("country=Germany&", RecsServer.lastQuery());
        assertTrue(countryHost.isFinishing());

        CategoryPickerFragment categories = new CategoryPickerFragment();
        RecsHost categoryHost = RecsHost.host(categories);
        ExpandableListView list = categories.getView().findViewById(ViewIds.list);
        int photography = categories.groupNames.indexOf(categories.getString(StringIds.category_photography));
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(photography));
        list.setSelection(flat);
        shadowOf(Looper.getMainLooper()).idle();
        // the list keeps its room between the two tap-to-close spacers: the category's row is shown
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        assertTrue(row.getHeight() > 0 && row.getBottom() <= list.getHeight());
        list.performItemClick(row, flat, 0);
        RecsHost.waitForLoad(recommender);

        assertEquals("country=Germany&category=9", RecsServer.lastQuery());
        // the games' "All games" row stands for every game id, sports games among them
        assertEquals("33,34,35,36,37,38,39,40,41,42,43,44,45,46,47,48",
                categories.getSubcategoryIds(categories.getString(StringIds.games_all)));
        assertEquals("44", categories.getSubcategoryIds(categories.getString(StringIds.category_games_sports)));
        assertEquals(1, categoryHost.categoryChanges);
        List<String> names = new ArrayList<>();
        for (AppRecord app : recommender.categoryApps) {
            names.add(app.label);
        }
        assertEquals(Arrays.asList("Lens Box", "Photo Frames"), names);
        // Discover's list shows the picked category's apps
        assertEquals("Germany: Showing 2 apps",
                ((TextView) discover.getView().findViewById(ViewIds.display_results_tv)).getText().toString());
        ViewPager tabs = discover.getView().findViewById(ViewIds.pager);
        RecyclerView popular = ((AppRecsTabsAdapter) tabs.getAdapter()).getItem(0).getView().findViewById(ViewIds.gridView);
        assertEquals(2, popular.getAdapter().getItemCount());
    }
}
