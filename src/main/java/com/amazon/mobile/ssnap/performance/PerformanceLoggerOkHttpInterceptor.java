package com.amazon.mobile.ssnap.performance;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor that records each request of the React network stack: its url, when it
 * started and ended (ms since boot) and the response code, -1 if it failed.
 */
public class PerformanceLoggerOkHttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        final PerformanceLogger logger = PerformanceLoggerProvider.getInstance();
        if (!logger.isEnabled()) {
            return chain.proceed(chain.request());
        }
        final long start = SystemClock.uptimeMillis();
        int code = -1;
        try {
            Response response = chain.proceed(chain.request());
            code = response.code();
            return response;
        } finally {
            logger.logEvent(new NetworkRecord(chain.request().url().toString(), start, SystemClock.uptimeMillis(), code));
        }
    }

    static class NetworkRecord {
        final String type = "network";
        final String url;
        final long start;
        final long end;
        final int code;

        NetworkRecord(String url, long start, long end, int code) {
            this.url = url;
            this.start = start;
            this.end = end;
            this.code = code;
        }
    }
}
