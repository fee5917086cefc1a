/*
 * Wraps a socket factory so that the sockets it creates get their TLS protocols narrowed. Each
 * createSocket overload hands the request to the wrapped factory and passes the result through
 * enable. For an SSLSocket, enable keeps the supported protocols named "TLSv1." plus something,
 * other than TLSv1.1, and turns on just those. The cipher suite queries go straight to the wrapped
 * factory.
 */
package com.amazon.clouddrive.library.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The platform's SSL socket factory with the TLS 1.2 and later protocols the platform supports switched on, so that
 * older devices speak the newer TLS versions that the service asks for.
 */
public final class EnhancedSSLSocketFactory extends SSLSocketFactory {
    /**
     * The default factory is read once, when the class is initialised; a default set later through
     * HttpsURLConnection does not reach this instance.
     */
    public static final EnhancedSSLSocketFactory INSTANCE = new EnhancedSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());

    private final SSLSocketFactory mDelegate;

    private EnhancedSSLSocketFactory(final SSLSocketFactory delegate) {
        mDelegate = delegate;
    }

    /**
     * For supported protocols SSLv3, TLSv1, TLSv1.1 and TLSv1.2, only TLSv1.2 is kept. "TLSv1" has
     * no trailing dot, SSLv3 lacks the prefix, and TLSv1.1 is excluded by name; a TLSv1.3 would be
     * kept.
     */
    private Socket enable(final Socket socket) {
        if (socket instanceof SSLSocket) {
            final List<String> protocols = new ArrayList<String>();
            for (final String protocol : ((SSLSocket) socket).getSupportedProtocols()) {
                if (protocol.startsWith("TLSv1.") && !"TLSv1.1".equals(protocol)) {
                    protocols.add(protocol);
                }
            }
            // When no protocol qualifies, the socket keeps the delegate's default protocols
            // instead of getting an empty list. A socket that is not an SSLSocket is returned
            // unchanged.
            if (!protocols.isEmpty()) {
                ((SSLSocket) socket).setEnabledProtocols(protocols.toArray(new String[protocols.size()]));
            }
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mDelegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mDelegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
        return enable(mDelegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(final String host, final int port) throws IOException {
        return enable(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort) throws IOException {
        return enable(mDelegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(final InetAddress host, final int port) throws IOException {
        return enable(mDelegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort) throws IOException {
        return enable(mDelegate.createSocket(address, port, localAddress, localPort));
    }
}
