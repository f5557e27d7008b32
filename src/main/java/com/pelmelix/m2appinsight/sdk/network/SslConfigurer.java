/*
 * Builds a TLS SSLContext around a fresh PlatformTrustManager for each HTTPS connection and
 * installs its socket factory on that connection. If building the context fails, the error is
 * printed and the connection keeps the socket factory it already had.
 */
package com.pelmelix.m2appinsight.sdk.network;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class SslConfigurer {
    /**
     * Holds no state, so one instance serves every connection.
     */
    public static final HostnameVerifier platformHostnameVerifier = new PlatformHostnameVerifier();

    public static void configureTls(HttpsURLConnection connection) {
        TrustManager[] trustManagers = new TrustManager[] { new PlatformTrustManager() };

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());

            connection.setSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
