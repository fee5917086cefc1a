/*
 * Polls a marketplace endpoint on a fixed schedule, posting a JSON body from a caller-supplied
 * Callable and handing results to a ResponseCallback. Each observer keeps one current runnable,
 * while a static map shared by all observers tracks every runnable with its pending future.
 * observe replaces the current runnable and starts it at once, and observeAfter restarts it after
 * a delay. ProcessLifecycleObserver pauses all runnables when the app goes to the background and
 * resumes the paused ones when it returns.
 */
package com.amazon.mShop.core.features.observing;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.util.Log;

import com.amazon.mShop.core.features.cacheinvalidation.ResponseCallback;
import com.amazon.mShop.core.features.network.NetworkService;
import com.amazon.mShop.core.features.wrappers.MetricName;
import com.amazon.mShop.core.features.wrappers.MetricsHelper;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import org.json.JSONObject;

public class PollingObserver {
    private final Configuration config;

    private PollingRunnable pollingRunnable;
    /**
     * Shared by every observer; a key stays in the map with a null value while paused, so the
     * lifecycle observer can resume it, and only observe removes a key.
     */
    private static volatile Map<PollingRunnable, ScheduledFuture<?>> pollingRunnableMap =
            new HashMap<>();

    private ScheduledExecutorService scheduledExecutorService;
    private MetricsHelper metricsHelper;

    public PollingObserver(@Nonnull Configuration config) {
        this.config = config;
    }

    public void observe(@Nonnull ResponseCallback callback,
                        @Nonnull Callable<String> requestBodyProvider) {
        // Cancels and drops the previous runnable so the next foreground does not resume it; on
        // the first call it is null and nothing happens.
        unschedule(pollingRunnable);
        synchronized (pollingRunnableMap) {
            pollingRunnableMap.remove(pollingRunnable);
        }

        pollingRunnable = new PollingRunnable(
                config.getPollingPeriodSeconds(),
                getNetworkService(),
                callback,
                requestBodyProvider,
                getScheduledExecutorService(),
                getMetricsHelper());
        schedule(pollingRunnable, 0);
    }

    /**
     * Restarts the current runnable with its first run after the given delay; before observe has
     * run there is no runnable and this does nothing.
     */
    public void observeAfter(long seconds) {
        unschedule(pollingRunnable);
        schedule(pollingRunnable, seconds);
    }

    static void unschedule(PollingRunnable runnable) {
        ScheduledFuture<?> future = pollingRunnableMap.get(runnable);
        if (future != null) {
            // Cancel the scheduled polling, interrupting a run in progress.
            future.cancel(true);
            synchronized (pollingRunnableMap) {
                pollingRunnableMap.put(runnable, null);
            }
        }
    }

    static void schedule(PollingRunnable runnable, long seconds) {
        if (runnable != null) {
            ScheduledExecutorService executorService = runnable
                    .getScheduledExecutorService();
            // The first run comes after the given delay and later runs come every polling period;
            // the period must be positive, or scheduleAtFixedRate throws IllegalArgumentException.
            ScheduledFuture<?> future = executorService.scheduleAtFixedRate(runnable, seconds,
                    runnable.getPollingPeriodSeconds(), TimeUnit.SECONDS);
            synchronized (pollingRunnableMap) {
                pollingRunnableMap.put(runnable, future);
            }
        }
    }

    static Set<PollingRunnable> getPollingRunnableSet() {
        synchronized (pollingRunnableMap) {
            // Copies the keys under the lock so callers can loop over them while other threads
            // change the map.
            return Collections.unmodifiableSet(new HashSet<>(pollingRunnableMap.keySet()));
        }
    }

    public static final class ProcessLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onEnterForeground() {
            for (PollingRunnable runnable : getPollingRunnableSet()) {
                if (pollingRunnableMap.get(runnable) == null) {
                    // Only paused runnables are restarted, and each waits one full period before
                    // polling again.
                    schedule(runnable, runnable.getPollingPeriodSeconds());
                }
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onEnterBackground() {
            for (PollingRunnable runnable : getPollingRunnableSet()) {
                unschedule(runnable);
            }
        }
    }

    /**
     * One polling job: each run builds the request URL, asks the supplier for a body and enqueues
     * a POST, and the response arrives later through Volley.
     */
    private static class PollingRunnable implements Runnable {
        private static final String TAG = PollingRunnable.class.getSimpleName();

        private final long pollingPeriodSeconds;
        private final NetworkService networkService;
        private final ResponseCallback callback;
        private final Callable<String> paramsSupplier;
        private final ScheduledExecutorService scheduledExecutorService;
        protected final MetricsHelper metricsHelper;

        PollingRunnable(long pollingPeriodSeconds,
                        NetworkService networkService,
                        ResponseCallback callback,
                        Callable<String> paramsSupplier,
                        ScheduledExecutorService scheduledExecutorService,
                        MetricsHelper metricsHelper) {
            this.pollingPeriodSeconds = pollingPeriodSeconds;
            this.networkService = networkService;
            this.callback = callback;
            this.paramsSupplier = paramsSupplier;
            this.scheduledExecutorService = scheduledExecutorService;
            this.metricsHelper = metricsHelper;
        }

        public long getPollingPeriodSeconds() {
            return pollingPeriodSeconds;
        }

        public ScheduledExecutorService getScheduledExecutorService() {
            return scheduledExecutorService;
        }

        @Override
        public void run() {
            // Every exception is caught here, since an exception escaping a run would make the
            // executor stop this periodic task.
            try {
                String url = networkService.currentMarketplaceUri()
                        .appendPath("acis")
                        .appendPath("getResourceVersions")
                        .build()
                        .toString();

                String requestBody = paramsSupplier.call();
                // A null body skips this poll but keeps the schedule; a body that is not valid
                // JSON makes the JSONObject constructor throw and is counted below.
                if (requestBody != null) {
                    // callback serves as both the success listener and the error listener.
                    JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                            url,
                            new JSONObject(requestBody),
                            callback,
                            callback) {
                        @Override
                        protected Response<JSONObject> parseNetworkResponse(
                                NetworkResponse response) {
                            try {
                                // Decodes with the charset from the response headers, falling back
                                // to the request's default, and logs the network time as request
                                // latency before parsing.
                                String jsonString = new String(response.data,
                                        HttpHeaderParser.parseCharset(response.headers,
                                                PROTOCOL_CHARSET));
                                metricsHelper.logTimer(MetricName.GET_VERSIONS_REQUEST_LATENCY,
                                        response.networkTimeMs);

                                return Response.success(new JSONObject(jsonString),
                                        HttpHeaderParser.parseCacheHeaders(response));
                            } catch (Exception e) {
                                // Any decoding or JSON failure becomes a ParseError, which Volley
                                // passes to the error listener.
                                return Response.error(new ParseError(e));
                            }
                        }
                    };

                    networkService.send(request);
                }
            } catch (Exception e) {
                // The counter is tagged with the exception's simple class name, such as
                // JSONException.
                metricsHelper.logCounter(MetricName.POLLING_OBSERVER_RUN_ERROR,
                        e.getClass().getSimpleName(), 1.0);
                Log.d(TAG, String.valueOf(e.getMessage()));
            }
        }
    }

    public interface Configuration {
        long getPollingPeriodSeconds();
    }

    /**
     * Package-private hooks that observe uses to get its collaborators; a subclass in the same
     * package can return others.
     */
    NetworkService getNetworkService() {
        return NetworkService.getInstance();
    }

    /**
     * Created lazily once per observer; every runnable that observer creates shares this single
     * thread, so their runs never overlap.
     */
    ScheduledExecutorService getScheduledExecutorService() {
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        return scheduledExecutorService;
    }

    MetricsHelper getMetricsHelper() {
        if (metricsHelper == null) {
            metricsHelper = new MetricsHelper("CacheInvalidation");
        }
        return metricsHelper;
    }
}
