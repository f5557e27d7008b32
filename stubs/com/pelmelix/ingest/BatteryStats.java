// Stand-in for the device battery statistics server (the battery screen's crowd-sourced drain and charge rates): averages of the battery logs the ingest stand-in holds.
package com.pelmelix.ingest;

import com.google.gson.JsonObject;
import com.pelmelix.m2appinsight.sdk.messages.DeviceBatteryLogMessage;
import com.pelmelix.m2appinsight.sdk.messages.NetworkInfoMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Any request (the app sends "{}") is answered with the means over every device's battery logs, in
 * %/min with the app's signs: device_drain_rate of the drain rates below 0, device_charge_rate of
 * the charge rates above 0, carrier_drain_rate of the drain rates of devices that have sent mobile
 * network logs. A mean without samples is 0.
 */
public class BatteryStats implements HttpHandler {

    private final IngestStore store;

    public BatteryStats(IngestStore store) {
        this.store = store;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Set<Integer> mobile = new HashSet<>();
        for (IngestStore.Row<NetworkInfoMessage> row : store.networkLogs()) {
            if (!row.message.mobile_network_info.isEmpty()) mobile.add(row.deviceId);
        }
        // sums and counts of drain, carrier drain and charge
        double[] sums = new double[3], counts = new double[3];
        for (IngestStore.Row<DeviceBatteryLogMessage> row : store.batteryLogs()) {
            Double drain = row.message.drain_rate, charge = row.message.charge_rate;
            if (drain != null && drain < 0) {
                sums[0] += drain;
                counts[0]++;
                if (mobile.contains(row.deviceId)) {
                    sums[1] += drain;
                    counts[1]++;
                }
            }
            if (charge != null && charge > 0) {
                sums[2] += charge;
                counts[2]++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "true");
        answer.addProperty("device_drain_rate", counts[0] == 0 ? 0 : sums[0] / counts[0]);
        answer.addProperty("carrier_drain_rate", counts[1] == 0 ? 0 : sums[1] / counts[1]);
        answer.addProperty("device_charge_rate", counts[2] == 0 ? 0 : sums[2] / counts[2]);
        IngestServer.reply(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
    }
}
