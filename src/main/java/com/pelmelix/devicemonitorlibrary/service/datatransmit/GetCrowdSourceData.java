/*
 * Started service that fetches battery drain and charge rates from a server once per start.
 * onCreate sets up the shared battery and memory models, books the next transmit a day ahead,
 * opens the crowd-source database and starts a CrowdSourceTask thread, which calls
 * fetchCrowdSourceData and then stops the service. fetchCrowdSourceData posts an empty JSON object
 * and hands the reply to applyDrainRates, which copies nonzero rates into the battery model and
 * saves them to the database.
 */
package com.pelmelix.devicemonitorlibrary.service.datatransmit;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pelmelix.cleaner.model.BatteryPowerModel;
import com.pelmelix.cleaner.model.MemoryUsageModel;
import com.pelmelix.devicemonitorlibrary.database.CrowdSourceDatabase;
import com.pelmelix.devicemonitorlibrary.data.BattDrainRate;
import com.pelmelix.devicemonitorlibrary.scheduler.TransmitScheduler;
import com.pelmelix.utility.HttpUtils;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCrowdSourceData extends Service {

	final String tag = "ServerNotifications";
	String batteryStatsUrl = "https://data.vendor.example/dataTrans/main/utility/getDeviceBatteryStats.php";
	String statsUrl = "https://stats.vendor.example/q/stats";
	// six days ago
	final Long cutoffTime = System.currentTimeMillis() - (36 * 4) * 60 * 60 * 1000;

	CrowdSourceDatabase publisher;
	BatteryPowerModel statsStore;
	MemoryUsageModel dataStore;

	@Override
	public IBinder onBind(Intent paramIntent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		statsStore = BatteryPowerModel.getInstance(this);
		dataStore = MemoryUsageModel.getInstance(this);
		// next transmit in 24 hours
		TransmitScheduler.getInstance().setNextDataTransmitTime(this,
				System.currentTimeMillis() + 86400000L);
		publisher = CrowdSourceDatabase.getInstance(getBaseContext());
		// Started last so that statsStore and publisher, which the task and applyDrainRates read,
		// are already assigned.
		new Thread(new CrowdSourceTask(this)).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	public void fetchCrowdSourceData(Context paramContext) {

		JSONObject json = new JSONObject();

		try {
			// The system property "batterystats.url" replaces batteryStatsUrl, e.g. with a local server.
			JSONObject responseStr = HttpUtils.postJson(new URL(System.getProperty("batterystats.url", this.batteryStatsUrl)), json.toString(), Boolean.valueOf(true));
			// Any failure in the URL, the request or JSON parsing is caught below and only
			// printed, so the task still goes on to stop the service.
			applyDrainRates(responseStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void applyDrainRates(JSONObject paramJSONObject)
			throws JSONException {
		// getString throws JSONException when success is missing; any value other than the string
		// false goes on.
		if (paramJSONObject.getString("success").equals("false"))
			return;
		double deviceDrainRate = paramJSONObject.getDouble("device_drain_rate");
		double carrierDrainRate = paramJSONObject.getDouble("carrier_drain_rate");
		double chargeRate = paramJSONObject.getDouble("device_charge_rate");
		// A reply of 0, 0 and 0 leaves the stored rates untouched, while 0.5, 0 and 0 is applied
		// and saved.
		if ((deviceDrainRate == 0) && (carrierDrainRate == 0) && (chargeRate == 0))
			return;
		this.statsStore.batteryInfo.deviceDrainRate = deviceDrainRate;
		this.statsStore.batteryInfo.carrierDrainRate = carrierDrainRate;
		this.statsStore.batteryInfo.chargeRate = chargeRate;
		BattDrainRate rate = new BattDrainRate(deviceDrainRate, carrierDrainRate, chargeRate);
		this.publisher.saveBattDrainRate(rate);
	}

}
