/*
 * Times each request that passes through this OkHttp interceptor and records whether it failed
 * with an IOException. Both timers start before chain.proceed and stop after it returns, so they
 * measure the same span. On an IOException the timers are removed instead of stopped.
 * HTTP_CONNECTION_FAILED gets 0.0 on success and 1.0 on failure.
 */
package com.amazon.alexamediaplayer.parser;

import com.amazon.alexamediaplayer.metrics.IMetricsManager;
import com.amazon.alexamediaplayer.metrics.Metrics;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * An interceptor intended to capture http timing metrics
 */
public class HttpTimingInterceptor implements Interceptor {
    private final IMetricsManager metricsManager;

    HttpTimingInterceptor() {
        metricsManager = Metrics.getMetricsManager();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            metricsManager.startTimer(Metrics.HttpMetric.HTTP_CONNECTION_OPEN);
            metricsManager.startTimer(Metrics.HttpMetric.REQUEST_TIME);
            Response response = chain.proceed(chain.request());
            metricsManager.stopTimer(Metrics.HttpMetric.HTTP_CONNECTION_OPEN);
            metricsManager.stopTimer(Metrics.HttpMetric.REQUEST_TIME);
            // A 0.0 is recorded even for error status codes, since only thrown IOExceptions count
            // as failures here.
            metricsManager.recordCount(Metrics.HttpMetric.HTTP_CONNECTION_FAILED, 0.0);
            return response;
        } catch (IOException e) {
            // The started timers are removed rather than stopped, so a failed request does not
            // produce a stop for them.
            metricsManager.removeTimer(Metrics.HttpMetric.HTTP_CONNECTION_OPEN);
            metricsManager.removeTimer(Metrics.HttpMetric.REQUEST_TIME);
            metricsManager.recordCount(Metrics.HttpMetric.HTTP_CONNECTION_FAILED, 1.0);
            // The exception is rethrown unchanged, so callers still see the failure after it has
            // been recorded.
            throw e;
        }
    }
}
