/*
 * Builds a FeatureFetcherSelector for Dagger from four providers. It holds the providers rather
 * than instances, and each get call asks every provider again and builds a new selector. Whether
 * the fetchers and hooks it receives are shared depends on how those providers are scoped. The
 * argument order matches the selector's constructor: SSNAP fetcher, ABS fetcher, ABS debug
 * fetcher, then developer hooks.
 */
package com.amazon.mobile.ssnap.clientstore.featurefetcher;

import com.amazon.mobile.ssnap.clientstore.abs.AbsDebugFeatureFetcher;
import com.amazon.mobile.ssnap.clientstore.abs.AbsFeatureFetcher;
import com.amazon.mobile.ssnap.clientstore.developerhooks.DeveloperHooks;
import com.amazon.mobile.ssnap.clientstore.featurestore.SsnapFeatureFetcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureFetcherSelector_Factory implements Factory<FeatureFetcherSelector> {
  private final Provider<SsnapFeatureFetcher> ssnapFeatureFetcherProvider;

  private final Provider<AbsFeatureFetcher> absFeatureFetcherProvider;

  private final Provider<AbsDebugFeatureFetcher> absDebugFeatureFetcherProvider;

  private final Provider<DeveloperHooks> developerHooksProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public FeatureFetcherSelector_Factory(
      Provider<SsnapFeatureFetcher> ssnapFeatureFetcherProvider,
      Provider<AbsFeatureFetcher> absFeatureFetcherProvider,
      Provider<AbsDebugFeatureFetcher> absDebugFeatureFetcherProvider,
      Provider<DeveloperHooks> developerHooksProvider) {
    this.ssnapFeatureFetcherProvider = ssnapFeatureFetcherProvider;
    this.absFeatureFetcherProvider = absFeatureFetcherProvider;
    this.absDebugFeatureFetcherProvider = absDebugFeatureFetcherProvider;
    this.developerHooksProvider = developerHooksProvider;
  }

  /**
   * Resolves all four dependencies at this point, in constructor order, and returns a fresh
   * selector on every call.
   */
  @Override
  public FeatureFetcherSelector get() {
    return new FeatureFetcherSelector(
        ssnapFeatureFetcherProvider.get(),
        absFeatureFetcherProvider.get(),
        absDebugFeatureFetcherProvider.get(),
        developerHooksProvider.get());
  }

  /**
   * Static entry point that simply wraps the same four providers in a new factory.
   */
  public static Factory<FeatureFetcherSelector> create(
      Provider<SsnapFeatureFetcher> ssnapFeatureFetcherProvider,
      Provider<AbsFeatureFetcher> absFeatureFetcherProvider,
      Provider<AbsDebugFeatureFetcher> absDebugFeatureFetcherProvider,
      Provider<DeveloperHooks> developerHooksProvider) {
    return new FeatureFetcherSelector_Factory(
        ssnapFeatureFetcherProvider,
        absFeatureFetcherProvider,
        absDebugFeatureFetcherProvider,
        developerHooksProvider);
  }
}
