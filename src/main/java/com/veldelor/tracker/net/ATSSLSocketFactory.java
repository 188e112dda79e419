/*
 * Supplies TLS sockets to the Apache HTTP client from a context whose trust managers are built
 * from the given trust store. The constructor builds that context once. Both createSocket
 * overrides take their sockets from it, and the layered one also runs the inherited hostname
 * verifier.
 */
package com.veldelor.tracker.net;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

class ATSSLSocketFactory extends SSLSocketFactory {


    SSLContext sslContext = SSLContext.getInstance("TLS");

    public ATSSLSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException,
            UnrecoverableKeyException {
        super(truststore);

        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(truststore);

            // Null key managers offer no client certificate, and null randomness lets the provider
            // choose its default source.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
        } catch (Throwable e) {
        }
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException, UnknownHostException {
        Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        if (sslSocket instanceof SSLSocket) {
            // The check uses the host name the caller passed; a mismatch throws, so the socket is
            // not returned.
            getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
        }
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        // The socket is unconnected and no host is known yet, so no hostname check is made here.
        return sslContext.getSocketFactory().createSocket();
    }
}
