/*
 * Dagger factory that creates a new AbsDebugFeatureFetcher on each get(), then runs the members
 * injector on it before returning it. The AbsClient provider is wrapped with DoubleCheck.lazy, so
 * the fetcher receives a Lazy<AbsClient> and the client, with its costly store setup, is built
 * only when first used and then reused by that Lazy. The other dependencies are fetched from their
 * providers at construction time.
 */
package com.amazon.mobile.ssnap.clientstore.abs;

import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AbsDebugFeatureFetcher_Factory implements Factory<AbsDebugFeatureFetcher> {
  /**
   * Applied after construction, so any injected members are set only once the constructor has
   * finished.
   */
  private final MembersInjector<AbsDebugFeatureFetcher> absDebugFeatureFetcherMembersInjector;

  private final Provider<AbsClient> absClientProvider;

  private final Provider<DeveloperHooks> developerHooksProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider;

  private final Provider<AbsPing> absPingProvider;

  public AbsDebugFeatureFetcher_Factory(
      MembersInjector<AbsDebugFeatureFetcher> absDebugFeatureFetcherMembersInjector,
      Provider<AbsClient> absClientProvider,
      Provider<DeveloperHooks> developerHooksProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<AbsPing> absPingProvider) {
    this.absDebugFeatureFetcherMembersInjector = absDebugFeatureFetcherMembersInjector;
    this.absClientProvider = absClientProvider;
    this.developerHooksProvider = developerHooksProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.ssnapMetricsHelperProvider = ssnapMetricsHelperProvider;
    this.absPingProvider = absPingProvider;
  }

  @Override
  public AbsDebugFeatureFetcher get() {
    // A new Lazy is made per get(), so two fetchers from this factory do not share it unless the
    // provider itself returns a shared client.
    return MembersInjectors.injectMembers(
        absDebugFeatureFetcherMembersInjector,
        new AbsDebugFeatureFetcher(
            DoubleCheck.lazy(absClientProvider),
            developerHooksProvider.get(),
            okHttpClientProvider.get(),
            ssnapMetricsHelperProvider.get(),
            absPingProvider.get()));
  }

  /**
   * Static entry point that forwards all six arguments to the constructor unchanged.
   */
  public static Factory<AbsDebugFeatureFetcher> create(
      MembersInjector<AbsDebugFeatureFetcher> absDebugFeatureFetcherMembersInjector,
      Provider<AbsClient> absClientProvider,
      Provider<DeveloperHooks> developerHooksProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SsnapMetricsHelper> ssnapMetricsHelperProvider,
      Provider<AbsPing> absPingProvider) {
    return new AbsDebugFeatureFetcher_Factory(
        absDebugFeatureFetcherMembersInjector,
        absClientProvider,
        developerHooksProvider,
        okHttpClientProvider,
        ssnapMetricsHelperProvider,
        absPingProvider);
  }
}
