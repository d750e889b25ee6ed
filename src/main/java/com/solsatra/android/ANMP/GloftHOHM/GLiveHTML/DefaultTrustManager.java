/*
 * Wraps the platform's default X509 trust manager so that GLLiveActivity.requestUrl can put it in
 * its own SSLContext. The delegate is looked up once, in the constructor. Each check then forwards
 * to it or, when the lookup found nothing, rejects the chain, so no certificate passes without a
 * real manager.
 */
package com.solsatra.android.ANMP.GloftHOHM.GLiveHTML;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Delegates certificate checks to the platform's default trust manager.
 */
final class DefaultTrustManager implements X509TrustManager {
    /**
     * Null when the lookup failed; it is final, so a failed lookup is never retried for this
     * object.
     */
    private final X509TrustManager defaultManager;

    DefaultTrustManager() {
        this.defaultManager = findDefaultManager();
    }

    /**
     * Returns the first X509 manager from the platform default factory. Returns null if there is
     * none or if the lookup throws.
     */
    private static X509TrustManager findDefaultManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's installed trust anchors.
            factory.init((KeyStore) null);
            // A factory may return managers of several types; only the first X509 one is used.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
        }
        return null;
    }

    @Override // javax.net.ssl.X509TrustManager
    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        // With no default manager, every client and server check throws.
        if (this.defaultManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        this.defaultManager.checkClientTrusted(x509CertificateArr, str);
    }

    @Override // javax.net.ssl.X509TrustManager
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        if (this.defaultManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        // Forwarding keeps the platform's chain, expiry and trust-anchor checks, and its
        // CertificateException reaches the TLS handshake unchanged.
        this.defaultManager.checkServerTrusted(x509CertificateArr, str);
    }

    @Override // javax.net.ssl.X509TrustManager
    public X509Certificate[] getAcceptedIssuers() {
        // Returns an empty array, never null, when no default manager was found.
        return this.defaultManager != null ? this.defaultManager.getAcceptedIssuers() : new X509Certificate[0];
    }
}
