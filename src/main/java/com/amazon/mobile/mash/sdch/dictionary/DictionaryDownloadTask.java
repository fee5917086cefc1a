/*
 * Fetches one SDCH dictionary over HTTP on a worker thread and hands the raw bytes to a listener.
 * call() waits ten seconds, then runs downloadDictionary() up to three times with ten-second
 * pauses. mAttemptCount is shared by the retry loop, the per-attempt metric and the final failure
 * check. Each attempt holds a partial wake lock, opens a connection, unwraps gzip when the
 * response says so, and reads the whole body before the listener sees it. The lock, stream and
 * connection are released in the finally block, and progress is reported as metric events.
 */
package com.amazon.mobile.mash.sdch.dictionary;

import android.content.Context;
import android.os.PowerManager;
import android.os.SystemClock;

import com.amazon.mobile.mash.connections.HttpURLConnectionBuilder;
import com.amazon.mobile.mash.connections.SdchConnectionBuilder;
import com.amazon.mobile.mash.metrics.MetricEvent;
import com.amazon.mobile.mash.metrics.MetricSender;
import com.amazon.mobile.mash.metrics.MetricSenderProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.zip.GZIPInputStream;

/**
 * Downloads an SDCH dictionary and notifies a listener.
 */
class DictionaryDownloadTask implements Callable<Void> {

    /**
     * Prefixes every metric value, as in "DictionaryDownloadTask:end".
     */
    private static final String TAG = DictionaryDownloadTask.class.getSimpleName();

    interface DownloadListener {
        void downloadComplete(URL url, byte[] response);
    }

    private final PowerManager mPowerManager;
    private final DownloadListener mDownloadListener;
    private final MetricSender mMetricSender;
    private final URL mUrl;

    /**
     * Counts attempts starting at 1; read by the "start_N" metric and by call() to tell success
     * from giving up.
     */
    private int mAttemptCount = 1;

    DictionaryDownloadTask(URL url, Context context, DownloadListener downloadListener) {
        if (url == null) {
            throw new NullPointerException("url cannot be null");
        }
        if (context == null) {
            throw new NullPointerException("context cannot be null");
        }
        mUrl = url;
        // May be null; downloadDictionary() checks it before calling back.
        mDownloadListener = downloadListener;
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        mMetricSender = new MetricSenderProvider().get(context);
    }

    @Override
    public Void call() throws Exception {
        // The URL itself is the first metric event of a run.
        logMetric(mUrl.toString());
        // Delay 10 seconds before the first attempt
        SystemClock.sleep(10000);

        // Try up to 3 times to download the Dictionary
        while (mAttemptCount <= 3 && !downloadDictionary()) {
            // Wait a time before trying again
            SystemClock.sleep(10000);
            // Only incremented after a failed attempt, so three failures leave it at 4 and the
            // check below logs "fail", while success on attempt 3 leaves it at 3.
            mAttemptCount++;
        }
        if (mAttemptCount > 3) {
            logMetric("fail");
        }
        return null;
    }

    /**
     * @return true if the download was successful.  Otherwise false
     */
    private boolean downloadDictionary() {
        boolean success = false;
        InputStream response = null;
        PowerManager.WakeLock wakeLock = null;
        HttpURLConnection connection = null;
        try {
            // Gives, for example, "DictionaryDownloadTask:start_2" on the second attempt.
            logMetric("start_" + mAttemptCount);
            wakeLock = obtainWakeLock();
            connection = new SdchConnectionBuilder().withUrl(mUrl).build();
            // Any non-200 status throws IOException here, which lands in the catch below and
            // counts as a failed attempt.
            response = getDecodedInputStream(connection);
            byte[] dictionaryData = drainFully(response);
            // Set only after the whole body has been read, so a partial read never reaches the
            // listener.
            success = true;
            if (null != mDownloadListener) {
                mDownloadListener.downloadComplete(mUrl, dictionaryData);
            }
            logMetric("end");
        } catch (IOException ioe) {
            // Ignore and try again
        } finally {
            // Runs on every path, including an IOException mid-read, so the CPU lock never
            // outlives the attempt.
            releaseWakeLock(wakeLock);
            if (null != response) {
                try {
                    response.close();
                } catch (IOException ioe) {
                    // Ignore
                }
            }
            if (null != connection) {
                connection.disconnect();
            }
        }
        return success;
    }

    private void logMetric(String message) {
        MetricEvent event = mMetricSender.obtainEvent()
                .setServiceName("MASH.Connection")
                .setMetricValue(TAG + ":" + message);
        mMetricSender.sendEvent(event);
    }

    private InputStream getDecodedInputStream(HttpURLConnection connection) throws IOException {
        // Any status other than 200, redirects included, is treated as an error.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("Connection Error: " + connection.getResponseCode());
        }
        InputStream reply = connection.getInputStream();
        // Wraps the stream only when Content-Encoding lists the gzip token, so the listener always
        // receives decoded bytes.
        if (HttpURLConnectionBuilder.containsToken(connection.getContentEncoding(), "gzip")) {
            reply = new GZIPInputStream(reply);
        }
        return reply;
    }

    private byte[] drainFully(InputStream is) throws IOException {
        byte[] buf = new byte[4096];
        ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
        int numBytesRead = 0;
        // Copies 4096-byte chunks until read() returns -1 at end of stream.
        while ((numBytesRead = is.read(buf)) != -1) {
            responseBuffer.write(buf, 0, numBytesRead);
        }
        return responseBuffer.toByteArray();
    }

    private PowerManager.WakeLock obtainWakeLock() {
        // A partial wake lock keeps the CPU running while the screen may be off, for the length of
        // one attempt.
        PowerManager.WakeLock wakeLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName());
        wakeLock.acquire();
        return wakeLock;
    }

    private void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        if (null != wakeLock) {
            wakeLock.release();
        }
    }

}
