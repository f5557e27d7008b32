package com.pelmelix.apprecs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelmelix.apprecs.Ids;
import com.pelmelix.apprecslibrary.RecsHost;
import com.pelmelix.apprecslibrary.adapters.AppRecsTabsAdapter;
import com.pelmelix.apprecslibrary.manager.AppRecommender;
import com.pelmelix.apprecslibrary.network.NetworkManager;
import com.pelmelix.devicemonitorlibrary.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppQuestActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theSearchPageOpensTheDetailsPageOfAListedApp() throws Exception {
        AppRecommender recommender = RecsHost.reset();
        NetworkManager.getInstance(RuntimeEnvironment.getApplication()).pendingRecords.clear();
        AppQuestActivity search = Robolectric.buildActivity(AppQuestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppQuestActivity.class)).setup().get();
        RecsHost.waitForLoad(recommender);
        assertEquals("App search", text(search, Ids.actionBarText));

        ViewPager pager = search.findViewById(ViewIds.pager);
        RecyclerView list = ((AppRecsTabsAdapter) pager.getAdapter()).getItem(0).getView().findViewById(ViewIds.gridView);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(ViewIds.card_view).performClick();

        Intent details = shadowOf(search).getNextStartedActivity();
        assertEquals("App Details", details.getStringExtra("whichFragment"));
        AppQuestActivity page = Robolectric.buildActivity(AppQuestActivity.class, details).setup().get();
        RecsHost.waitForLoad(recommender);
        assertEquals("App details", text(page, Ids.actionBarText));
        assertEquals("Pocket Notes", text(page, ViewIds.app_details_name));
    }
}
