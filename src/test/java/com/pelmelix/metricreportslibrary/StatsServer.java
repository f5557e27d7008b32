package com.pelmelix.metricreportslibrary;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A stats server on a free local port: every POST gets the answer set in reply (the formats of
 * servers.txt C and D); the last request's path, X-Auth-Token header and body are kept.
 */
public class StatsServer {
    public static volatile String reply = "{}";
    public static volatile String path, token, body;
    private static String root;

    /** Starts the server once and returns its address followed by the path. */
    public static synchronized String url(String path) throws Exception {
        if (root == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                token = exchange.getRequestHeaders().getFirst("X-Auth-Token");
                StatsServer.path = exchange.getRequestURI().getPath();
                byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            });
            server.start();
            root = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return root + path;
    }
}
