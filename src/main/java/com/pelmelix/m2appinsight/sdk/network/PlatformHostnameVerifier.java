/*
 * SslConfigurer shares one instance of this class, and openSecureConnection installs it. Each
 * check is passed unchanged to the default verifier that HttpsURLConnection holds when the check
 * runs.
 */
package com.pelmelix.m2appinsight.sdk.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

// Checks hostnames with the platform's default verifier
final class PlatformHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
