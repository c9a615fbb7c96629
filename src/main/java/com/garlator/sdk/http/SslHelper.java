/*
 * Builds a TLS SSLSocketFactory whose only trust manager is a DefaultTrustManager, for
 * HttpClient.init to install on HTTPS connections.
 */
package com.garlator.sdk.http;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * 生成使用 DefaultTrustManager 的 SSL 连接工厂
 */
final class SslHelper {

    final SSLSocketFactory getSocketFactory() throws GeneralSecurityException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Passing null key managers means no client certificate is offered, and null randomness
        // uses the provider's default source.
        context.init(null, new TrustManager[] { new DefaultTrustManager(this) }, null);
        return context.getSocketFactory();
    }
}
