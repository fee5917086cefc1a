/*
 * Downloads a JSON settings document and stores its detection sensitivity threshold in
 * AlexaSettings. fetchSettingsAsync picks the beta URL when the client information says beta,
 * moves the stored expiry one day ahead before sending, and parses the reply on OkHttp's callback
 * thread. haveSettingsExpired compares that stored expiry with the current time, so a failed fetch
 * still counts as fresh for a day. One RequestMetricRecorder, built in the constructor, is shared
 * by every fetch.
 */
package com.amazon.alexa.sdk.settings;

import com.amazon.alexa.sdk.metrics.MetricTimerService;
import com.amazon.alexa.sdk.metrics.MetricsRecorderRegistry;
import com.amazon.alexa.sdk.metrics.RequestMetricRecorder;
import com.amazon.alexa.sdk.utils.Logger;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class fetches settings from a CDN.
 */
public class AlexaSettingsFetcher implements SettingsFetcher {

    private static final String TAG = AlexaSettingsFetcher.class.getName();

    static final String SETTINGS_CDN_URI = "https://cdn.example/settings-config-v1.json";

    static final String SETTINGS_MBP_CDN_URI = "https://cdn.example/settings-config-beta-v1.json";

    static final String PRYON_SETTINGS_JSON_KEY = "pryonSettings";

    static final String PRYON_DETECTION_SENSITIVITY_THRESHOLD_JSON_KEY = "detectionSensitivityThreshold";

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which still fits in an int.
     */
    static final int SETTINGS_EXPIRY_IN_MILLISECONDS = 1000 * 60 * 60 * 24;

    private final AlexaSettings mAlexaSettings;

    private final MetricTimerService mMetricTimerService;

    private final MetricsRecorderRegistry mMetricsRecorderRegistry;

    private final RequestMetricRecorder requestMetricRecorder;

    /**
     * Initialise the Settings Fetcher.
     */
    public AlexaSettingsFetcher(MetricsRecorderRegistry metricsRecorderRegistry,
            MetricTimerService metricTimerService,
            AlexaSettings alexaSettings) {
        mAlexaSettings = Preconditions.checkNotNull(alexaSettings);
        mMetricsRecorderRegistry = Preconditions.checkNotNull(metricsRecorderRegistry);
        mMetricTimerService = Preconditions.checkNotNull(metricTimerService);
        requestMetricRecorder = new RequestMetricRecorder("GetAlexaSettings",
                mMetricsRecorderRegistry,
                mMetricTimerService
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void fetchSettingsAsync() {
        String cdnUri = SETTINGS_CDN_URI;
        // getClientInformation throws IllegalStateException when no provider was set; the default
        // URI is then kept.
        try {
            if (mAlexaSettings.getClientInformation().isBeta()) {
                cdnUri = SETTINGS_MBP_CDN_URI;
            }
        } catch (IllegalStateException e) {
            Logger.e(TAG, "Unable to retrieve client information use SETTINGS_CDN_URI");
        }
        // Written before the request goes out, so the new expiry stands whether or not the
        // download succeeds.
        setNewSettingsExpirationTime();
        OkHttpClient okHttpClient = new OkHttpClient();
        // maxStale of one day lets OkHttp use a cached copy up to a day past its freshness limit.
        Request okHttpRequest = new Request.Builder()
                .cacheControl(new CacheControl.Builder()
                        .maxStale(1, TimeUnit.DAYS)
                        .build())
                .url(cdnUri)
                .build();
        okHttpClient.newCall(okHttpRequest)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        requestMetricRecorder.recordRequestFailureMetric();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        ResponseBody body = response.body();
                        requestMetricRecorder.recordRequestResponseReceivedMetric(response.code());
                        if (response.isSuccessful() && body != null) {
                            try {
                                // body.string() reads the whole body and closes it, so this branch
                                // needs no explicit close.
                                JSONObject jsonObject = new JSONObject(body.string());
                                setSettingsPreferencesFromJson(jsonObject);
                            } catch (IOException | JSONException e) {
                                // A missing key, wrong type or unreadable body leaves the stored
                                // threshold unchanged.
                                requestMetricRecorder.recordUnexpectedResponseMetric();
                            }
                        } else {
                            if (body != null) {
                                body.close();
                            }
                            requestMetricRecorder.recordServerErrorMetric();
                        }
                    }
                });

        // Recorded on the calling thread after enqueue returns, while the callbacks run on
        // OkHttp's threads.
        requestMetricRecorder.recordRequestSentMetric();
    }

    @Override
    public boolean haveSettingsExpired() {
        // The default expiry of 0 makes this true when nothing was stored or no context is
        // available.
        return (mAlexaSettings.getSettingsExpiryTime() < GregorianCalendar.getInstance().getTimeInMillis());
    }

    /**
     * This method should parse the JSON and set the shared preferences.
     *
     * @param jsonObject the JSON object to parse.
     */
    private void setSettingsPreferencesFromJson(JSONObject jsonObject) throws JSONException {
        Preconditions.checkNotNull(jsonObject);

        // getJSONObject and getInt throw JSONException if a key is absent or has the wrong type.
        JSONObject pryonJSONObject = jsonObject.getJSONObject(PRYON_SETTINGS_JSON_KEY);

        // The setter writes nothing when AlexaSettings has no context provider.
        mAlexaSettings.setPryonDetectionSensitivityThreshold(pryonJSONObject.getInt(
                PRYON_DETECTION_SENSITIVITY_THRESHOLD_JSON_KEY));
    }

    /**
     * Sets the next expiry time based on the current time and our expiry constant.
     */
    private void setNewSettingsExpirationTime() {
        mAlexaSettings.setSettingsExpiryTime(getSettingsExpirationTime());
    }

    /**
     * Gets the time when we next want settings to be checked for updates.
     */
    private long getSettingsExpirationTime() {
        Calendar calendar = GregorianCalendar.getInstance();
        // Adds 86,400,000 ms to now; for example, a fetch at time T stores T + 86,400,000.
        calendar.add(Calendar.MILLISECOND, SETTINGS_EXPIRY_IN_MILLISECONDS);
        return calendar.getTimeInMillis();
    }
}
