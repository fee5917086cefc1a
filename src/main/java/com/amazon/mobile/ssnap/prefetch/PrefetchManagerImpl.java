/*
 * Wires prefetching together around one OngoingRequests instance. add() registers a request and
 * its predicate there, and the interceptor returned by getInterceptor() is built over that same
 * instance, so both work on one shared set. The injected constructor supplies HTTP clients through
 * a Supplier whose get() logs an initialization counter and builds a base client with a cookie jar
 * over the default CookieBridge. The package-private constructors accept any client supplier and
 * Settings.
 */
package com.amazon.mobile.ssnap.prefetch;

import com.amazon.mShop.net.CookieBridge;
import com.amazon.mobile.ssnap.api.PrefetchManager;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.network.ConnectionPoolSingletonWrapper;
import com.amazon.mobile.ssnap.network.MShopReactOkHttpClientFactory;
import com.google.common.base.Predicate;
import com.google.common.base.Supplier;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Primary implementation of {@link PrefetchManager}.
 */
@Singleton
public class PrefetchManagerImpl implements PrefetchManager {
  private final PrefetchInterceptor mPrefetchInterceptor;
  private final OngoingRequests mOngoingRequests;

  @Inject
  public PrefetchManagerImpl(Debuggability debuggability, SsnapMetricsHelper metricsHelper) {
    // Each call to get() logs one counter and builds a new client; how often it runs is decided by
    // OngoingRequests.
    this(new Supplier<OkHttpClient>() {
      @Override
      public OkHttpClient get() {
        // The connection-pool weblab state is appended to the metric name, so the counter is split
        // by that state.
        SsnapMetricEvent clientEvent =
            new SsnapMetricEvent.Builder(SsnapMetricName.OKHTTP_CLIENT_INITIALIZATION_FOR_PREFETCH)
                .appendToMetricName(ConnectionPoolSingletonWrapper.getWeblabState())
                .build();
        metricsHelper.logCounter(clientEvent);
        // The debug-build flag is passed into the base client setup, and cookies go through
        // JavaNetCookieJar over CookieBridge.getDefault().
        return MShopReactOkHttpClientFactory
            .createBaseOkHttpClient(debuggability.isDebugBuild())
            .cookieJar(new JavaNetCookieJar(CookieBridge.getDefault()))
            .build();
      }
    });
  }

  PrefetchManagerImpl(Supplier<OkHttpClient> httpClientSupplier) {
    // Falls back to Settings.DEFAULT when no settings are given.
    this(httpClientSupplier, Settings.DEFAULT);
  }

  PrefetchManagerImpl(Supplier<OkHttpClient> httpClientSupplier, Settings settings) {
    mOngoingRequests = new OngoingRequests(httpClientSupplier, settings);
    // The interceptor is created from the field just set, so requests passed to add() and the
    // interceptor share the same OngoingRequests.
    mPrefetchInterceptor = new PrefetchInterceptor(mOngoingRequests);
  }

  @Override
  public void add(Request request, Predicate<Request> predicate) {
    mOngoingRequests.add(request, predicate);
  }

  public Interceptor getInterceptor() {
    return mPrefetchInterceptor;
  }
}
