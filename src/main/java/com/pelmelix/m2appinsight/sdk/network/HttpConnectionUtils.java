/*
 * Builds protobuf API requests, POSTs them to the server and returns the parsed protobuf reply.
 * createRequestBuilder stamps a request with the SDK version, company id and API key from
 * SdkModel. sendMessage serializes the message and passes the bytes to sendBytes. sendBytes opens
 * an HTTPS connection set up by openSecureConnection, or a plain HTTP one, compresses large
 * bodies, writes them and reads the reply through readResponse. Callers get null for any non-200
 * status or unparseable body, a failure response for unsupported URL schemes, and IOException for
 * I/O errors.
 */
package com.pelmelix.m2appinsight.sdk.network;

import android.annotation.SuppressLint;

import com.pelmelix.m2appinsight.sdk.messages.ApiRequestMessage;
import com.pelmelix.m2appinsight.sdk.messages.ApiResponseMessage;
import com.pelmelix.m2appinsight.sdk.model.SdkModel;
import com.pelmelix.m2appinsight.sdk.utility.AppLogger;
import com.squareup.wire.Wire;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class HttpConnectionUtils {
    /**
     * Fills in the fields that every request shares. The company id and API key come from the
     * shared model, so they must be set before building for the request to carry them.
     */
    public static ApiRequestMessage.Builder createRequestBuilder() {
        ApiRequestMessage.Builder requestBuilder = new ApiRequestMessage.Builder();
        SdkModel model = SdkModel.getInstance();

        requestBuilder.version("2.3.0.6")
                .company_id(model.companyId).api_key(model.getApiKey()).version_code(40);

        return requestBuilder;
    }

    public static ApiResponseMessage sendMessage(URL url, ApiRequestMessage message) throws IOException {
        byte[] byteArray = message.toByteArray();
        return sendBytes(url, byteArray, ContentType.PROTOCOL_BUFFERS);
    }

    @SuppressLint("NewApi")
    public static ApiResponseMessage sendBytes(URL url, byte[] byteArray, ContentType contentType) throws IOException {
        HttpURLConnection connection;

        // Scheme matching ignores case. Any scheme other than http or https returns a built
        // failure response without touching the network.
        if(url.getProtocol().equalsIgnoreCase("https")) {
            connection = openSecureConnection(url);
        }
        else if(url.getProtocol().equalsIgnoreCase("http")) {
            connection = (HttpURLConnection) url.openConnection();
        }
        else {
            return new ApiResponseMessage.Builder().success(false).details("Invalid URL protocol").build();
        }

        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");

        // These calls run after openSecureConnection's setup, so for HTTPS the Content-Type set
        // here replaces the application/json value that configureConnection set.
        connection.setRequestProperty("Accept-Encoding", "");
        connection.setRequestProperty("Content-Type", contentType.toString());

        AppLogger.debug("HttpURLConnectionUtils", "ByteArray Size: " + byteArray.length);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // Bodies longer than 860 bytes are gzip-compressed into bos, so a 2000-byte message is
        // sent compressed while an 800-byte one is copied unchanged. Content-Length is then taken
        // from bos, so it matches the bytes actually sent.
        if (byteArray.length > 860) {
            connection.setRequestProperty("Content-Encoding", "deflate");

            GZIPOutputStream gos = new GZIPOutputStream(bos);
            gos.write(byteArray);
            gos.flush();
            gos.close();
        } else {
            connection.setRequestProperty("Content-Encoding", "identity");
            bos.write(byteArray, 0, byteArray.length);
        }

        connection.setRequestProperty("Content-Length", Integer.toString(bos.toByteArray().length));
        ApiResponseMessage responseMessage;
        // The finally block disconnects even when writing or reading throws, and the exception
        // still reaches the caller.
        try {
            bos.writeTo(connection.getOutputStream());

            bos.flush();
            bos.close();

            responseMessage = readResponse(connection);
        } finally {
            connection.disconnect();
        }

        return responseMessage;
    }

    public static HttpsURLConnection openSecureConnection(URL url) throws IOException {
        HttpsURLConnection connection;

        // The cast holds because sendBytes calls this only for https URLs, for which
        // openConnection returns an HttpsURLConnection.
        connection = (HttpsURLConnection) url.openConnection();

        configureConnection(connection);
        // Installs a socket factory built around PlatformTrustManager, then a hostname verifier
        // that defers to the platform default.
        SslConfigurer.configureTls(connection);
        connection.setHostnameVerifier(SslConfigurer.platformHostnameVerifier);

        return connection;
    }

    private static void configureConnection(HttpURLConnection connection) throws ProtocolException {
        // A chunk length of 0 asks HttpURLConnection to use its default chunk size, so the body is
        // streamed in chunks rather than buffered whole.
        connection.setChunkedStreamingMode(0);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");

        connection.setRequestProperty("charset", "utf-8");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
    }

    /**
     * Parse the response from the API server
     *
     * @param connection Connection object that contains the response
     * @return ApiResponseMessage generated from the response, or null if the response is an error or invalid
     */
    private static ApiResponseMessage readResponse(HttpURLConnection connection) throws IOException {
        int responseCode = connection.getResponseCode();

        // Any status other than exactly 200, including other 2xx codes such as 204, is treated as
        // an error and yields null.
        if (responseCode != 200) {
            boolean warn = true;

            // 502, 504 and 408 are logged with warn set to false; every other non-200 code is
            // logged with warn set to true.
            switch (responseCode) {
                case 502: // Bad Gateway
                case 504: // Gateway Timeout
                    warn = false;
                    break;
                case 408: // Request Timeout
                    warn = false;
                    break;
            }

            AppLogger.error("HttpURLConnectionUtils", "Bad Response Code",
                    connection.getURL().toString() + " - " + connection.getResponseCode() + " - "
                            + connection.getResponseMessage(), warn);
            return null;
        } else {
            ApiResponseMessage responseMessage = null;

            ByteArrayBuffer baf = new ByteArrayBuffer(50);
            BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
            byte[] buffer = new byte[512];

            int bytesRead;

            // Reads the whole body in 512-byte chunks into a growable buffer until end of stream,
            // so the parser sees the complete message.
            while (true) {
                bytesRead = bis.read(buffer);

                if (bytesRead == -1) {
                    break;
                }

                baf.append(buffer, 0, bytesRead);
            }

            bis.close();

            Wire parser = new Wire();

            // An Exception while parsing returns null at once. An Error is logged and falls
            // through, and because responseMessage is still null the result is null too.
            try {
                responseMessage = parser.parseFrom(baf.toByteArray(), ApiResponseMessage.class);
            } catch (Exception e) {
                AppLogger.error("HttpURLConnectionUtils", "Exception Parsing Response", connection.getURL().toString() +
                        " - " + connection.getResponseCode() + " - " + e.getMessage());
                return null;
            } catch (Error e) {
                AppLogger.error("HttpURLConnectionUtils", "Error Parsing Response", connection.getURL().toString() +
                        " - " + connection.getResponseCode() + " - " + e.getMessage());
            }

            return responseMessage;
        }
    }

}
