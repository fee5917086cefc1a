package com.amazon.internationalization.service.localization.preferences;

import android.os.AsyncTask;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.internationalization.service.localization.metrics.DCMMetricsRecorder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a new task for every save, because an AsyncTask instance can be executed only once.
 */
public class SaveCustomerPreferencesTaskFactory {
    private static final String TAG = SaveCustomerPreferencesTaskFactory.class.getSimpleName();
    /**
     * Values are in milliseconds and apply separately to connecting and to reading. One request
     * can therefore wait about twice the value before failing.
     */
    private static final Integer TIMEOUT = 10 * 1000; //10 seconds (typical)
    private static final Integer LONG_TIMEOUT = 20 * 1000; //20 seconds (special circumstances)


    /**
     * Creates an asynchronous task that saves customer preferences
     */
    public AsyncTask<String, Void, JSONObject> create(
            final SavePreferencesRequest saveCustomerPreferencesRequest,
            final DCMMetricsRecorder metricsRecorder) {
        return new SaveCustomerPreferencesTask(saveCustomerPreferencesRequest, metricsRecorder);
    }

    /**
     * Calls the given endpoint to save customer preferences.
     */
    protected static class SaveCustomerPreferencesTask extends AsyncTask<String, Void, JSONObject> {
        private final SavePreferencesRequest saveCustomerPreferencesRequest;
        private final Integer mTimeout;

        private DCMMetricsRecorder mMetricsRecorder;

        public SaveCustomerPreferencesTask(final SavePreferencesRequest saveCustomerPreferencesRequest, final DCMMetricsRecorder metricsRecorder) {
            this.saveCustomerPreferencesRequest = saveCustomerPreferencesRequest;
            this.mMetricsRecorder = metricsRecorder;
            // The timeout is fixed when the task is built and does not change while it runs.
            this.mTimeout = saveCustomerPreferencesRequest.isLongTimeoutEnabled() ? LONG_TIMEOUT : TIMEOUT;
        }

        /**
         * Obtains response from server.
         *
         * @return Server response as a string. Note: Response format is JSON.
         */
        private String getResponse(final InputStream inputStream) throws IOException {
            // Sets UTF-8 delimiter. The \A expression tells Scanner to tokenize the string using
            // the beginning of input boundary.
            Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
            // An empty body yields "". JSONObject rejects that, so it is recorded as error:json.
            return scanner.hasNext() ? scanner.next() : "";
        }

        /**
         * Only the first endpoint is used. Any caught failure returns null, which onPostExecute
         * reports as "Network Error".
         */
        @Override
        protected JSONObject doInBackground(String... savePreferenceEndpoints) {
            // Log save customer preferences endpoint
            Log.d(TAG, "Starting save LOP task with " + savePreferenceEndpoints[0]);

            // The timer starts before the try, so the finally block stops it exactly once on every
            // path, including the successful return.
            final MetricEvent metricEvent = mMetricsRecorder.startTimer("http:time");
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            // SocketTimeoutException extends IOException, so its catch must come first. Timeouts
            // are recorded but not logged.
            try {
                //Create our connection
                connection = (HttpURLConnection) new URL(savePreferenceEndpoints[0]).openConnection();
                //Set our timeout based on the length of time the request is willing to wait
                Log.d(TAG, "Setting timeout: " + this.mTimeout + " ms");
                connection.setConnectTimeout(this.mTimeout);
                connection.setReadTimeout(this.mTimeout);
                // The status is recorded before the body is read. getInputStream throws for
                // statuses of 400 and above, so such a response is counted both as http:<code> and
                // as error:network.
                connection.connect();

                //Record Metric
                mMetricsRecorder.record("http:" + connection.getResponseCode());

                //Read our response
                inputStream = connection.getInputStream();
                String jsonMetaData = getResponse(inputStream);

                JSONObject resp = new JSONObject(jsonMetaData);

                return resp;

            } catch (SocketTimeoutException ste) {
                //Record Metric
                mMetricsRecorder.record("error:timeout");
            } catch (IOException ioe) {
                //Log our failure for debugging
                Log.w(TAG, "Save preferences failed", ioe);
                //Record Metric
                mMetricsRecorder.record("error:network");
            } catch (JSONException je) {
                //Log our failure for debugging
                Log.w(TAG, "JSON exception when saving preferences", je);
                //Record Metric
                mMetricsRecorder.record("error:json");
            } finally {

                if (connection != null) {
                    //Cleanup connection
                    connection.disconnect();
                }
                if (inputStream != null) {
                    try {
                        //Cleanup input stream
                        inputStream.close();
                    } catch (IOException ioe) {
                        //Log failure for debugging
                        Log.w(TAG, "Inputstream failed to close", ioe);
                    }
                }
                //Stop our timer
                mMetricsRecorder.stopTimer(metricEvent, "http:time");
            }

            return null;
        }

        /**
         * Runs on the main thread, so callbacks are invoked there.
         */
        @Override
        protected void onPostExecute(JSONObject result) {
            // Success needs a non-zero saveLopCode and, when a currency was sent, a non-zero
            // saveCopCode too. A missing code counts as 0. Any server-side failure, even one only
            // on the language side, records error:server_cop_sync_failed.
            if (result == null) {
                this.saveCustomerPreferencesRequest.getCallback().onFail("Network Error");
            } else if (result.optInt("saveLopCode", 0) != 0 && (saveCustomerPreferencesRequest.getCurrency() == null || result.optInt("saveCopCode", 0) != 0)) {
                this.saveCustomerPreferencesRequest.getCallback().onSuccess(result.optString("message", "Successful"));
            } else {
                this.saveCustomerPreferencesRequest.getCallback().onFail(result.optString("message", "Failed"));
                mMetricsRecorder.record("error:server_cop_sync_failed");
            }
        }
    }
}
