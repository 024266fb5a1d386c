/*
 * X509 trust manager that passes every client and server check, and the accepted-issuer list, to
 * the platform's default trust manager for the system key store. TlsSocketFactory builds it and
 * installs it in its TLS context. The factory and loader it receives are only stored, not used in
 * any check.
 */
package purchase;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager which validates certificates against the system trust store
 */
final class DelegatingTrustManager implements X509TrustManager {

    final TlsSocketFactory factory;

    final CacheLoader verifier;

    private final X509TrustManager systemTrustManager;

    DelegatingTrustManager(TlsSocketFactory factory, CacheLoader verifier)
            throws NoSuchAlgorithmException, KeyStoreException {
        this.factory = factory;
        this.verifier = verifier;
        this.systemTrustManager = findSystemTrustManager();
    }

    private static X509TrustManager findSystemTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory load the system's default trust anchors.
        trustManagerFactory.init((KeyStore) null);
        // The first X509 manager found is used; if there is none, construction fails with
        // KeyStoreException.
        for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new KeyStoreException("No X509TrustManager available");
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Throws CertificateException when the chain does not lead to a system-trusted root, which
        // aborts the handshake.
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
