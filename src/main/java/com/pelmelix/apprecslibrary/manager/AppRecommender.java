/*
 * Fetches app recommendation lists and single-app details from a JSON HTTP endpoint and reports
 * progress through java.util.Observable. One shared instance, from getInstance, holds the query
 * state (country, categoryId) and the results (categoryApps, currentApp, packageApps). refresh and
 * requestAppDetails start threads running RefreshTask or PackageLoadTask. Those tasks build a
 * QueryParams, call queryApps or queryFirstApp, and bracket the blocking work with the loading
 * flag and two notifyOnMainThread calls. The query methods turn the parameters into a URL with
 * buildUrl, then fetchAppList or loadFirstApp parse the response into AppRecord objects.
 */
package com.pelmelix.apprecslibrary.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pelmelix.apprecslibrary.g.AppRecord;
import com.pelmelix.apprecslibrary.g.LinkInfo;
import com.pelmelix.network.HttpHeader;
import com.pelmelix.utility.HttpUtils;

public class AppRecommender extends Observable {
    /**
     * The one shared object; the constructor assigns it itself, so it is set as soon as the first
     * construction succeeds.
     */
    private static AppRecommender instance = null;
    private Context context;
    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * first calls getInstance. That call must come from the main thread for notifyOnMainThread to
     * deliver there. On a thread without a Looper this initializer throws before instance is
     * assigned, and getInstance logs it and returns null.
     */
    private Handler handler = new Handler();
    private final String baseUrl = "https://api.apprecs.example/q/app-recs?";
    /**
     * Replaced by a new list at the start of each fetchAppList call rather than cleared, so a list
     * reference handed out earlier keeps its old contents.
     */
    public ArrayList<AppRecord> categoryApps = new ArrayList<>();
    /**
     * This class only appends to it, in loadFirstApp after a record parses fully, and never clears
     * it.
     */
    public ArrayList<AppRecord> packageApps = new ArrayList<>();
    /**
     * Reset to a fresh record at the start of every loadFirstApp and swapped for the parsed record
     * only after a full parse.
     */
    public AppRecord currentApp = new AppRecord();
    /**
     * Set and cleared by the two tasks; while it is true the tasks return at once and
     * setCategoryId/setCountry drop their argument.
     */
    public boolean loading = false;
    /**
     * Set true after a null response or an IOException in fetchAppList and false once a response
     * arrives; RefreshTask clears it before each run.
     */
    public boolean finished = false;
    /**
     * Empty means not yet chosen, and the tasks then call detectCountry; "Global" makes them send
     * no country parameter.
     */
    public String country = "";
    /**
     * RefreshTask turns empty into "-1" through resetCategory, and "-1" means no category
     * parameter.
     */
    public String categoryId = "";
    public String categoryName = "";

    /**
     * Stores the context, later read by detectCountry, only when no instance exists yet; a second
     * construction throws instead.
     */
    private AppRecommender(Context context) throws Exception {
        if(instance == null) {
            this.context = context;
            instance = this;
        } else {
            throw new Exception("This is a singleton.  Only one instance should be created.");
        }
    }

    /**
     * Creates the instance on the first call only; later calls ignore their context, so the first
     * caller's context stays in use.
     */
    public static AppRecommender getInstance(Context context) {
        if(instance == null) {
            try {
                instance = new AppRecommender(context);
            } catch (Exception e) {
                Log.e("AppRec", e.toString());
                e.printStackTrace();
            }
        }
        return instance;
    }

    // Lets the helper tasks in this package mark the observable as changed.
    @Override
    protected synchronized void setChanged() {
        super.setChanged();
    }

    /**
     * Blocking list request: each "app_list" element with a non-empty "url" becomes an AppRecord
     * in categoryApps. Every element is parsed in its own try, so an element missing a required
     * key, "full_details", "similar_apps" or "screenshots" is dropped alone. For example, three
     * elements where the second lacks "developer" yield a list of two.
     */
    private void fetchAppList(URL url) {
        // Replaced first so that every early return below leaves an empty list, never results from
        // an earlier query.
        categoryApps = new ArrayList<>();
        try {
            JSONObject obj = HttpUtils.sendJsonRequest(url, "", null, false, true);
            if (obj == null){ finished = true; return; }
            finished = false;
            JSONArray ay;
            try {
                ay = obj.getJSONArray("app_list");
            } catch (JSONException e) {
                ay = null;
            }
            // A missing or empty "app_list" returns with the list empty and finished still false.
            if(ay == null){return;}
            if (ay.length() == 0){return;}
            for (int i=0, size = ay.length(); i < size; i++) {
                try {
                    JSONObject resp = ay.getJSONObject(i);
                    // This local shadows the currentApp field, so list loading never touches the
                    // record queryFirstApp returns.
                    AppRecord currentApp = new AppRecord();

                    if (!resp.getString("url").equalsIgnoreCase("") && !resp.isNull("url")) {
                        currentApp.installCount = resp.getInt("active_devices");
                        currentApp.label = resp.getString("name");
                        currentApp.packageName = resp.getString("package");
                        currentApp.category = resp.getString("url");
                        currentApp.startValue = resp.getDouble("avg_battery");
                        currentApp.endValue = resp.getDouble("avg_data");
                        currentApp.density = resp.getDouble("avg_dau");
                        currentApp.rating = resp.getDouble("avg_run_time_front");
                        currentApp.priority = resp.getDouble("avg_run_time_increase");
                        currentApp.position = resp.getInt("battery_usage");
                        currentApp.versionCode = resp.getInt("category_id");
                        currentApp.sessionCount = resp.getInt("data_usage");
                        currentApp.developer = resp.getString("developer");
                        currentApp.iconUrl = resp.getString("logo");
                        currentApp.minScore = resp.getDouble("last_avg_dau");
                        currentApp.maxScore = resp.getDouble("last_avg_run_time");
                        currentApp.averageScore = resp.getDouble("last_total_run_time_front");
                        currentApp.uptimeDays = resp.getInt("m2_category_id");
                        currentApp.foregroundSeconds = resp.getInt("memory_usage");
                        currentApp.reviewCount = resp.getInt("total_devices");
                        currentApp.ratingWeight = resp.getDouble("total_run_time_front");
                        currentApp.confidence = resp.getDouble("total_run_time_front_increase");
                        currentApp.rank = resp.getInt("rank_change");
                        currentApp.launchCount = resp.getInt("daily_usage");
                        // Truncation comes before the subtraction from 100: data_percentile 42.9
                        // gives 100 - 42 = 58.
                        currentApp.pageIndex = 100 - (int) resp.getDouble("battery_percentile");
                        currentApp.cursor = 100 - (int) resp.getDouble("data_percentile");
                        currentApp.pageSize = 100 - (int) resp.getDouble("memory_percentile");
                        // This one and the next are not subtracted from 100: storage_percentile
                        // 42.9 gives 42.
                        currentApp.retries = (int) resp.getDouble("storage_percentile");
                        currentApp.offset = (int) resp.getDouble("usage_percentile");
                        currentApp.detailsLoaded = true;
                        if(!resp.isNull("url") && !resp.getJSONObject("full_details").equals("")) {
                            JSONObject fullDetails = resp.getJSONObject("full_details");
                            // Each of these five optional fields is read only when present and not
                            // JSON null; otherwise the record keeps its default.
                            if(!fullDetails.isNull("rating")){ currentApp.share = fullDetails.getDouble("rating"); }
                            if(!fullDetails.isNull("rating_count")){ currentApp.hitCount = fullDetails.getInt("rating_count"); }
                            if(!fullDetails.isNull("last_update")){ currentApp.sourceName = fullDetails.getString("last_update"); }
                            if(!fullDetails.isNull("downloads")){ currentApp.sourceId = fullDetails.getString("downloads"); }
                            if(!fullDetails.isNull("file_size")){ currentApp.sourceUrl = fullDetails.getString("file_size"); }

                            // These two arrays are required: getJSONArray throws when a key is
                            // missing, and the catch below drops the whole record.
                            JSONArray similarApps = fullDetails.getJSONArray("similar_apps");
                            for (int j=0; j<similarApps.length(); j++) {
                                LinkInfo link = new LinkInfo();
                                JSONObject linkObj = similarApps.getJSONObject(j);
                                link.label = linkObj.getString("name");
                                link.url = linkObj.getString("package_name");
                                link.description = linkObj.getString("url");
                                link.thumbnail = linkObj.getString("logo");
                                currentApp.links.add(link);
                            }

                            JSONArray screenshots = fullDetails.getJSONArray("screenshots");
                            for (int j=0; j<screenshots.length(); j++) {
                                currentApp.keywords.add(screenshots.getString(j));
                            }
                        }
                        // Added only after every field and both arrays parsed, so the list never
                        // holds a half-filled record.
                        categoryApps.add(currentApp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            finished = true;
            Log.d("AppRec", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Blocking lookup of one package, called from PackageLoadTask's worker thread. When buildUrl
     * returns null it returns a new empty AppRecord and leaves currentApp alone; otherwise it
     * returns currentApp as loadFirstApp left it.
     */
    AppRecord queryFirstApp(QueryParams params) {
        AppRecord result;
        URL url = buildUrl(params);
        if(url == null){
            result = new AppRecord();
        } else {
            loadFirstApp(url);
            result = currentApp;
        }
        return result;
    }

    /**
     * Parses only the first "app_list" element, using the same key-to-field mapping as
     * fetchAppList. Unlike there, any JSONException, including a missing "app_list" or a missing
     * required key, aborts the whole load through the outer catch.
     */
    private void loadFirstApp(URL url) {
        currentApp = new AppRecord();

        try {
            JSONObject obj = HttpUtils.sendJsonRequest(url, "", null, false, true);
            if (obj != null) {
                JSONArray ay = obj.getJSONArray("app_list");
                // An empty list, or a first element with an empty "url", leaves currentApp as the
                // fresh record made above.
                if (ay.length() != 0) {
                    JSONObject resp = ay.getJSONObject(0);
                    AppRecord newApp = new AppRecord();

                    if (!resp.getString("url").equalsIgnoreCase("") && !resp.isNull("url")) {
                        newApp.installCount = resp.getInt("active_devices");
                        newApp.label = resp.getString("name");
                        newApp.packageName = resp.getString("package");
                        newApp.category = resp.getString("url");
                        newApp.startValue = resp.getDouble("avg_battery");
                        newApp.endValue = resp.getDouble("avg_data");
                        newApp.density = resp.getDouble("avg_dau");
                        newApp.rating = resp.getDouble("avg_run_time_front");
                        newApp.priority = resp.getDouble("avg_run_time_increase");
                        newApp.position = resp.getInt("battery_usage");
                        newApp.versionCode = resp.getInt("category_id");
                        newApp.sessionCount = resp.getInt("data_usage");
                        newApp.developer = resp.getString("developer");
                        newApp.iconUrl = resp.getString("logo");
                        newApp.minScore = resp.getDouble("last_avg_dau");
                        newApp.maxScore = resp.getDouble("last_avg_run_time");
                        newApp.averageScore = resp.getDouble("last_total_run_time_front");
                        newApp.uptimeDays = resp.getInt("m2_category_id");
                        newApp.foregroundSeconds = resp.getInt("memory_usage");
                        newApp.reviewCount = resp.getInt("total_devices");
                        newApp.ratingWeight = resp.getDouble("total_run_time_front");
                        newApp.confidence = resp.getDouble("total_run_time_front_increase");
                        newApp.rank = resp.getInt("rank_change");
                        newApp.launchCount = resp.getInt("daily_usage");
                        // As in fetchAppList, truncation happens before the subtraction. For
                        // example, battery_percentile 87.6 gives 100 - 87 = 13.
                        newApp.pageIndex = 100 - (int) resp.getDouble("battery_percentile");
                        newApp.cursor = 100 - (int) resp.getDouble("data_percentile");
                        newApp.pageSize = 100 - (int) resp.getDouble("memory_percentile");
                        newApp.retries = (int) resp.getDouble("storage_percentile");
                        newApp.offset = (int) resp.getDouble("usage_percentile");
                        newApp.detailsLoaded = true;
                        if (!resp.isNull("url") && !resp.getJSONObject("full_details").equals("")) {
                            JSONObject fullDetails = resp.getJSONObject("full_details");
                            if (!fullDetails.isNull("rating")) {
                                newApp.share = fullDetails.getDouble("rating");
                            }
                            if (!fullDetails.isNull("rating_count")) {
                                newApp.hitCount = fullDetails.getInt("rating_count");
                            }
                            if (!fullDetails.isNull("last_update")) {
                                newApp.sourceName = fullDetails.getString("last_update");
                            }
                            if (!fullDetails.isNull("downloads")) {
                                newApp.sourceId = fullDetails.getString("downloads");
                            }
                            if (!fullDetails.isNull("file_size")) {
                                newApp.sourceUrl = fullDetails.getString("file_size");
                            }

                            JSONArray similarApps = fullDetails.getJSONArray("similar_apps");
                            for (int j = 0; j < similarApps.length(); j++) {
                                LinkInfo link = new LinkInfo();
                                JSONObject linkObj = similarApps.getJSONObject(j);
                                link.label = linkObj.getString("name");
                                link.url = linkObj.getString("package_name");
                                link.description = linkObj.getString("url");
                                link.thumbnail = linkObj.getString("logo");
                                newApp.links.add(link);
                            }

                            JSONArray screenshots = fullDetails.getJSONArray("screenshots");
                            for (int j = 0; j < screenshots.length(); j++) {
                                newApp.keywords.add(screenshots.getString(j));
                            }
                        }
                        // packageApps and currentApp change only after the full parse, in this
                        // order.
                        packageApps.add(newApp);
                        currentApp = newApp;
                    }
                }
            } else {
                currentApp.detailsLoaded = false;
            }
        } catch (JSONException | IOException e) {
            // currentApp is still the fresh record made at the top, because it is only replaced
            // after all parsing succeeds. So detailsLoaded=false marks an empty result.
            currentApp.detailsLoaded = false;
            Log.d("AppRec", e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Appends the non-empty QueryParams fragments to the base URL without encoding them. Country
     * and filter each get a trailing "&"; category and package get none, and the tasks here set
     * only one of the two. For example, "country=Germany" plus "category=5" gives
     * "?country=Germany&category=5", and the country alone gives "?country=Germany&". A malformed
     * URL is logged and null is returned, and both query methods check for it.
     */
    private URL buildUrl(QueryParams params) {
        URL url = null;
        String catParam = params.getCategory();
        String countryParam = params.getCountry();
        String filterParam = params.getExtraFilter();
        String packageParam = params.getPackageName();

        String urlParams = "";
        if(!countryParam.isEmpty()) { urlParams = countryParam + "&"; }
        if(!filterParam.isEmpty()) { urlParams += filterParam + "&"; }
        if(!catParam.isEmpty()) { urlParams += catParam; }
        if(!packageParam.isEmpty()) { urlParams += packageParam; }

        try {
            // The system property "apprecs.url" replaces baseUrl, e.g. with a local server.
            url = new URL(System.getProperty("apprecs.url", baseUrl) + urlParams);

        } catch (MalformedURLException e) {
            Log.d("AppRec", e.toString());
            e.printStackTrace();
        }
        return url;
    }

    // Maps the device locale's country code to the country name the API expects.
    final void detectCountry() {
        // An empty or unlisted country code falls through to "Global".
        String current = context.getResources().getConfiguration().locale.getCountry();
        if(current.equalsIgnoreCase("AU")) {
            country = "Australia";
        } else if(current.equalsIgnoreCase("BR")) {
            country = "Brazil";
        } else if(current.equalsIgnoreCase("CA")) {
            country = "Canada";
        } else if(current.equalsIgnoreCase("FR")) {
            country = "France";
        } else if(current.equalsIgnoreCase("DE")) {
            country = "Germany";
        } else if(current.equalsIgnoreCase("CN")) {
            country = "China";
        } else if(current.equalsIgnoreCase("IN")) {
            country = "India";
        } else if(current.equalsIgnoreCase("IT")) {
            country = "Italy";
        } else if(current.equalsIgnoreCase("JP")) {
            country = "Japan";
        } else if(current.equalsIgnoreCase("KR")) {
            // The space is written as %20 because buildUrl puts the value into the URL unencoded;
            // getCountries uses the same spelling.
            country = "Korea%20(South)";
        } else if(current.equalsIgnoreCase("MX")) {
            country = "Mexico";
        } else if(current.equalsIgnoreCase("NL")) {
            country = "Netherlands";
        } else if(current.equalsIgnoreCase("PL")) {
            country = "Poland";
        } else if(current.equalsIgnoreCase("RU")) {
            country = "Russia";
        } else if(current.equalsIgnoreCase("ES")) {
            country = "Spain";
        } else if(current.equalsIgnoreCase("TW")) {
            country = "Taiwan";
        } else if(current.equalsIgnoreCase("TR")) {
            country = "Turkey";
        } else if(current.equalsIgnoreCase("GB")) {
            country = "UK";
        } else if(current.equalsIgnoreCase("UA")) {
            country = "Ukraine";
        } else if(current.equalsIgnoreCase("US")) {
            country = "United%20States";
        } else {
            country = "Global";
        }
    }

    /**
     * Sets "-1", which RefreshTask treats as no category filter, with the name "All".
     */
    final void resetCategory() {
        categoryId = "-1";
        categoryName = "All";
    }

    /**
     * Blocking list query used by RefreshTask. It returns the same list object fetchAppList stored
     * in categoryApps, or, when buildUrl returns null, a new empty list with categoryApps left
     * unchanged.
     */
    public ArrayList<AppRecord> queryApps(QueryParams queryParams) {
        ArrayList<AppRecord> results;
        URL url = buildUrl(queryParams);
        if(url == null){
            results = new ArrayList<>();
        } else {
            fetchAppList(url);
            results = categoryApps;
        }
        return results;
    }

    /**
     * Starts a new thread on every call; while a load is running the task sees loading set and
     * exits with no work and no notification.
     */
    public void refresh() {
        new Thread(new RefreshTask(this)).start();
    }

    /**
     * Notifies directly when already on the main thread; otherwise it posts NotifyTask to handler,
     * which runs on the thread the handler was built on.
     */
    public void notifyOnMainThread(Object result) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread())
        {
            // setChanged must come first because Observable.notifyObservers does nothing unless
            // the changed flag is set, and it clears the flag again.
            setChanged();
            notifyObservers(result);
        } else {
            handler.post(new NotifyTask(this, result));
        }
    }

    /**
     * Runs PackageLoadTask on a new thread; observers are notified when it starts and ends, and
     * the result is read from currentApp.
     */
    public void requestAppDetails(String pckgName) {
        new Thread(new PackageLoadTask(this, pckgName)).start();
    }

    /**
     * Returns the same 20 names detectCountry can produce, except "Global", in the same encoded
     * form, so any entry can be passed to setCountry.
     */
    public ArrayList<String> getCountries() {
        ArrayList<String> countries = new ArrayList<>();
        countries.add("United%20States");
        countries.add("Germany");
        countries.add("Japan");
        countries.add("Italy");
        countries.add("Spain");
        countries.add("UK");
        countries.add("Brazil");
        countries.add("Russia");
        countries.add("India");
        countries.add("France");
        countries.add("Taiwan");
        countries.add("Canada");
        countries.add("Korea%20(South)");
        countries.add("China");
        countries.add("Australia");
        countries.add("Mexico");
        countries.add("Poland");
        countries.add("Netherlands");
        countries.add("Ukraine");
        countries.add("Turkey");
        return countries;
    }

    /**
     * While loading is true the value is dropped, not queued, and no refresh starts; otherwise it
     * is stored and a refresh runs with it.
     */
    public void setCategoryId(String categoryId) {
        if(!loading){
            this.categoryId = categoryId;
            refresh();
        }
    }

    /**
     * Same rule as setCategoryId: ignored during a load, otherwise stored and followed by a
     * refresh.
     */
    public void setCountry(String country) {
        if(!loading){
            this.country = country;
            refresh();
        }
    }
}
