/*
 * Fetches the localization configuration JSON on a background thread and applies it on the main
 * thread. doInBackground opens the URL with 10-second timeouts and parses the body into a
 * JSONObject; on a socket, I/O or JSON failure it records a failure counter and returns an empty
 * object instead. onPostExecute may swap in a debug override, hands "lop_regression" to
 * MarketplaceResourceConfig and "notification_result" to LocalizationStartupService, and writes
 * "next_call_minutes" into the request client, where the periodic scheduling check reads it.
 */
package com.amazon.shopkit.service.localization.impl.util;

import android.os.AsyncTask;
import android.util.Log;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.mShop.mozart.MozartDebugPreferences;
import com.amazon.mShop.mozart.MozartDebugSettings;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.util.LocalizationStartupService;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResourceConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Scanner;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AsyncTask instance can be executed only once, so each request needs a new task object.
 */
class LocalizationConfigRequestTask extends AsyncTask<URL, Void, JSONObject> {

    private static final String TAG = LocalizationConfigRequestTask.class.getSimpleName();
    /**
     * Connect and read timeout in milliseconds (10 s). It applies to connecting and to each read
     * from the response.
     */
    private static final Integer TIMEOUT = 10000;
    private MetricsFactory metricsFactory;
    private MozartDebugPreferences debugPreferences;
    private LocalizationConfigRequestClient configRequestClient;

    public LocalizationConfigRequestTask(MetricsFactory metricsFactory, MozartDebugPreferences debugPreferences,
                                         LocalizationConfigRequestClient configRequestClient) {
        this.metricsFactory = metricsFactory;
        this.debugPreferences = debugPreferences;
        this.configRequestClient = configRequestClient;
    }

    /**
     * Read in the response from the HttpResponse's InputStream.
     */
    private String readResponse(final InputStream in) {
        // The \A delimiter matches only the start of input, so one next() returns the whole body;
        // an empty body leaves "", which then fails JSON parsing and is counted under "json".
        final Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String result = "";
        try {
            if (s.hasNext()) {
                result = s.next();
            }
        } finally {
            s.close();
        }
        return result;
    }

    @Override
    protected JSONObject doInBackground(final URL... requestUrls) {
        // Only the first URL is used; any extra arguments are ignored.
        Log.d(TAG, "Starting Config data request task with " + requestUrls[0]);
        // The request counter is recorded before connecting, so failed attempts are counted as
        // requests too.
        recordMetrics("request");

        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) requestUrls[0].openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.connect();

            in = connection.getInputStream();
            return new JSONObject(readResponse(in));
        } catch (SocketTimeoutException timeout) {
            recordFailureMetrics("socket", "Socket timeout", timeout);
        } catch (IOException ioEx) {
            recordFailureMetrics("io", "LOPR Data Request failed", ioEx);
        } catch (JSONException jsonEx) {
            recordFailureMetrics("json", "JSON exception when saving preferences", jsonEx);
        }
        finally {
            if(connection != null) {
                connection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch(IOException ex) {
                    // A failure when closing is only logged and counted, never rethrown.
                    recordFailureMetrics("inputstream", "Inputstream failed to close", ex);
                }
            }
        }
        // Each caught failure ends here, so onPostExecute gets a non-null object and falls back to
        // defaults, such as 60 minutes for the next call.
        return new JSONObject();
    }

    private void recordFailureMetrics(final String eventCounterName, final String message, final Exception e) {
        Log.d(TAG, message, e);
        recordMetrics("MICP:LOPR:Android:Failure", eventCounterName);
    }

    private void recordMetrics(final String counterName) {
        recordMetrics("MICP:LOPR:Android", counterName);
    }

    /**
     * Each call creates and records its own MetricEvent holding one counter with value 1.
     */
    private void recordMetrics(final String namespace, final String counterName) {
        final MetricEvent metricEvent = metricsFactory.createMetricEvent(namespace, "FetchingConfiguration");
        metricEvent.addCounter(counterName, 1.0);
        metricsFactory.record(metricEvent);
    }

    @Override
    protected void onPostExecute(final JSONObject json) {
        Log.d(TAG, "LOPR endpoint response: " + json.toString());
        JSONObject currentJson = json;

        // Only debug builds consult the override. A non-empty CONFIG_RESPONSE replaces the server
        // result entirely, and invalid override JSON becomes an empty object, so all settings fall
        // back to defaults.
        if (debugPreferences.isDebugApp()) {
            final String testingJsonResponse = debugPreferences.get(MozartDebugSettings.CONFIG_RESPONSE);
            if (StringUtils.isNotEmpty(testingJsonResponse)) {
                try {
                    currentJson = new JSONObject(testingJsonResponse);
                } catch (JSONException jsonex) {
                    currentJson = new JSONObject();
                }
                Log.d(TAG, "Overriding with debug setting: " + currentJson.toString());
            }
        }

        // readValue returns null for a missing or non-object key; applyRegressionConfig ignores
        // null, while applyLocalizationActionConfig passes null on to configureStartupAction as
        // is.
        applyRegressionConfig(readValue(currentJson, "lop_regression"));
        applyLocalizationActionConfig(readValue(currentJson, "notification_result"));
        updateNextCallMinutes(currentJson);
        Log.d(TAG, "NextCallMinutes updated: " + configRequestClient.getNextConfigCallMinutes());
    }

    private void updateNextCallMinutes(JSONObject json) {
        if (json != null) {
            // A missing or unparsable value gives 60. For example, {"next_call_minutes": 30} makes
            // shouldCallConfigEndpointPeriodically return true once 30 minutes have passed since
            // lastConfigCallTimestamp.
            int nextCallMinutes = json.optInt("next_call_minutes", 60);
            configRequestClient.setNextConfigCallMinutes(nextCallMinutes);
        }
    }

    private JSONObject readValue(final JSONObject json, final String name) {
        JSONObject jsonValue = null;
        // A present key holding a string or number makes getJSONObject throw; that is counted as
        // "json:<name>" and null is returned.
        if (json.has(name)) {
            try {
                jsonValue = json.getJSONObject(name);
            } catch (JSONException jsonex) {
                recordFailureMetrics("json:" + name, "JSON exception reading " + name, jsonex);
            }
        }

        return jsonValue;
    }

    private void applyLocalizationActionConfig(final JSONObject json) {
        LocalizationStartupService localizationStartupService =
                ShopKitProvider.getService(LocalizationStartupService.class);
        localizationStartupService.configureStartupAction(json);
    }

    private void applyRegressionConfig(final JSONObject json) {
        // Applied only when "included" equals 1; each absent field defaults to 0, so
        // {"included":1,"duration":5} passes 5, 0, 0.
        if (json != null && json.optInt("included", 0) == 1) {
            final int duration = json.optInt("duration", 0);
            final int amount = json.optInt("amount", 0);
            final int groupcount = json.optInt("groupcount", 0);
            MarketplaceResourceConfig marketplaceResourceConfig =
                    ShopKitProvider.getService(MarketplaceResourceConfig.class);
            marketplaceResourceConfig.configureStringMetrics(duration, amount, groupcount);
        }
    }

}
