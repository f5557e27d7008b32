package com.pelmelix.devicemonitorlibrary.service.datatransmit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.utility.HttpUtils;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Daily fetch of the app recommendation list (alarm action APP_REC_DATA_TRANSMIT). The list the
 * server returns is kept in the "DeviceMonitorAppRec" preferences.
 */
public class GetAppRecData extends Service {

	String appRecUrl = "https://api.apprecs.example/q/app-recs?";
	JSONObject appRecData;

	@Override
	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// next fetch in 24 hours
		TransmitScheduler.getInstance().setNextAppRecTransmitTime(this,
				System.currentTimeMillis() + 86400000L);
		new Thread(new AppRecDataTask(this)).start();
	}

	public void fetchAppRecData(Context context) {
		try {
			// The system property "apprecs.url" replaces appRecUrl, as in AppRecommender.
			appRecData = HttpUtils.sendJsonRequest(new URL(System.getProperty("apprecs.url", appRecUrl)), "", null, false, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void processAppRecData(Context context) {
		// A failed fetch or an answer without "app_list" keeps the list stored before.
		JSONArray appList = appRecData == null ? null : appRecData.optJSONArray("app_list");
		if (appList != null)
			TransmitScheduler.getInstance().setAppRecList(context, appList.toString());
	}
}
