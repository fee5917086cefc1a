/*
 * Fills the two injected fields of the settings activity, taking one instance from each provider
 * on every injection; create only wraps the two providers in a new injector.
 */
package com.amazon.mShop.menu.rdc.debug;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RDCDebugSettingsActivity_MembersInjector
    implements MembersInjector<RDCDebugSettingsActivity> {
  private final Provider<RDCDebugService> rdcDebugServiceProvider;

  private final Provider<SandboxDataFetcher> mSandboxDataFetcherProvider;

  public RDCDebugSettingsActivity_MembersInjector(
      Provider<RDCDebugService> rdcDebugServiceProvider,
      Provider<SandboxDataFetcher> mSandboxDataFetcherProvider) {
    this.rdcDebugServiceProvider = rdcDebugServiceProvider;
    this.mSandboxDataFetcherProvider = mSandboxDataFetcherProvider;
  }

  public static MembersInjector<RDCDebugSettingsActivity> create(
      Provider<RDCDebugService> rdcDebugServiceProvider,
      Provider<SandboxDataFetcher> mSandboxDataFetcherProvider) {
    return new RDCDebugSettingsActivity_MembersInjector(
        rdcDebugServiceProvider, mSandboxDataFetcherProvider);
  }

  @Override
  public void injectMembers(RDCDebugSettingsActivity instance) {
    // A null target fails right away with a clear message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rdcDebugService = rdcDebugServiceProvider.get();
    instance.mSandboxDataFetcher = mSandboxDataFetcherProvider.get();
  }
}
