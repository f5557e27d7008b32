/*
 * Worker-thread job behind requestAppDetails: it loads one package's details into currentApp and
 * packageApps and notifies with 801 before and after.
 */
package com.pelmelix.apprecslibrary.manager;

class PackageLoadTask implements Runnable {
    final AppRecommender r;
    final String pckgName;

    PackageLoadTask(AppRecommender r, String pckgName) {
        this.r = r;
        this.pckgName = pckgName;
    }

    @Override
    public void run() {
        // When another load is running, the job ends here with no notification.
        if(!r.loading){
            r.loading = true;
            r.notifyOnMainThread(801);
            QueryParams params = new QueryParams();
            if(r.country.equalsIgnoreCase("")){
                r.detectCountry();
            }
            if(!r.country.equalsIgnoreCase("Global")) { params.setCountries(r.country); }
            params.setPackageName(pckgName);

            r.queryFirstApp(params);
            r.loading = false;
            r.notifyOnMainThread(801);
        }
    }
}
