package com.pelmelix.apprecslibrary.manager;

import static org.junit.Assert.assertEquals;

import com.pelmelix.apprecslibrary.RecsHost;
import com.pelmelix.apprecslibrary.RecsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRecommenderTest {

    @Test
    public void buildsTheQueryFromCountryCategoryAndPackage() throws Exception {
        AppRecommender recommender = RecsHost.reset();

        QueryParams games = new QueryParams();
        games.setCountries("Japan");
        games.setCategories("33", "34");
        recommender.queryApps(games);
        assertEquals("country=Japan&category=33,34", RecsServer.lastQuery());

        QueryParams app = new QueryParams();
        app.setCountries("Korea%20(South)");
        app.setPackageName("com.example.camera");
        assertEquals(1, recommender.queryApps(app).size());
        assertEquals("country=Korea%20(South)&package=com.example.camera", RecsServer.lastQuery());

        // "Global" and "-1" (all categories) send no filter
        recommender.country = "Global";
        recommender.categoryId = "-1";
        recommender.refresh();
        RecsHost.waitForLoad(recommender);
        assertEquals("", RecsServer.lastQuery());
        assertEquals(3, recommender.categoryApps.size());
    }
}
