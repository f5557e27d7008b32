// Stand-in for the app-recommendations server (AppRecommender's address): a route of the ingest stand-in that answers from the uploaded app data logs joined with the store details in app-catalog.json.
package com.pelmelix.ingest;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationDataLogMessage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GET q/app-recs?[country=C&][category=ids][package=pkg] answers {"app_list":[...]}. An app is
 * listed when it is in the catalog and has uploaded logs; "category=" keeps the apps of those
 * store categories (ids comma-separated), "package=" that one app. The country narrows nothing:
 * the uploads carry no country.
 * <p>
 * Per app, over the logs of all devices: total_devices sent any, active_devices sent one in the
 * last 7 days; avg_battery = mean(battery + back_battery), avg_data = mean(data), memory_usage =
 * mean(memory), over the logs that carry the value. Front run time of the last 7 days
 * (total_run_time_front; per active device: avg_run_time_front) and of the 7 before (last_*),
 * *_increase = this week minus last; avg_dau = device-days with a log in the week / 7. The list
 * goes by this week's front run time, most first; rank_change = last week's place minus this
 * week's (0 if unused last week). Percentiles, among the apps of the categories asked:
 * 100 * (apps below + half the apps equal, itself included) / apps, high = heavy battery, data,
 * memory, storage use or much front run time (usage); daily_usage = the battery percentile.
 * battery_usage/data_usage = place in ascending battery/data order. Store category, name,
 * developer and details come from the catalog; image and store addresses are on this server.
 */
public class AppRecsRoute implements HttpHandler {

    public static final String PATH = "q/app-recs";
    /** Read from the working directory, the tree's root. */
    public static final String CATALOG = "stubs/com/pelmelix/ingest/app-catalog.json";
    private static final long DAY = 86400000L;
    private static final long WEEK = 7 * DAY;

    /** One app's entry in the catalog. */
    static class StoreApp {
        String name, developer, downloads, last_update, file_size;
        int category, screenshots;
        Double rating;
        Integer rating_count;
        List<String> similar;
    }

    /** One app's logs, summed. */
    private static class Usage {
        final Set<Integer> devices = new HashSet<>(), active = new HashSet<>(), lastActive = new HashSet<>();
        final Set<String> days = new HashSet<>(), lastDays = new HashSet<>();
        final List<Double> battery = new ArrayList<>(), data = new ArrayList<>(), memory = new ArrayList<>(),
                storage = new ArrayList<>();
        long front, lastFront;

        void add(int device, ApplicationDataLogMessage log, long now) {
            devices.add(device);
            long frontRunTime = log.front_run_time == null ? 0 : log.front_run_time;
            if (now - log.date < WEEK) {
                active.add(device);
                days.add(device + "/" + log.date / DAY);
                front += frontRunTime;
            } else if (now - log.date < 2 * WEEK) {
                lastActive.add(device);
                lastDays.add(device + "/" + log.date / DAY);
                lastFront += frontRunTime;
            }
            if (log.battery != null) battery.add(log.battery + or0(log.back_battery));
            if (log.data != null) data.add(log.data);
            if (log.memory != null) memory.add(log.memory);
            if (log.code_size != null) {
                storage.add((double) log.code_size + or0(log.data_size) + or0(log.cache_size) + or0(log.other_size));
            }
        }
    }

    private final IngestStore store;
    private final Map<String, StoreApp> catalog;

    public AppRecsRoute(IngestStore store) throws IOException {
        this.store = store;
        try (Reader in = new InputStreamReader(new FileInputStream(CATALOG), "UTF-8")) {
            catalog = new Gson().fromJson(in, new TypeToken<Map<String, StoreApp>>() {}.getType());
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            if (part.contains("=")) query.put(part.substring(0, part.indexOf('=')), part.substring(part.indexOf('=') + 1));
        }
        List<String> categories = query.containsKey("category") ? Arrays.asList(query.get("category").split(",")) : null;
        long now = System.currentTimeMillis();
        Map<String, Usage> apps = new HashMap<>();
        for (IngestStore.Row<ApplicationDataLogMessage> row : store.appDataLogs()) {
            String pkg = row.message.application_package_name;
            StoreApp app = catalog.get(pkg);
            if (app == null || categories != null && !categories.contains(String.valueOf(app.category))) continue;
            if (!apps.containsKey(pkg)) apps.put(pkg, new Usage());
            apps.get(pkg).add(row.deviceId, row.message, now);
        }

        List<String> order = new ArrayList<>(apps.keySet());
        order.sort((a, b) -> Long.compare(apps.get(b).front, apps.get(a).front));
        List<String> lastOrder = new ArrayList<>();
        for (String pkg : order) if (apps.get(pkg).lastFront > 0) lastOrder.add(pkg);
        lastOrder.sort((a, b) -> Long.compare(apps.get(b).lastFront, apps.get(a).lastFront));
        Map<String, Double> battery = new HashMap<>(), data = new HashMap<>(), memory = new HashMap<>(),
                storage = new HashMap<>(), usage = new HashMap<>();
        for (String pkg : order) {
            Usage u = apps.get(pkg);
            battery.put(pkg, mean(u.battery));
            data.put(pkg, mean(u.data));
            memory.put(pkg, mean(u.memory));
            storage.put(pkg, mean(u.storage));
            usage.put(pkg, (double) u.front);
        }

        String root = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        List<Map<String, Object>> list = new ArrayList<>();
        for (String pkg : order) {
            if (query.containsKey("package") && !query.get("package").equals(pkg)) continue;
            Usage u = apps.get(pkg);
            StoreApp app = catalog.get(pkg);
            double batteryPercentile = percentile(battery.get(pkg), battery.values());
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("url", root + "store/" + pkg);
            entry.put("active_devices", u.active.size());
            entry.put("name", app.name);
            entry.put("package", pkg);
            entry.put("avg_battery", battery.get(pkg));
            entry.put("avg_data", data.get(pkg));
            entry.put("avg_dau", u.days.size() / 7.0);
            entry.put("avg_run_time_front", perDevice(u.front, u.active));
            entry.put("avg_run_time_increase", perDevice(u.front, u.active) - perDevice(u.lastFront, u.lastActive));
            entry.put("battery_usage", 1 + (int) below(battery.get(pkg), battery.values(), 0));
            entry.put("category_id", app.category);
            entry.put("data_usage", 1 + (int) below(data.get(pkg), data.values(), 0));
            entry.put("developer", app.developer);
            entry.put("logo", root + "img/" + pkg + "=w300");
            entry.put("last_avg_dau", u.lastDays.size() / 7.0);
            entry.put("last_avg_run_time", perDevice(u.lastFront, u.lastActive));
            entry.put("last_total_run_time_front", (double) u.lastFront);
            entry.put("m2_category_id", app.category);
            entry.put("memory_usage", (int) (double) memory.get(pkg));
            entry.put("total_devices", u.devices.size());
            entry.put("total_run_time_front", (double) u.front);
            entry.put("total_run_time_front_increase", (double) (u.front - u.lastFront));
            entry.put("rank_change", u.lastFront > 0 ? lastOrder.indexOf(pkg) - order.indexOf(pkg) : 0);
            entry.put("daily_usage", (int) batteryPercentile);
            entry.put("battery_percentile", batteryPercentile);
            entry.put("data_percentile", percentile(data.get(pkg), data.values()));
            entry.put("memory_percentile", percentile(memory.get(pkg), memory.values()));
            entry.put("storage_percentile", percentile(storage.get(pkg), storage.values()));
            entry.put("usage_percentile", percentile(usage.get(pkg), usage.values()));
            entry.put("full_details", details(app, pkg, root));
            list.add(entry);
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("app_list", list);
        IngestServer.reply(exchange, 200, "application/json", new Gson().toJson(answer).getBytes("UTF-8"));
    }

    private Map<String, Object> details(StoreApp app, String pkg, String root) {
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("rating", app.rating);
        details.put("rating_count", app.rating_count);
        details.put("last_update", app.last_update);
        details.put("downloads", app.downloads);
        details.put("file_size", app.file_size);
        List<Map<String, String>> similar = new ArrayList<>();
        for (String other : app.similar) {
            Map<String, String> link = new LinkedHashMap<>();
            link.put("name", catalog.get(other).name);
            link.put("package_name", other);
            link.put("url", root + "store/" + other);
            link.put("logo", root + "img/" + other + "=w300");
            similar.add(link);
        }
        details.put("similar_apps", similar);
        List<String> screenshots = new ArrayList<>();
        for (int i = 1; i <= app.screenshots; i++) screenshots.add(root + "img/" + pkg + "/" + i);
        details.put("screenshots", screenshots);
        return details;
    }

    /** 0 for an app with no such value. */
    private static double mean(List<Double> values) {
        double sum = 0;
        for (double value : values) sum += value;
        return values.isEmpty() ? 0 : sum / values.size();
    }

    private static double perDevice(long total, Set<Integer> devices) {
        return devices.isEmpty() ? 0 : (double) total / devices.size();
    }

    /** How many values are below value, each equal one (the value itself too) counting as equalWeight. */
    private static double below(double value, Collection<Double> values, double equalWeight) {
        double count = 0;
        for (double other : values) count += other < value ? 1 : other == value ? equalWeight : 0;
        return count;
    }

    private static double percentile(double value, Collection<Double> values) {
        return 100 * below(value, values, 0.5) / values.size();
    }

    private static double or0(Number value) {
        return value == null ? 0 : value.doubleValue();
    }
}
