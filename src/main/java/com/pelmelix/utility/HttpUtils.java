/*
 * Opens and configures plain or TLS HttpURLConnection objects for GET and POST, sends JSON bodies
 * and turns replies into strings or JSONObjects. Each send method picks the secure or plain opener
 * from the URL protocol and applies caller headers over the defaults. It writes the body,
 * gzip-wrapped when compress is set and the body exceeds 860 bytes, then reads the reply through
 * readResponse and disconnects. Non-200 replies do not throw: readResponse turns them into an
 * "error - <code>" string, which the JSON methods fail to parse and return as null.
 */
package com.pelmelix.utility;

import android.util.Log;

import com.pelmelix.network.HttpHeader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    /**
     * Issues a GET with the shared GET settings and returns the body text, or "error - <code>" for
     * any status other than 200.
     */
    public static String getResponseString(URL url, Boolean isDebug) throws IOException {

        String responseString;

        HttpURLConnection connection;

        if (url.getProtocol().equalsIgnoreCase("https")) {

            connection = openSecureGetConnection(url);

        } else { // indicates that the url is from http protocol

            connection = openGetConnection(url);
        }

        responseString = readResponse(connection);
        connection.disconnect();

        return responseString;
    }

    /**
     * The cast assumes an https URL. The send methods call this only after checking the protocol;
     * an http URL here would throw ClassCastException.
     */
    public static HttpsURLConnection openSecurePostConnection(URL url) throws IOException {

        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        configurePostConnection(connection);

        return connection;
    }

    public static JSONObject postJson(URL url, String jsonString, Boolean compress) throws IOException {
        return postJsonWithHeaders(url, jsonString, null, compress);
    }

    public static JSONObject postJsonWithHeaders(URL url, String jsonString,
                                                 HttpHeader[] headers, Boolean compress)
            throws IOException {

        HttpURLConnection connection;

        if (url.getProtocol().equalsIgnoreCase("https")) {

            connection = openSecurePostConnection(url);

        } else { // indicates that the url is from http protocol

            connection = openPostConnection(url);
        }

        if (headers != null) {

            for (HttpHeader header : headers) {
                // Caller headers are applied after the defaults, so a header with the same name,
                // such as Content-Type, replaces the default value.
                connection.setRequestProperty(header.getName(), header.getValue());
            }
        }

        OutputStreamWriter writer;

        // The size test counts bytes in the platform default charset. The plain branch writes
        // through an OutputStreamWriter using that same default charset.
        byte[] jsonByte = jsonString.getBytes();

        String responseString;
        try {
        // Example: a 500-byte body is written as plain text even with compress true, while a
        // 2,000-byte body goes through gzip. A null compress throws on unboxing.
        if (compress && jsonByte.length > 860) {

            connection.setRequestProperty("Content-encoding", "deflate");
            connection.setRequestProperty("Content-type", "application/octet-stream");

            GZIPOutputStream outputStream = new GZIPOutputStream(connection.getOutputStream());

            outputStream.write(jsonByte);
            outputStream.flush();
            // close() writes the gzip trailer, so it has to run before readResponse asks for the
            // status.
            outputStream.close();

        } else { // otherwise send the String uncompressed

            writer = new OutputStreamWriter(connection.getOutputStream());
            writer.write(jsonString);
            writer.flush();
            writer.close();
        }

            responseString = readResponse(connection);
        } finally {
            // This runs even when writing or reading throws, so the connection is released before
            // the IOException reaches the caller.
            connection.disconnect();
        }

        JSONObject returnJson = null;
        try {
            // An "error - <code>" string or an empty body is not valid JSON, so this path logs and
            // returns null, and callers must check for null.
            returnJson = new JSONObject(responseString);
        } catch (JSONException jsonException) {
            Log.e("HttpURLConnectionUtils", jsonException.getMessage());
            jsonException.printStackTrace();
        }
        return returnJson;
    }

    /**
     * Works like postJsonWithHeaders, but useGet true opens a GET connection, and an empty
     * jsonString writes no body at all.
     */
    public static JSONObject sendJsonRequest(URL url, String jsonString,
                                              HttpHeader[] headers, Boolean compress, Boolean useGet)
            throws IOException {

        HttpURLConnection connection;

        if (url.getProtocol().equalsIgnoreCase("https")) {

            if (!useGet)
                connection = openSecurePostConnection(url);
            else
                connection = openSecureGetConnection(url);

        } else { // indicates that the url is from http protocol

            if (!useGet)
                connection = openPostConnection(url);
            else
                connection = openGetConnection(url);
        }

        if (headers != null) {

            for (HttpHeader header : headers) {
                connection.setRequestProperty(header.getName(), header.getValue());
            }
        }

        OutputStreamWriter writer;

        byte[] jsonByte = jsonString.getBytes();

        // An empty string has 0 bytes, so it never takes the gzip branch and always reaches the
        // length check below.
        if (compress && jsonByte.length > 860) {

            connection.setRequestProperty("Content-encoding", "deflate");
            connection.setRequestProperty("Content-type", "application/octet-stream");

            GZIPOutputStream outputStream = new GZIPOutputStream(connection.getOutputStream());

            outputStream.write(jsonByte);
            outputStream.flush();
            outputStream.close();

        } else { // otherwise send the String uncompressed

            // only push string if length > 0
            if (jsonString.length() > 0) {
                writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(jsonString);
                writer.flush();
                writer.close();
            }
        }

        String responseString = readResponse(connection);
        connection.disconnect();

        JSONObject returnJson = null;
        try {
            returnJson = new JSONObject(responseString);
        } catch (JSONException jsonException) {
            Log.e("HttpURLConnectionUtils", jsonException.getMessage());
            jsonException.printStackTrace();
        }
        return returnJson;
    }

    private static void configureGetConnection(HttpURLConnection connection) {

        // Read timeout is 360,000 ms (6 minutes) and connect timeout 10,000 ms (10 s). A GET sends
        // no body, so no streaming mode is set.
        connection.setReadTimeout(360000);
        connection.setConnectTimeout(10000);
        connection.setUseCaches(false);

        connection.setRequestProperty("charset", "utf-8");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
    }

    public static HttpURLConnection openPostConnection(URL url) throws IOException {

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        configurePostConnection(connection);

        return connection;
    }

    /**
     * Chunked streaming with 0 selects the default chunk size, so the body is streamed without a
     * declared length. This mode, doOutput and the method must be set before connecting, which the
     * openers do right after openConnection. The timeouts match the GET settings.
     */
    private static void configurePostConnection(HttpURLConnection connection) throws ProtocolException {

        connection.setReadTimeout(360000);
        connection.setConnectTimeout(10000);
        connection.setChunkedStreamingMode(0);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");

        connection.setRequestProperty("charset", "utf-8");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
    }

    private static String readResponse(HttpURLConnection connection) throws IOException {

        StringBuilder sb = new StringBuilder();

        // getResponseCode sends the request if needed and reads the status. Only exactly 200 gets
        // its body read, so 201 or 204 count as errors here.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

            // The buffer holds 8,192 chars. readLine drops line breaks, so a multi-line reply is
            // joined into one string, which JSON parsing tolerates.
            BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()), 8 * 1024);
            String line = null;
            try {
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                br.close();
            }

        } else {

            Log.e("HttpURLConnectionUtils", connection.getURL().toString() +
                    " - " + connection.getResponseCode() + " - " + connection.getResponseMessage());

            // Example: a 404 logs the URL, code and message, and the method returns "error - 404";
            // the error body itself is not read.
            sb.append("error - " + connection.getResponseCode());

        }
        return sb.toString();
    }

    public static HttpsURLConnection openSecureGetConnection(URL url) throws IOException {

        HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
        configureGetConnection(connection);

        return connection;
    }

    public static HttpURLConnection openGetConnection(URL url) throws IOException {

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        configureGetConnection(connection);

        return connection;
    }
}
