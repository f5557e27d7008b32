package com.pelmelix.apprecslibrary;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A recommendations server on a free local port, answering GET .../q/app-recs?query in the
 * format of servers.txt (B) from three apps. "category=" keeps the apps of those categories,
 * "package=" the one app. Each query it gets is kept in queries.
 */
public class RecsServer {
    public static final List<String> queries = new CopyOnWriteArrayList<>();
    private static String url;

    // name, package, category_id, avg_battery, avg_data, memory_usage, battery/data/memory/usage
    // percentiles; the server lists them in this order.
    private static final Object[][] APPS = {
            {"Alpha", "com.example.alpha", 9, 3.0, 2.0, 300, 80.0, 30.0, 50.0, 90.0},
            {"Beta", "com.example.beta", 12, 1.0, 3.0, 200, 20.0, 60.0, 10.0, 40.0},
            {"Gamma", "com.example.gamma", 9, 2.0, 1.0, 100, 50.0, 50.0, 70.0, 10.0}};

    /** Starts the server once and returns its address, the value for "apprecs.url". */
    public static synchronized String url() throws Exception {
        if (url == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/q/app-recs", exchange -> {
                String query = exchange.getRequestURI().getRawQuery();
                queries.add(query == null ? "" : query);
                byte[] body = answer(query == null ? "" : query).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
            url = "http://127.0.0.1:" + server.getAddress().getPort() + "/q/app-recs?";
        }
        return url;
    }

    public static String lastQuery() {
        return queries.isEmpty() ? null : queries.get(queries.size() - 1);
    }

    private static String answer(String query) {
        try {
            JSONArray list = new JSONArray();
            for (Object[] app : APPS) {
                if (matches(query, "category", String.valueOf(app[2]))
                        && matches(query, "package", (String) app[1])) {
                    list.put(entry(app));
                }
            }
            return new JSONObject().put("app_list", list).toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static boolean matches(String query, String key, String value) {
        for (String part : query.split("&")) {
            if (part.startsWith(key + "=")) {
                return Arrays.asList(part.substring(key.length() + 1).split(",")).contains(value);
            }
        }
        return true;
    }

    private static JSONObject entry(Object[] app) throws Exception {
        String pkg = (String) app[1];
        JSONArray similar = new JSONArray();
        for (Object[] other : APPS) {
            if (other != app) {
                similar.put(new JSONObject().put("name", other[0]).put("package_name", other[1])
                        .put("url", "http://127.0.0.1/store/" + other[1])
                        .put("logo", "http://127.0.0.1/logo/" + other[1] + "=w300"));
            }
        }
        JSONObject details = new JSONObject().put("rating", 4.5).put("rating_count", 1234)
                .put("last_update", "2024-01-02").put("downloads", "1,000+")
                .put("file_size", "5M").put("similar_apps", similar)
                .put("screenshots", new JSONArray().put("http://127.0.0.1/shot/" + pkg + "/1"));
        return new JSONObject().put("url", "http://127.0.0.1/store/" + pkg)
                .put("active_devices", 5).put("name", app[0]).put("package", pkg)
                .put("avg_battery", app[3]).put("avg_data", app[4]).put("avg_dau", 1.0)
                .put("avg_run_time_front", 1.0).put("avg_run_time_increase", 0.0)
                .put("battery_usage", 1).put("category_id", app[2]).put("data_usage", 1)
                .put("developer", "http://127.0.0.1/logo/" + pkg).put("logo", "Dev " + app[0])
                .put("last_avg_dau", 1.0).put("last_avg_run_time", 1.0)
                .put("last_total_run_time_front", 1.0).put("m2_category_id", 6)
                .put("memory_usage", app[5]).put("total_devices", 7)
                .put("total_run_time_front", 10.0).put("total_run_time_front_increase", 0.0)
                .put("rank_change", 1).put("daily_usage", 30)
                .put("battery_percentile", app[6]).put("data_percentile", app[7])
                .put("memory_percentile", app[8]).put("storage_percentile", 50.0)
                .put("usage_percentile", app[9]).put("full_details", details);
    }
}
