/*
 * Worker-thread job behind refresh: it fills in country and category defaults, queries the list
 * and notifies with 801 before and after.
 */
package com.pelmelix.apprecslibrary.manager;

import java.util.ArrayList;

import com.pelmelix.apprecslibrary.g.AppRecord;

class RefreshTask implements Runnable {
    final AppRecommender r;

    RefreshTask(AppRecommender r) {
        this.r = r;
    }

    @Override
    public void run() {
        if(!r.loading){
            r.finished = false;
            r.loading = true;
            r.notifyOnMainThread(801);
            QueryParams params = new QueryParams();
            if(r.country.equalsIgnoreCase("")){
                r.detectCountry();
            }
            if(!r.country.equalsIgnoreCase("Global")) { params.setCountries(r.country); }
            if(r.categoryId.equalsIgnoreCase("")){ r.resetCategory(); }
            if(!r.categoryId.equalsIgnoreCase("-1")) { params.setCategories(r.categoryId); }
            ArrayList<AppRecord> result = r.queryApps(params);
            r.loading = false;
            // When buildUrl fails, the result is a new empty list, so this check keeps the
            // previous categoryApps; otherwise fetchAppList already stored this same list.
            if(result != null && result.size() > 0) {
                r.categoryApps = result;
            }
            r.notifyOnMainThread(801);
        }
    }
}
