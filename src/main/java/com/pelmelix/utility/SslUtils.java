/*
 * Sets up HTTPS connections. useTrustAllSsl gives a connection a socket factory from a freshly
 * initialized TLS context, and allowAllHostnameVerifier holds one PermissiveHostnameVerifier.
 */
package com.pelmelix.utility;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class SslUtils {
    public static void useTrustAllSsl(HttpsURLConnection con) {
        SSLContext sc;
        try {
            sc = SSLContext.getInstance("TLS");
            // Under JSSE, null key and trust managers mean the installed defaults are used. Any
            // failure is printed and the connection keeps the socket factory it already had.
            sc.init(null, (TrustManager[])null, new SecureRandom());
            con.setSSLSocketFactory(sc.getSocketFactory());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public final static HostnameVerifier allowAllHostnameVerifier = new PermissiveHostnameVerifier();
}
