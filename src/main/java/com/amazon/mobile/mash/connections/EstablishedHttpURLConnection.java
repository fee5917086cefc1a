package com.amazon.mobile.mash.connections;

import android.util.Log;
import android.webkit.WebResourceResponse;

import com.amazon.mobile.mash.MASHWebView;
import com.amazon.mobile.mash.metrics.MetricLogger;
import com.amazon.mobile.mash.util.ContentType;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An opened HttpURLConnection that has sent request and headers and has returned
 * response headers, with an optionally decoded response stream.
 */
public final class EstablishedHttpURLConnection implements ByteCountingInputStream.StreamListener {

    private static final String TAG = EstablishedHttpURLConnection.class.getSimpleName();

    private final HttpURLConnection mConnection;

    /**
     * Guards mRedirected. The UI-thread runnable posted in asWebResourceResponse sets the flag and
     * notifies, while the calling thread waits on it.
     */
    private final Object mRedirectLock = new Object();
    private final String mRedirectUrl;
    private final ByteCountingInputStream mByteCountingInputStream;
    private final BufferingInputStream mBufferingInputStream;
    private final MetricLogger mMetricLogger;
    private final Date mConnectionMadeTime;

    private InputStream mDecodedStream;
    private String mCompressionType;
    private Date mWebViewStartTime;
    /**
     * Written only while holding mRedirectLock. It is read in the wait loop, and turns true once
     * the redirected load has been stopped or the web view was found destroyed.
     */
    private boolean mRedirected;
    /**
     * Makes the post-and-wait run at most once per connection. Later calls for a redirect get the
     * blank page straight away.
     */
    private boolean mRedirectHandled;

    /**
     * Constructs a new EstablishedHttpURLConnection
     * @param connection an already opened {@link HttpURLConnection connection}
     * @param metricLogger for logging relevant metrics
     * @throws IOException if fail to obtain the response headers
     */
    protected EstablishedHttpURLConnection(HttpURLConnection connection,
                                        MetricLogger metricLogger) throws IOException {
        if (connection == null) {
            throw new NullPointerException("connection");
        }
        if (metricLogger == null) {
            throw new NullPointerException("metricLogger");
        }
        mConnection = connection;
        mMetricLogger = metricLogger;
        mCompressionType = "NONE";
        mBufferingInputStream = new BufferingInputStream(connection.getInputStream());
        // Stream chain is raw -> buffering -> counting -> optional decoder. Counting sits below
        // any decoder, so it counts bytes as received, and "this" gets onDrained.
        mByteCountingInputStream = new ByteCountingInputStream(mBufferingInputStream, this);
        mDecodedStream = mByteCountingInputStream;

        // This should be a better representation of when we have the basic connection information
        // so CSM should report off of this time.
        mConnectionMadeTime = new Date();
        if (isRedirected(connection)) {
            mRedirectUrl = getRedirectUrl(connection);
            // A redirect body is never served, so it is closed at once. mDecodedStream stays
            // non-null, and asWebResourceResponse checks wasRedirected first.
            mDecodedStream.close();
        } else {
            mRedirectUrl = null;
        }
    }

    /**
     * @return the redirect url for {@code connection}; only valid if {@link #isRedirected}
     * @throws IOException if fail to obtain the relative URL from the response headers
     */
    /* package for testing */ static String getRedirectUrl(HttpURLConnection connection)
            throws IOException {
        String relativeLocation = connection.getHeaderField("Location");
        if (relativeLocation == null) {
            throw new IOException("Redirect without Location header");
        }

        try {
            URI locationUri = new URI(relativeLocation);

            if (!locationUri.isAbsolute()) {
                locationUri = connection.getURL().toURI().resolve(locationUri);
            }
            return locationUri.toString();
        } catch (URISyntaxException ex) {
            throw new IOException("Invalid redirect: " + relativeLocation, ex);
        }
    }

    /**
     * @return the wrapped HttpURLConnection
     */
    /* package for testing */ HttpURLConnection getConnection() {
        return mConnection;
    }

    /**
     * @return the decoded stream to be passed to the WebView; this is either the raw input stream
     * or a decoding wrapper around it
     */
    /* package for testing */ InputStream getDecodedStream() {
        return mDecodedStream;
    }

    /**
     * Set the stream to be passed to the WebView after decoding
     * @param decodedStream the new stream to be returned to the WebView
     * @param compressionType a String identifying the compression type (i.e. gzip, br)
     * */
    /* package for testing */ void setDecodedStream(final InputStream decodedStream,
                                             final String compressionType) {
        mDecodedStream = decodedStream;
        mCompressionType = compressionType;
    }

    /**
     * Starts buffering the response before the WebView consumes it.
     */
    /* package for testing */ void startBuffering() {
        mBufferingInputStream.startBuffering();
    }

    /**
     * @return the time in millis when the connection was made
     */
    public long getConnectionMadeTime() {
        return mConnectionMadeTime.getTime();
    }

    /**
     * Callback that is called when the WebView consumes all of our response text.
     */
    @Override
    public void onDrained() {
        // No metrics until asWebResourceResponse has handed the stream to the WebView. Redirects
        // and responses that are never served log nothing.
        if (mWebViewStartTime == null) {
            return;
        }
        long timeToDrainMillis = new Date().getTime() - mWebViewStartTime.getTime();

        // The count is taken before decoding, so "ByteCount:GZIP" reports compressed bytes.
        mMetricLogger.logMetric("ByteCount:" + mCompressionType, mByteCountingInputStream.getCount());
        mMetricLogger.logMetric("TimeToDrain:" + mCompressionType, timeToDrainMillis);

        Date bufferingStartTime = mBufferingInputStream.getConsumptionStartTime();
        if (bufferingStartTime != null) {
            // Time from connection made to buffer consumption start. For example, made at 1000 ms
            // and consumed at 1250 ms gives 250.
            long bufferReadTimeMillis = bufferingStartTime.getTime() - getConnectionMadeTime();
            mMetricLogger.logMetric("PreBufferedByteCount", mBufferingInputStream.getPreBufferedCount());
            mMetricLogger.logMetric("BufferingTime", bufferReadTimeMillis);
        }
    }

    /**
     * @return a {@link WebResourceResponse} wrapper around the decoded input stream; an empty
     *         response if there was a redirect; null if there is no decoded stream
     */
    public WebResourceResponse asWebResourceResponse(final MASHWebView mashWebView) {
        WebResourceResponse response;
        // This branch posts to mashWebView and blocks until that runnable runs. It must not be
        // called on the thread that runs the posted work, or the wait never ends.
        if (wasRedirected()) {
            if (!mRedirectHandled) {
                mRedirectHandled = true;

                // stopLoading comes before the notify, so the waiter resumes only after the
                // redirected load is cancelled. The notify comes before shouldOverrideUrlLoading,
                // so the waiter is released even when the embedder takes over.
                mashWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only release the waiting thread if the web view is already destroyed.
                        if (mashWebView.isDestroyed()) {
                            synchronized (mRedirectLock) {
                                mRedirected = true;
                                mRedirectLock.notify();
                            }
                            return;
                        }

                        // Cancel the redirected load before setting the destination redirect url
                        mashWebView.stopLoading();

                        // Indicate to the waiting thread that the redirected url page load
                        // is complete.
                        synchronized (mRedirectLock) {
                            mRedirected = true;
                            mRedirectLock.notify();
                        }

                        // Check if the embedder has overridden URL loading
                        if (mashWebView.getWebViewClient().shouldOverrideUrlLoading(
                                mashWebView, mRedirectUrl)) {
                            return;
                        }

                        // Continue on to the redirected url.
                        mashWebView.loadUrl(mRedirectUrl);
                    }
                });

                // Wait for the UI thread to indicate when the redirected url page load
                // is complete before returning.
                try {
                    synchronized (mRedirectLock) {
                        // The loop re-checks the flag, so a spurious wakeup cannot end the wait
                        // early.
                        while (!mRedirected) {
                            mRedirectLock.wait();
                        }
                    }
                } catch (InterruptedException ie) {
                    // After an interrupt, execution falls through to the blank response below.
                    Log.e(TAG, "Redirect wait failure - return null and start over", ie);
                }
            }

            // This causes a blank page to be loaded while the embedder receives the onPageStarted
            // callback again.
            response = new WebResourceResponse("text/html", "UTF-8",
                    new ByteArrayInputStream("".getBytes()));
        } else if (mDecodedStream != null) {
            ContentType contentType = new ContentType(mConnection);
            response = new WebResourceResponse(
                    contentType.getMimeType(),
                    contentType.getEncoding(),
                    mDecodedStream);
            // Multi-valued headers are collapsed into one comma-joined value per name.
            response.setResponseHeaders(formatHeaders(mConnection.getHeaderFields()));
            // Set only when the real stream is served; this is what enables the metrics in
            // onDrained.
            mWebViewStartTime = new Date();
        } else {
            response = null;
        }
        return response;
    }

    /**
     * @return true if a redirect occurred
     */
    /* package for testing */ boolean wasRedirected() {
        // Non-null exactly when the constructor saw a 301, 302 or 303.
        return mRedirectUrl != null;
    }

    /**
     * @param connection the connection to check
     * @return true if the connection call resulted in a redirect
     */
    /* package for testing */ static boolean isRedirected(HttpURLConnection connection)
            throws IOException {
        // Only 301, 302 and 303 count as redirects. Any other status, 307 and 308 included, is
        // served as a normal response.
        final int responseCode = connection.getResponseCode();
        return responseCode == HttpURLConnection.HTTP_MOVED_PERM
            || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
            || responseCode == HttpURLConnection.HTTP_SEE_OTHER;
    }

    /**
     * Simplifies a map of headers by combining the values for each header into a comma-delimited
     * value in a single map entry.
     */
    private static Map<String, String> formatHeaders(Map<String, List<String>> headers) {
        final Map<String, String> formattedMap = new HashMap<String, String>();

        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                List<String> headerValues = entry.getValue();
                final StringBuilder formattedHeader = new StringBuilder();
                // A null or empty value list still yields the key with an empty string. For
                // example, ["a", "b"] becomes "a, b".
                if (headerValues != null && headerValues.size() > 0) {
                    formattedHeader.append(headerValues.get(0));
                    for (int i = 1; i < headerValues.size(); i++) {
                        formattedHeader.append(", ").append(headerValues.get(i));
                    }
                }
                formattedMap.put(entry.getKey(), formattedHeader.toString());
            }
        }
        return formattedMap;
    }
}
