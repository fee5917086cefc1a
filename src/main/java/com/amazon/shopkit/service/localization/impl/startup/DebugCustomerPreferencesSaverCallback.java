/*
 * Reports the outcome of saving customer preferences to the startup-task resolver and can show the
 * result on screen. The AsyncTask fetches the preferences endpoint on a background thread. The
 * runnable shows a long toast through the application context. In the toast path of onSuccess, the
 * resolver is completed from the AsyncTask's finally block rather than in onSuccess itself, so the
 * startup task stays pending until the request ends.
 */
package com.amazon.shopkit.service.localization.impl.startup;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.amazon.internationalization.service.localization.preferences.CustomerPreferencesSaverCallback;
import com.amazon.mShop.android.startupTask.api.ContextHolder;
import com.amazon.mShop.android.startupTask.api.TaskStateResolver;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.impl.R;
import com.google.common.base.Charsets;
import com.google.common.io.CharStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Debug-build callback. With mShowToast off it acts like the plain callback. With it on, a success
 * fetches the preferences endpoint and toasts the response, and a failure toasts a message and
 * resolves the task as failed.
 */
public class DebugCustomerPreferencesSaverCallback implements CustomerPreferencesSaverCallback {

    private static final String TAG = DebugCustomerPreferencesSaverCallback.class.getSimpleName();

    private final TaskStateResolver mResolver;
    private final ContextHolder mContextHolder;
    private final Localization mLocalization;
    /**
     * Set once by the factory from the SHOW_PREFS_BEFORE_GW debug setting.
     */
    private final boolean mShowToast;

    public DebugCustomerPreferencesSaverCallback(TaskStateResolver resolver,
                                                 ContextHolder contextHolder, Localization localization,
                                                 boolean showToast) {
        mResolver = resolver;
        mContextHolder = contextHolder;
        mLocalization = localization;
        mShowToast = showToast;
    }

    @Override
    public void onSuccess(String secureWebViewHost) {
        if (mShowToast) {
            // The string resource is a format pattern whose placeholder is filled with the current
            // marketplace's secure web view host, read again from Localization rather than taken
            // from the secureWebViewHost argument.
            String mozartEndpoint =  mContextHolder.getApplicationContext()
                    .getString(R.string.mozart_get_customer_preferences_endpoint);
            new ShowServerResponseInToastTask().execute(
                    String.format(mozartEndpoint, mLocalization.getCurrentMarketplace().getSecureWebViewHost()));
        } else {
            mResolver.success();
        }
    }

    @Override
    public void onFail(String errorMessage) {
        if (mShowToast) {
            // The toast is posted only when an activity is current; the failure is resolved either
            // way.
            if (mContextHolder.getCurrentActivity().isPresent()) {
                mContextHolder
                        .getCurrentActivity()
                        .get()
                        .runOnUiThread(new ShowToastRunnable("Preferences Sync Failed!"));
            }
            mResolver.failure();
        } else {
            mResolver.failure();
        }
    }

    private class ShowServerResponseInToastTask extends AsyncTask<String, Void, String> {

        private String getResponse(InputStream responseStream) throws IOException {
            // Reads the whole response body into one string, decoded as UTF-8.
            return CharStreams.toString(new InputStreamReader(responseStream, Charsets.UTF_8));
        }

        @Override
        protected String doInBackground(String... params) {
            URL url;
            HttpURLConnection urlConnection = null;
            InputStream in = null;

            try {
                url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                // For an HTTP error status, getInputStream throws an IOException, so the catch
                // below returns null.
                urlConnection.connect();
                in = urlConnection.getInputStream();
                return getResponse(in);
            } catch (IOException e) {
                Log.d(TAG, "AsyncTask failed", e);
                return null;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                }

                if (urlConnection != null) {
                    urlConnection.disconnect();
                }

                // Sits in finally, so the startup task is marked successful whether or not the
                // fetch worked; a failed fetch is only logged.
                mResolver.success();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, so the runnable is called directly instead of
            // through runOnUiThread.
            new ShowToastRunnable(result).run();
        }
    }

    /**
     * Wraps a message so a toast can be posted to an activity's UI thread or run directly when
     * already on it.
     */
    private class ShowToastRunnable implements Runnable {

        private final String mMessage;

        public ShowToastRunnable(String message) {
            mMessage = message;
        }

        @Override
        public void run() {
            Toast.makeText(mContextHolder.getApplicationContext(), mMessage, Toast.LENGTH_LONG)
                    .show();
        }
    }
}
