package com.amazon.shopkit.service.localization.impl.preferences;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A factory for tasks that save the customer preferences.
 */
public class SaveCustomerPreferencesTaskFactory {
    /**
     * The tag is the task's simple name, so log lines from the background task carry
     * "SaveCustomerPreferencesTask".
     */
    private static final String TAG = SaveCustomerPreferencesTask.class.getSimpleName();

    public AsyncTask<String, Void, Void> create() {
        return new SaveCustomerPreferencesTask();
    }

    /**
     * An async task that actually sends the HTTP call to the server.
     */
    private class SaveCustomerPreferencesTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... coralEndpoint) {
            // The first argument must be the full URL. Any further arguments are ignored.
            Log.d(TAG, "Starting save LOP task with " + coralEndpoint[0]);
            HttpURLConnection urlConnection = null;

            try {
                URL uri = new URL(coralEndpoint[0]);
                urlConnection = (HttpURLConnection) uri.openConnection();

                urlConnection.connect();

                // The status is only logged, and a non-success code is not treated as a failure.
                int code = urlConnection.getResponseCode();
                String message = urlConnection.getResponseMessage();
                Log.d(TAG, "Save LOP response: " + code + " " + message);

            } catch (IOException e) {
                // A bad URL or I/O failure is logged and dropped. There is no retry, and the
                // caller is not told.
                Log.w(TAG, "Save LOP failed: " + e.getMessage());
            } finally {
                if (urlConnection != null) {
                    // Runs on success and on failure, so the connection is always released once
                    // opened.
                    urlConnection.disconnect();
                }
            }
            return null;
        }
    }
}
