/*
 * Builds TLS settings backed by the platform's default trust store. It returns the socket factory
 * together with the X509TrustManager it was built from, so a caller can give both to an HTTP
 * client that needs them as a pair.
 */
package com.galdara.inputpasswdlib.shrink;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslConfig {

    /**
     * A plain holder with public fields; getSslSettings fills both fields before returning it.
     */
    public static class SslSettings {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * TLS that trusts the platform's certificate authorities.
     */
    public static SslSettings getSslSettings() {
        try {
            // A null KeyStore makes the factory load the system's default CA certificates.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            SslSettings settings = new SslSettings();
            // The cast assumes the first trust manager is an X509TrustManager. Any other type ends
            // in a ClassCastException, which the catch below does not turn into
            // IllegalStateException.
            settings.trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext context = SSLContext.getInstance("TLS");
            // With no key managers and the default SecureRandom, the context presents no client
            // certificate and checks the server's chain with the trust manager above.
            context.init(null, new TrustManager[]{settings.trustManager}, null);
            settings.sslSocketFactory = context.getSocketFactory();
            return settings;
        } catch (GeneralSecurityException e) {
            // A missing algorithm or a failed init becomes unchecked here, so callers need not
            // handle GeneralSecurityException.
            throw new IllegalStateException(e);
        }
    }
}
