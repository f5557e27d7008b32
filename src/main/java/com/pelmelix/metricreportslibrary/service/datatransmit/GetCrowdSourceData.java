/*
 * Runs as a started, unbound Android service that refreshes per-category usage statistics from a
 * remote endpoint. onCreate first moves the next transmit time 86,400,000 ms (24 hours) ahead,
 * opens the category database and then starts a thread; CrowdSourceRunnable calls
 * fetchCrowdSourceData and stops the service afterwards. The fetch posts a JSON query carrying the
 * device GUID and device type. handleResponse passes the returned data array to the store only
 * when the status field equals "200". The settings and scheduler singletons are fetched when the
 * service object is constructed.
 */
package com.pelmelix.metricreportslibrary.service.datatransmit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pelmelix.network.HttpHeader;
import com.pelmelix.m2appinsight.sdk.vo.DeviceInfo;
import com.pelmelix.metricreportslibrary.database.CrowdSourceDatabase;
import com.pelmelix.metricreportslibrary.manager2.ReportDataManager;
import com.pelmelix.metricreportslibrary.manager.ReportScheduler;
import com.pelmelix.utility.HttpUtils;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCrowdSourceData extends Service {

    ReportDataManager settings = ReportDataManager.getInstance();
    ReportScheduler alarmScheduler = ReportScheduler.getInstance();
    CrowdSourceDatabase store;

    final String logTag = "ServerNotifications";

    String statsUrl = "https://api.service.example/q/stats";

    final Long cutoffTime = System.currentTimeMillis() - 6 * 24 * 60 * 60 * 1000;//six days

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alarmScheduler.setNextTransmitTime(this, System.currentTimeMillis() + 86400000L);
        // store must be assigned before the thread starts, because handleResponse writes through
        // it on that thread.
        store = CrowdSourceDatabase.getInstance(getBaseContext());

        new Thread(new CrowdSourceRunnable(this)).start();
    }

    public void fetchCrowdSourceData(Context context) {
        try {
            // The system property "categorystats.url" replaces statsUrl, e.g. with a local server.
            URL url = new URL(System.getProperty("categorystats.url", statsUrl));

            DeviceInfo device = new DeviceInfo();
            device.load(context);

            if (device.getDeviceGuid() == null)
                device.update(context);

            HttpHeader[] headers = new HttpHeader[2];
            headers[0] = new HttpHeader("X-Auth-Token", device.getDeviceGuid());
            headers[1] = new HttpHeader("X-Env-Dev", "true");

            // set the time range
            GregorianCalendar today = new GregorianCalendar(TimeZone.getDefault());
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setCalendar(today);

            // sevenDays is the same object as today, so today and the formatter's calendar move
            // back too. 7 * 24 * 60 * 60 * 1000 = 604,800,000 fits in an int. start_date and
            // end_date both name the one day seven days back.
            GregorianCalendar sevenDays = today;
            sevenDays.setTimeInMillis(sevenDays.getTimeInMillis() - 7 * 24 * 60 * 60 * 1000);//seven days

            String date = format.format(sevenDays.getTime());
            JSONObject data = new JSONObject();
            data.put("start_date", date);
            data.put("end_date", date);
            data.put("group", "m2_category");

            JSONObject filter = new JSONObject();
            filter.put("device_type", device.getDeviceType());
            data.put("filter", filter);

            JSONArray fieldsArray = new JSONArray("[\"avg_battery\", \"avg_battery_front\", \"avg_battery_back\", \"avg_data\", \"avg_data_front\", \"avg_data_back\", \"avg_data_wifi\",\"avg_data_mobile\", \"avg_cpu\", \"avg_cpu_back\", \"avg_memory\",\"avg_storage_size\"]");
            data.put("fields", fieldsArray);

            // compress is true, but HttpUtils gzips only bodies over 860 bytes. A non-200 reply or
            // unparsable body arrives here as null.
            JSONObject response = HttpUtils.postJsonWithHeaders(url, data.toString(), headers, true);
            handleResponse(response);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleResponse(JSONObject response) throws JSONException {

        // A null response is ignored. A missing status or data field throws JSONException, which
        // the catch in fetchCrowdSourceData logs, and the service still stops.
        if (response != null) {

            String status = response.getString("status");

            if (status.equals("200")) { // success

                JSONArray data = response.getJSONArray("data");
                store.replaceCategoryData(data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
