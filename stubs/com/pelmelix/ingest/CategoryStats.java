// Stand-in for the per-category app statistics server (metric reports' daily crowd-sourced download): averages computed from the app data logs the ingest stand-in holds.
package com.pelmelix.ingest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationDataLogMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Takes {"start_date","end_date" (yyyy-MM-dd, local dates, inclusive), "filter":{"device_type"}}
 * and answers {"status":"200","data":[{"id":group, "avg_...":...}]}: over the logs dated in those
 * days from devices of that type, grouped by the report categories of the apps' store categories,
 * each field is the mean of the logs that carry its values (absent values are no sample; a field
 * without samples is 0, avg_storage_size is then left out). avg_battery and avg_data are totals
 * (foreground and background), avg_data_front is data minus back_data, avg_storage_size the sum of
 * the four sizes.
 */
public class CategoryStats implements HttpHandler {

    private static final String[] FIELDS = {"avg_battery", "avg_battery_front", "avg_battery_back", "avg_data", "avg_data_front",
            "avg_data_back", "avg_data_wifi", "avg_data_mobile", "avg_cpu", "avg_cpu_back", "avg_memory", "avg_storage_size"};

    /** Report category of store category codes 0..29 (as the app's ReportDataManager.categoryOf groups them). */
    private static final int[] GROUPS = {0, 6, 1, 8, 5, 6, 5, 3, 3, 6, 6, 6, 8, 8, 6, 2, 8, 7, 6, 8, 8, 5, 8, 4, 4, 4, 4, 4, 4, 3};

    private final IngestStore store;

    public CategoryStats(IngestStore store) {
        this.store = store;
    }

    /** The report category of a store category code: an unknown app (null) is 0, a code out of the table 9. */
    public static int groupOf(Integer code) {
        int c = code == null ? 0 : code;
        return c >= 0 && c < GROUPS.length ? GROUPS[c] : 9;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JsonObject request = new JsonParser().parse(new String(IngestServer.body(exchange), "UTF-8")).getAsJsonObject();
        long from, to;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            from = format.parse(request.get("start_date").getAsString()).getTime();
            Calendar end = Calendar.getInstance();
            end.setTime(format.parse(request.get("end_date").getAsString()));
            end.add(Calendar.DAY_OF_MONTH, 1);
            to = end.getTimeInMillis();
        } catch (ParseException e) {
            throw new IOException(e);
        }
        String deviceType = request.getAsJsonObject("filter").get("device_type").getAsString();

        // per group: sums and sample counts of each field
        Map<Integer, double[][]> groups = new TreeMap<>();
        for (IngestStore.Row<ApplicationDataLogMessage> row : store.appDataLogs()) {
            ApplicationDataLogMessage log = row.message;
            IngestStore.Device device = store.device(row.deviceId);
            if (log.date == null || log.date < from || log.date >= to || !Objects.equals(deviceType, device.info.device_type)) continue;
            IngestStore.AppVersion version = log.application_version_id == null ? null : store.appVersion(log.application_version_id);
            int group = groupOf(version == null ? null : version.category);
            if (!groups.containsKey(group)) groups.put(group, new double[2][FIELDS.length]);
            double[][] sums = groups.get(group);
            Double[] values = {sum(log.battery, log.back_battery), log.battery, log.back_battery, log.data,
                    log.back_data == null ? null : sum(log.data, -log.back_data), log.back_data, log.wifi_data,
                    log.mobile_data, log.cpu, log.back_cpu, log.memory,
                    sum(log.code_size, log.data_size, log.cache_size, log.other_size)};
            for (int i = 0; i < FIELDS.length; i++) {
                if (values[i] == null) continue;
                sums[0][i] += values[i];
                sums[1][i]++;
            }
        }

        JsonArray data = new JsonArray();
        for (Map.Entry<Integer, double[][]> group : groups.entrySet()) {
            JsonObject averages = new JsonObject();
            averages.addProperty("id", group.getKey());
            double[][] sums = group.getValue();
            for (int i = 0; i < FIELDS.length; i++) {
                if (sums[1][i] > 0) averages.addProperty(FIELDS[i], sums[0][i] / sums[1][i]);
                else if (i < FIELDS.length - 1) averages.addProperty(FIELDS[i], 0);
            }
            data.add(averages);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "200");
        answer.add("data", data);
        IngestServer.reply(exchange, 200, "application/json", answer.toString().getBytes("UTF-8"));
    }

    /** The sum, or null when a part is missing. */
    private static Double sum(Number... parts) {
        double total = 0;
        for (Number part : parts) {
            if (part == null) return null;
            total += part.doubleValue();
        }
        return total;
    }
}
