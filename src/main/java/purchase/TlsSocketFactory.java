/*
 * Apache HTTP socket factory whose sockets come from its own TLS context rather than from the key
 * store passed to the superclass. The constructor initialises that context with a
 * DelegatingTrustManager, so server certificates are checked against the system trust store. Both
 * createSocket overrides take their sockets from that context.
 */
package purchase;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TlsSocketFactory extends SSLSocketFactory {
    final CacheLoader verifier;

    /**
     * Field initialisers run after super(keyStore) and before the rest of the constructor, so the
     * context already exists when init is called.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    public TlsSocketFactory(final CacheLoader verifier, KeyStore keyStore)
            throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException, UnrecoverableKeyException {
        super(keyStore);

        this.verifier = verifier;

        TrustManager trustManager = new DelegatingTrustManager(this, this.verifier);
        sslContext.init(null, new TrustManager[] { trustManager }, null);
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
