/*
 * Records when the app last contacted the bundle store's ping endpoint and schedules one follow-up
 * ping three minutes later on the main thread. The handler and runnable are static, so every
 * AbsPing instance and the LifecycleListener share one pending ping. Each ping() call replaces any
 * earlier pending ping. The last ping time is kept per instance on the elapsedRealtime clock,
 * which matches the request times it is compared with.
 */
package com.amazon.mobile.ssnap.clientstore.abs;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amazon.bundle.store.internal.http.HttpCallback;
import com.amazon.bundle.store.internal.http.HttpRequest;
import com.amazon.bundle.store.internal.http.HttpResponse;
import com.amazon.bundle.store.internal.http.SimpleHttpRequest;
import com.amazon.bundle.store.internal.http.okhttp.OkHttpHttpClient;

import java.io.IOException;

import javax.inject.Inject;

public class AbsPing {
    private static Handler sThreeMinHandler;
    private static Runnable sThreeMinRunnable;
    /**
     * Stays 0 until the first ping, so any request made more than three minutes after boot counts
     * as outside the window.
     */
    private long mLastPingTime = 0;
    private static final int PING_INTERVAL_MS = 180 * 1000;

    @Inject
    public AbsPing() {
    }

    public long getLastPingTime() {
        return mLastPingTime;
    }

    /**
     * Records the ping time and sends a ping request to the bundle store domain; the response is discarded.
     */
    void pingAppDomain() {
        // Set before the request is sent, so it marks the attempt, not a successful response.
        mLastPingTime = SystemClock.elapsedRealtime();
        OkHttpHttpClient.getInstance().execute(SimpleHttpRequest.get("https://ping.bundlestore.example/ping"), new HttpCallback() {
            @Override
            public void onResponse(final HttpRequest request, final HttpResponse response) {
                try {
                    // The body is closed unread to release the connection; close errors and
                    // request failures are both ignored.
                    response.close();
                } catch (IOException e) {
                }
            }

            @Override
            public void onFailure(final HttpRequest request, final Throwable t) {
            }
        });
    }

    public void ping() {
        pingAppDomain();
        // Cancels the pending ping before replacing the handler, so repeated calls leave at most
        // one scheduled.
        if (sThreeMinHandler != null) {
            sThreeMinHandler.removeCallbacks(sThreeMinRunnable);
        }
        sThreeMinHandler = new Handler(Looper.getMainLooper());
        sThreeMinRunnable = new Runnable() {
            @Override
            public void run() {
                // Pings once; the runnable does not post itself again.
                pingAppDomain();
            }
        };
        sThreeMinHandler.postDelayed(sThreeMinRunnable, PING_INTERVAL_MS);
    }

    public static class LifecycleListener implements ComponentCallbacks2 {

        public void resetTimer() {
            if (sThreeMinHandler != null) {
                sThreeMinHandler.removeCallbacks(sThreeMinRunnable);
            }
        }

        @Override
        public void onTrimMemory(int level) {
            // Only the UI-hidden level cancels the pending ping; other levels and the remaining
            // callbacks do nothing.
            if (level == TRIM_MEMORY_UI_HIDDEN) {
                // User moved the app to background, so its probably for a while.
                // Lets stop scheduling pings
                resetTimer();
            }
        }

        @Override
        public void onConfigurationChanged(final Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {

        }
    }
}
