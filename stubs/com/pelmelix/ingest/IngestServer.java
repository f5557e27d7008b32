// Stand-in for the usage-monitoring SDK's ingest server (IngestConfig's address): a local HTTP server that checks API keys, syncs devices and apps and keeps the uploaded logs.
package com.pelmelix.ingest;

import com.pelmelix.ingest.IngestStore.Device;
import com.pelmelix.ingest.IngestStore.AppVersion;
import com.pelmelix.m2appinsight.sdk.messages.ApiRequestMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApiResponseMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApplicationInfoMessage;
import com.pelmelix.m2appinsight.sdk.messages.SyncAppsResponseMessage;
import com.pelmelix.m2appinsight.sdk.messages.SyncDeviceResponseMessage;
import com.pelmelix.m2appinsight.sdk.messages.VerifyApiKeyResponseMessage;
import com.squareup.wire.Wire;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * Listens on the loopback address. Each route is a path under the root ("/" + name). The SDK's
 * routes take an ApiRequestMessage and answer an ApiResponseMessage with HTTP 200; a request whose
 * API key has no account, or whose device is unknown, is answered with success=false. A route
 * that throws answers HTTP 500.
 *
 * More routes join with {@link #route}: a plain HttpHandler that reads {@link #body} and
 * {@link #store()} and answers with {@link #reply}.
 */
public class IngestServer {

    /** Answers one SDK request of a known account. */
    public interface ProtoRoute {
        ApiResponseMessage.Builder answer(ApiRequestMessage request, int companyId) throws IOException;
    }

    private final HttpServer server;
    private final IngestStore store = new IngestStore();
    private final Map<String, HttpHandler> routes = new ConcurrentHashMap<>();

    /** Starts on the port (0: a free one) with the SDK's routes. */
    public IngestServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        protoRoute("verify_api_key", (request, company) -> success()
                .verify_api_key_response(new VerifyApiKeyResponseMessage.Builder().company_id(company).build()));
        protoRoute("sync_device", (request, company) -> {
            if (request.device_info == null || request.device_info.m2_id == null) return failure("No device info");
            Device device = store.syncDevice(company, request.device_info);
            return success().sync_device_response(new SyncDeviceResponseMessage.Builder().device_id(device.id).build());
        });
        protoRoute("sync_apps", (request, company) -> {
            // device_id 0 (not collecting) syncs the versions without recording them for a device
            Device device = store.device(request.device_id);
            List<ApplicationInfoMessage> answers = new ArrayList<>();
            for (ApplicationInfoMessage app : request.application_info) {
                AppVersion version = store.syncApp(device, app);
                answers.add(new ApplicationInfoMessage.Builder().id(app.id).package_name(app.package_name)
                        .application_version_id(version.id).m2_category(version.category).build());
            }
            return success().sync_apps_response(new SyncAppsResponseMessage.Builder().application_info(answers).build());
        });
        deviceRoute("process_app_data_logs", (request, device) ->
                IngestStore.add(store.appDataLogs(), device, request.application_data_logs));
        deviceRoute("process_app_events", (request, device) -> {
            if (request.application_events == null) return;
            IngestStore.add(store.usageEvents(), device, request.application_events.application_usage_events);
            IngestStore.add(store.installEvents(), device, request.application_events.application_install_events);
        });
        deviceRoute("process_battery_logs", (request, device) ->
                IngestStore.add(store.batteryLogs(), device, request.device_battery_log));
        deviceRoute("process_cpu_logs", (request, device) -> {
            if (request.system_cpu_info != null) IngestStore.add(store.cpuLogs(), device, request.system_cpu_info.system_cpu_logs);
        });
        deviceRoute("process_network_logs", (request, device) -> {
            if (request.network_info != null) store.networkLogs().add(new IngestStore.Row<>(device, request.network_info));
        });
        // the SDK sends a crash report without a device id when it has none yet
        protoRoute("process_error_reports", (request, company) -> {
            Device device = store.device(request.device_id);
            IngestStore.add(store.errorReports(), device == null ? -1 : device.id, request.error_reports);
            return success();
        });
        server.start();
    }

    private interface DeviceUpload {
        void store(ApiRequestMessage request, int deviceId);
    }

    /** An upload that needs a device of the caller's account. */
    private void deviceRoute(String path, DeviceUpload upload) {
        protoRoute(path, (request, company) -> {
            Device device = store.device(request.device_id);
            if (device == null || device.companyId != company) return failure("Unknown device");
            upload.store(request, device.id);
            return success();
        });
    }

    public void protoRoute(String path, ProtoRoute route) {
        route(path, exchange -> {
            ApiRequestMessage request = new Wire().parseFrom(body(exchange), ApiRequestMessage.class);
            Integer company = store.companyOf(request.api_key);
            ApiResponseMessage.Builder answer = company == null ? failure("invalid api key") : route.answer(request, company);
            reply(exchange, 200, "application/x-protobuf", answer.build().toByteArray());
        });
    }

    /** Adds the route, or gives an existing one this handler; returns the handler it had. */
    public HttpHandler route(String path, HttpHandler handler) {
        HttpHandler old = routes.put(path, handler);
        if (old == null) {
            server.createContext("/" + path, exchange -> {
                try {
                    routes.get(path).handle(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    reply(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
                }
            });
        }
        return old;
    }

    /** The request body, inflated when it came gzip- or zlib-compressed (the SDK labels gzip "deflate"). */
    public static byte[] body(HttpExchange exchange) throws IOException {
        byte[] bytes = readAll(exchange.getRequestBody());
        String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
        if (encoding == null || encoding.equalsIgnoreCase("identity") || encoding.isEmpty()) return bytes;
        InputStream in = new ByteArrayInputStream(bytes);
        boolean gzip = bytes.length > 1 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b;
        return readAll(gzip ? new GZIPInputStream(in) : new InflaterInputStream(in));
    }

    public static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static ApiResponseMessage.Builder success() {
        return new ApiResponseMessage.Builder().success(true);
    }

    private static ApiResponseMessage.Builder failure(String details) {
        return new ApiResponseMessage.Builder().success(false).details(details);
    }

    public IngestStore store() {
        return store;
    }

    /** The ingest root to point the SDK at, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: port, then the API keys to open accounts for. Serves the recommendations route too. */
    public static void main(String[] args) throws IOException {
        IngestServer server = new IngestServer(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) server.store().addApiKey(args[i]);
        server.route(AppRecsRoute.PATH, new AppRecsRoute(server.store()));
        server.route("q/stats", new CategoryStats(server.store()));
        server.route("battery-stats", new BatteryStats(server.store()));
        System.out.println("Ingest stand-in at " + server.url() + " with " + (args.length - 1) + " API key(s)");
    }
}
