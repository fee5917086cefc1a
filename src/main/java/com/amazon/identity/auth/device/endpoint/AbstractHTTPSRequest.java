/*
 * Sends an HTTPS request built by a subclass. submit() takes the URL and fills the header list,
 * then logs the request. Only after that does initializeHttp open the connection and copy the
 * headers onto it. retryAndGetResponse reads the status and redirect location and hands them to
 * generateResponse. Any IOException along the way becomes an ERROR_IO AuthError.
 */
package com.amazon.identity.auth.device.endpoint;

import android.util.Pair;

import com.amazon.identity.auth.device.AuthError;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Stand-in for the sign-in SDK's (Login with Amazon) HTTPS request: opens the subclass's URL with
 * its method and headers and hands the answer to the subclass.
 */
public abstract class AbstractHTTPSRequest<T extends Response> {
    /**
     * One second between attempts.
     */
    private static final long RETRY_WAIT_MS = 1000;

    protected final List<Pair<String, String>> headers = new ArrayList<Pair<String, String>>();
    protected boolean mClientRetry;

    protected abstract String getRequestUrl() throws MalformedURLException;

    protected abstract void initializeHeaders();

    protected abstract void logRequest();

    protected abstract void setHttpMethod(HttpsURLConnection connection) throws ProtocolException;

    protected abstract Response generateResponse(HttpResponse response);

    /**
     * By default there is a single attempt. An override can reopen the connection through
     * waitAndRetry.
     */
    protected Response retryAndGetResponse(final HttpsURLConnection connection) throws AuthError, IOException {
        return generateResponse(HttpResponse.readResponse(connection));
    }

    /**
     * The headers must already be filled, because they are copied here at opening time.
     */
    protected HttpsURLConnection initializeHttp(final String url) throws IOException {
        final HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        setHttpMethod(connection);
        for (final Pair<String, String> header : headers) {
            connection.setRequestProperty(header.first, header.second);
        }
        return connection;
    }

    protected HttpsURLConnection waitAndRetry(final String url) throws IOException {
        try {
            Thread.sleep(RETRY_WAIT_MS);
        } catch (final InterruptedException e) {
            // Restores the interrupt flag and goes on to reopen the connection at once instead of
            // failing.
            Thread.currentThread().interrupt();
        }
        return initializeHttp(url);
    }

    @SuppressWarnings("unchecked")
    public T submit() throws AuthError {
        try {
            final String url = getRequestUrl();
            initializeHeaders();
            logRequest();
            // The cast is unchecked, so generateResponse must return a T.
            return (T) retryAndGetResponse(initializeHttp(url));
        } catch (final IOException e) {
            // This also catches MalformedURLException thrown by getRequestUrl.
            throw new AuthError(e.getMessage(), e, AuthError.ERROR_TYPE.ERROR_IO);
        }
    }
}
