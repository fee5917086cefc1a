/*
 * Configures the OkHttpClient used by React Native networking and, through init, installs itself
 * as the OkHttpClientProvider factory. createBaseOkHttpClient holds the settings shared by every
 * client: no timeouts, a React cookie jar, an optional shared connection pool, the user-agent
 * interceptor and, in debug builds, timing logs. createNewNetworkModuleClient builds on that base,
 * appends the prefetch interceptor, caps per-host concurrency and counts each creation.
 */
package com.amazon.mobile.ssnap.network;

import com.amazon.mShop.security.SecurityProvider;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.SsnapMetricEvent;
import com.amazon.mobile.ssnap.metrics.SsnapMetricName;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.performance.PerformanceLoggerOkHttpInterceptor;
import com.amazon.mobile.ssnap.prefetch.PrefetchManagerImpl;
import com.amazon.mobile.ssnap.weblab.Experiments;
import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.modules.network.ReactCookieJarContainer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;

/**
 * MShopReactOkHttpClientFactory contains logic for all shared OkHttpClient's configuration.
 */
@Singleton
public class MShopReactOkHttpClientFactory implements OkHttpClientFactory {

  /**
   * Per-host limit set on each client's dispatcher; requests beyond it wait in the dispatcher
   * queue.
   */
  private static final int MAX_REQUESTS_PER_HOST = 10;

  /**
   * Guarded by the synchronized init, so concurrent callers register this instance only once.
   */
  private boolean mInit = false;
  private final boolean mDebug;
  private final PrefetchManagerImpl mPrefetchManager;
  private final SsnapMetricsHelper mMetricsHelper;

  @Inject
  public MShopReactOkHttpClientFactory(
      Debuggability debuggability,
      PrefetchManagerImpl prefetchManager,
      SsnapMetricsHelper metricsHelper
  ) {
    mDebug = debuggability.isDebugBuild();
    mPrefetchManager = prefetchManager;
    mMetricsHelper = metricsHelper;
  }

  /**
   * Registers this factory with OkHttpClientProvider once.
   */
  public synchronized void init() {
    if (!mInit) {
      OkHttpClientProvider.setOkHttpClientFactory(this);
      mInit = true;
    }
  }

  public static OkHttpClient.Builder createBaseOkHttpClient(boolean debug) {
    // A timeout of 0 disables that timeout in OkHttp, so calls are bounded only by interceptors
    // and the server.
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .connectTimeout(0, TimeUnit.MILLISECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .writeTimeout(0, TimeUnit.MILLISECONDS)
        .cookieJar(new ReactCookieJarContainer());

    // When the experiment is on, every client built here shares one ConnectionPool, so sockets
    // opened by one client can be reused by another.
    if (Experiments.isConnectionPoolReused()) {
      builder.connectionPool(ConnectionPoolSingletonWrapper.getConnectionPool());
    }

    if (!SecurityProvider.isGmsSecurityProviderEnabled()) {
      // The builder returned here replaces the local one, and every later setting goes onto it.
      builder = OkHttpClientProvider.enableTls12OnPreLollipop(builder);
    }

    builder.addNetworkInterceptor(new MShopUserAgentNetworkInterceptor());

    // Debug builds add per-request performance logging and an OkHttpEventLogger per call, which
    // logs each connection phase with its elapsed time.
    if (debug) {
      builder.addNetworkInterceptor(new PerformanceLoggerOkHttpInterceptor());
      builder.eventListenerFactory(OkHttpEventLogger.factory);
    }
    return builder;
  }

  @Override
  public OkHttpClient createNewNetworkModuleClient() {
    OkHttpClient.Builder builder = createBaseOkHttpClient(mDebug);

    // This should be the last interceptor added to the builder
    // DO NOT ADD ANYTHING BELOW PREFETCH INTERCEPTOR
    builder.addInterceptor(mPrefetchManager.getInterceptor());

    final OkHttpClient client = builder.build();
    // Set after build because the limit belongs to the client's dispatcher, not the builder.
    client.dispatcher().setMaxRequestsPerHost(MAX_REQUESTS_PER_HOST);
    // The state reported by ConnectionPoolSingletonWrapper.getWeblabState() is appended to the
    // metric name, so client creations are counted separately per state.
    final SsnapMetricEvent event = new SsnapMetricEvent.Builder(SsnapMetricName.OKHTTP_CLIENT_INITIALIZATION_FOR_CORE)
        .appendToMetricName(ConnectionPoolSingletonWrapper.getWeblabState())
        .build();
    mMetricsHelper.logCounter(event);
    return client;
  }
}
