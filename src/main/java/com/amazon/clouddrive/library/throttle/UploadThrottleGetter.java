/*
 * Fetches a JSON throttle config over HTTPS and returns the upload delay in milliseconds that it
 * contains. The URL is built from the app's package name and from a directory chosen by the debug
 * flag. Connectivity is checked first. Every failure, from no active network to a non-200 status
 * or unparseable JSON, reaches the caller as NetworkException, and a missing key yields a delay of
 * 0.
 */
package com.amazon.clouddrive.library.throttle;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amazon.clouddrive.device.exception.NetworkException;
import com.amazon.clouddrive.library.http.EnhancedSSLSocketFactory;
import com.amazon.clouddrive.library.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class UploadThrottleGetter {

    private static final String TAG = UploadThrottleGetter.class.getSimpleName();

    private static final String KEY_UPLOAD_THROTTLE_MS = "upload_throttle_ms";

    private static String getConfigDirectory() {
        // Debug mode selects the test.config directory; otherwise the config directory is used.
        return Log.isDebug ? "test.config" : "config";
    }

    /**
     * For example, package "x.y" with debug off gives a path ending in
     * "/android/x.y/config/throttle.json".
     */
    private static String getThrottleConfigUrl(final String packageName) {
        return "https://s3.amazonaws.com/clouddrivemobile/android/" + packageName + "/" + getConfigDirectory()
                + "/throttle.json";
    }

    /**
     * Checks to see if the network is available.
     * 
     * @return true if the network is available. false otherwise.
     */
    private static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Checks only that an active network exists, not that it is connected or can reach the
        // server.
        return activeNetworkInfo != null;
    }

    public static long getUploadThrottleDelayInMs(final Context context) throws NetworkException {
        long uploadThrottleMs = 0;
        final String packageName = context.getPackageName();
        // Fails fast, before any connection is opened, when there is no active network.
        if (!isNetworkAvailable(context)) {
            throw new NetworkException();
        }
        HttpsURLConnection connection = null;
        InputStream inputStream = null;
        try {
            final URL requestUrl = new URL(getThrottleConfigUrl(packageName));
            connection = (HttpsURLConnection) requestUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Host", requestUrl.getHost());
            connection.setSSLSocketFactory(EnhancedSSLSocketFactory.INSTANCE);
            final int responseCode = connection.getResponseCode();
            final String responseMsg = connection.getResponseMessage();
            Log.d(TAG, "Response code: " + responseCode + " " + responseMsg);
            // Any status other than 200 becomes an IOException, which the catch below wraps in a
            // NetworkException.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.d(TAG, "HTTP not OK " + responseMsg);
                throw new IOException(responseMsg);
            } else {
                inputStream = connection.getInputStream();
                final BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
                final StringBuilder sb = new StringBuilder();
                String inputLine;
                // Lines are joined without separators; this is enough for JSON, where line breaks
                // act only as whitespace between tokens.
                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);
                }
                final JSONObject jsonObject = new JSONObject(sb.toString());
                // An absent key leaves the default of 0, meaning no delay; getLong throws if the
                // value is not numeric, and that also ends as NetworkException.
                if (jsonObject.has(KEY_UPLOAD_THROTTLE_MS)) {
                    uploadThrottleMs = jsonObject.getLong(KEY_UPLOAD_THROTTLE_MS);
                }
                Log.d(TAG, "uploadThrottleMs " + uploadThrottleMs);
                return uploadThrottleMs;
            }
        } catch (final Exception e) {
            // Every Exception type is caught here, so IO, JSON and runtime failures all reach
            // callers as NetworkException with the cause attached.
            throw new NetworkException(e);
        } finally {
            // The stream and the connection are released whether a value was returned or an
            // exception was thrown, and close failures are ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (final IOException e) {
                    // ignore
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
