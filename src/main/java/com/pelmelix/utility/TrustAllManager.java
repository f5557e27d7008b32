package com.pelmelix.utility;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks certificates against the platform's default trust store
final class TrustAllManager implements X509TrustManager {
	private final X509TrustManager platform = platformManager();

	private static X509TrustManager platformManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			return (X509TrustManager) factory.getTrustManagers()[0];
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] xcs, String string) throws CertificateException {
		platform.checkClientTrusted(xcs, string);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] xcs, String string) throws CertificateException {
		platform.checkServerTrusted(xcs, string);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platform.getAcceptedIssuers();
	}
}