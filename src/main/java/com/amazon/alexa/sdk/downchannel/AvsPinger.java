/*
 * Keeps the connection active while the downchannel is polling by sending an authorised GET to the
 * ping path every five minutes on a single background thread. AvsDownchannel's active flag drives
 * start() and stop(). start() does nothing if a scheduler already exists, and stop() shuts it down
 * and drops it so a later start() builds a new one.
 */
package com.amazon.alexa.sdk.downchannel;

import android.util.Log;

import com.amazon.alexa.sdk.settings.AlexaSettings;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AvsPinger {
    private static final String TAG = AvsPinger.class.getSimpleName();

    private static final String PING_API = "/ping";

    private static final String AUTH_KEY = "Authorization";
    private static final String BEARER = "Bearer ";

    /**
     * Used both as the first delay and as the gap between pings; with a fixed delay, each ping is
     * timed from the end of the previous one.
     */
    private static final int CONNECTION_PING_INTERVAL_MINUTES = 5;

    /**
     * Non-null only between start() and stop().
     */
    private ScheduledExecutorService mPingScheduler;

    private final AvsHelper mAvsHelper;
    private final String mAvsEndpoint;
    private final OkHttpClient mOkHttpClient;
    private final AlexaSettings mAlexaSettings;

    AvsPinger(final String avsEndpoint, final AlexaSettings alexaSettings,
              final OkHttpClient okHttpClient, final AvsHelper avsHelper) {
        mAvsEndpoint = avsEndpoint;
        mAlexaSettings = alexaSettings;
        mOkHttpClient = okHttpClient;
        mAvsHelper = avsHelper;
    }

    void start() {
        if (mPingScheduler == null) {
            mPingScheduler = Executors.newScheduledThreadPool(1);
            mPingScheduler.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    sendPing();
                }
            }, CONNECTION_PING_INTERVAL_MINUTES, CONNECTION_PING_INTERVAL_MINUTES, TimeUnit.MINUTES);
        }
    }

    void stop() {
        if (mPingScheduler != null) {
            // shutdown lets a ping already in progress finish but runs no further ones.
            mPingScheduler.shutdown();
            mPingScheduler = null;
        }
    }

    private void sendPing() {

        try {
            // Without network this ping is skipped, and the schedule keeps running.
            if (!mAvsHelper.hasNetwork(mAlexaSettings.getContext())) {
                return;
            }

            final Request request = new Request.Builder()
                    .url(mAvsEndpoint + PING_API)
                    .addHeader(AUTH_KEY, BEARER + mAlexaSettings.getAccessToken())
                    .get()
                    .build();
            final Call call = mOkHttpClient.newCall(request);

            final Response response = call.execute();

            // The ping's status is not checked; the response is closed only to release its
            // resources.
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "sendPing IOException " + e.getMessage());
        }
    }
}
