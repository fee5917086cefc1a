/*
 * Wraps an HttpURLConnection that is set up for a fixed-length, gzip-encoded JSON upload.
 * Construction goes through Factory.createWithFixedLength: it opens the connection, sets the
 * headers and timeouts, and then opens the output stream. The caller writes the body to
 * getOutputStream, reads getResponseCode, and then calls close, which releases the stream and
 * disconnects.
 */
package com.amazon.mls.config.internal.core.network;

import com.amazon.mls.config.internal.core.util.SafeStreamCloser;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Simple class which wraps up a HttpURLConnection for uploads.
 *
 */
class UploadConnection implements Closeable {
    private HttpURLConnection urlConnection;
    private OutputStream outputStream;

    private UploadConnection(final URL url, final long contentLength) throws IOException {
        urlConnection = (HttpURLConnection) url.openConnection();
        // Headers and the streaming mode must be set before getOutputStream, because opening the
        // stream starts the request and later property changes throw IllegalStateException.
        decorateConnection(urlConnection, contentLength);
        outputStream = urlConnection.getOutputStream();
    }

    OutputStream getOutputStream() {
        return outputStream;
    }

    int getResponseCode() throws IOException {
        return urlConnection.getResponseCode();
    }

    @Override
    public void close() {
        SafeStreamCloser.close(outputStream);
        outputStream = null;
        // Setting urlConnection to null makes a repeated close skip disconnect.
        if (urlConnection != null) {
            urlConnection.disconnect();
            urlConnection = null;
        }
    }

    private void decorateConnection(final HttpURLConnection connection, final long contentLength) {
        connection.setRequestProperty("X-Upload-Timestamp",
                getUploadTimestampString());
        // Converts 60 seconds to 60000 ms, cast to int because the setter takes an int.
        connection.setConnectTimeout((int) (TimeUnit.MILLISECONDS.convert(60, TimeUnit.SECONDS)));
        connection.setReadTimeout((int) (TimeUnit.MILLISECONDS.convert(60, TimeUnit.SECONDS)));
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        // The header only declares gzip; the bytes written to the stream must already be
        // compressed.
        connection.setRequestProperty("Content-Encoding", "gzip");
        // With a fixed length, the bytes written must equal contentLength exactly.
        connection.setFixedLengthStreamingMode((int) contentLength);
    }

    /**
     * Fetches a 'current' timestamp string in the format which will be passed along as a header to the Sushi endpoint.
     * @return an ISO 8601-formatted date/time string representing the current time.
     */
    private String getUploadTimestampString() {
        // A new formatter on each call keeps a SimpleDateFormat, which is not thread-safe, from
        // being shared; the UTC zone matches the literal Z suffix.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    public static class Factory {
        public UploadConnection createWithFixedLength(final URL url, final long contentLength) throws IOException{
            return new UploadConnection(url, contentLength);
        }

    }
}
