/*
 * Implements X509TrustManager by forwarding client and server certificate checks, and the
 * accepted-issuer list, to a PlatformTrustManager. It accepts or rejects exactly what that manager
 * does.
 */
package com.pelmelix.utility;

import com.pelmelix.m2appinsight.sdk.network.PlatformTrustManager;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

// Checks certificates against the platform's default trust store
final class TrustAllManager implements X509TrustManager {
	/**
	 * Created with each instance. Its CertificateException passes straight through to the caller.
	 */
	private final X509TrustManager platform = new PlatformTrustManager();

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
