package com.amazon.mShop;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;

/**
 * Answers the HTTP and HTTPS connections that the app opens in this JVM, for endpoints that no setting can point at
 * this machine: no request leaves the JVM. Each request is recorded (method, URL, body); a URL that starts with a
 * prefix given to {@link #reply} gets that JSON, any other a 404. Installed once a JVM (the URL handler factory can be
 * set only once), so only tests that run in a JVM of their own (the "real-app" execution) install it.
 */
public final class AnsweredConnections extends URLStreamHandler {
    private final Map<String, byte[]> mReplies = new ConcurrentHashMap<>();
    private final List<String> mRequests = new CopyOnWriteArrayList<>();

    private AnsweredConnections() {
    }

    public static AnsweredConnections install() {
        final AnsweredConnections answers = new AnsweredConnections();
        URL.setURLStreamHandlerFactory(protocol -> protocol.startsWith("http") ? answers : null);
        return answers;
    }

    public void reply(final String urlPrefix, final String json) {
        reply(urlPrefix, json.getBytes(StandardCharsets.UTF_8));
    }

    /** As {@link #reply(String, String)}, with a binary body (a rio reply). */
    public void reply(final String urlPrefix, final byte[] body) {
        mReplies.put(urlPrefix, body);
    }

    /** The recorded request to the URL: "METHOD URL BODY"; null if none was made. */
    public String requestTo(final String url) {
        for (final String request : mRequests) {
            if (request.split(" ")[1].equals(url)) {
                return request;
            }
        }
        return null;
    }

    @Override
    protected URLConnection openConnection(final URL url) {
        return new HttpsURLConnection(url) {
            private final ByteArrayOutputStream mBody = new ByteArrayOutputStream();

            private byte[] reply() {
                for (final Map.Entry<String, byte[]> reply : mReplies.entrySet()) {
                    if (url.toString().startsWith(reply.getKey())) {
                        return reply.getValue();
                    }
                }
                return null;
            }

            @Override
            public int getResponseCode() {
                return reply() == null ? HTTP_NOT_FOUND : HTTP_OK;
            }

            @Override
            public InputStream getInputStream() throws FileNotFoundException {
                mRequests.add(getRequestMethod() + " " + url + " " + mBody.toString(StandardCharsets.UTF_8));
                if (reply() == null) {
                    throw new FileNotFoundException(url.toString());
                }
                return new ByteArrayInputStream(reply());
            }

            @Override
            public OutputStream getOutputStream() {
                return mBody;
            }

            @Override
            public Map<String, List<String>> getHeaderFields() {
                return Collections.singletonMap("Content-Type", Collections.singletonList("application/json; charset=UTF-8"));
            }

            @Override
            public void connect() {
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }

            @Override
            public String getCipherSuite() {
                return null;
            }

            @Override
            public Certificate[] getLocalCertificates() {
                return null;
            }

            @Override
            public Certificate[] getServerCertificates() {
                return null;
            }
        };
    }
}
