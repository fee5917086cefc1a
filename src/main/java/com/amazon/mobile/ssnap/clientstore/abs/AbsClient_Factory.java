/*
 * Dagger factory that builds an AbsClient from three injected providers. Each get() pulls values
 * from the providers and constructs a new AbsClient, so every call repeats the full store setup;
 * nothing here caches the result.
 */
package com.amazon.mobile.ssnap.clientstore.abs;

import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AbsClient_Factory implements Factory<AbsClient> {
  private final Provider<DeveloperHooks> developerHooksProvider;

  private final Provider<ClientStorePlatform> clientStorePlatformProvider;

  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  public AbsClient_Factory(
      Provider<DeveloperHooks> developerHooksProvider,
      Provider<ClientStorePlatform> clientStorePlatformProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider) {
    this.developerHooksProvider = developerHooksProvider;
    this.clientStorePlatformProvider = clientStorePlatformProvider;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
  }

  @Override
  public AbsClient get() {
    // Arguments are passed in the constructor's order: developer hooks, client store platform,
    // metrics helper.
    return new AbsClient(
        developerHooksProvider.get(),
        clientStorePlatformProvider.get(),
        ssnapMetricsHelperProvider.get());
  }

  /**
   * Static entry point that just forwards the providers to the constructor.
   */
  public static Factory<AbsClient> create(
      Provider<DeveloperHooks> developerHooksProvider,
      Provider<ClientStorePlatform> clientStorePlatformProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider) {
    return new AbsClient_Factory(
        developerHooksProvider, clientStorePlatformProvider, ssnapMetricsHelperProvider);
  }
}
