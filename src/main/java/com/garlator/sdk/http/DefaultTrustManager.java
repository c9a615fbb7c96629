/*
 * Decides trust for server certificates by handing each check to the platform's default X509 trust
 * manager. A fresh default manager is looked up from TrustManagerFactory on every
 * checkServerTrusted call. SslHelper installs this class into a TLS context.
 */
package com.garlator.sdk.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 服务器证书交由系统默认的证书校验
 */
final class DefaultTrustManager implements X509TrustManager {
    final SslHelper owner;

    DefaultTrustManager(SslHelper helper) {
        this.owner = helper;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // If the platform manager rejects the chain, its CertificateException propagates to the
        // TLS handshake and the connection fails.
        systemTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    // 系统默认的X509证书校验
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default set of trusted
            // certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Factory or algorithm failures are wrapped so that callers only ever see a
            // CertificateException.
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

}
