/*
 * Wraps the first X509TrustManager from the default TrustManagerFactory, which is given a null
 * KeyStore, and passes every check to it. If no such manager is found, client and server checks
 * throw CertificateException and no accepted issuers are reported. A connection using this class
 * therefore fails its handshake instead of going ahead without a check.
 */
package com.pelmelix.m2appinsight.sdk.network;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks certificates against the platform's default trust store
public final class PlatformTrustManager implements X509TrustManager {
    /**
     * Resolved once, when the instance is created; SslConfigurer creates a new instance for every
     * HTTPS connection.
     */
    private final X509TrustManager platformManager = findPlatformManager();

    private static X509TrustManager findPlatformManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust store.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the factory throws or offers no X509 manager; the checks below then reject
        // every chain.
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] certificate, String s) throws CertificateException {
        if (platformManager == null) {
            throw new CertificateException("No platform trust manager available");
        }
        platformManager.checkClientTrusted(certificate, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] certificate, String s) throws CertificateException {
        if (platformManager == null) {
            throw new CertificateException("No platform trust manager available");
        }
        platformManager.checkServerTrusted(certificate, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (platformManager == null) {
            return new X509Certificate[0];
        }
        return platformManager.getAcceptedIssuers();
    }
}
