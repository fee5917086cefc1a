/*
 * Builds an AbsSegmentResolver from providers of a MarketplaceDelegate and an SsnapPlatform. Each
 * get() call constructs a new resolver, and the platform version is read in the resolver's
 * constructor, so it stays fixed for that resolver.
 */
package com.amazon.mobile.ssnap.mshop.featureintegration.abs;

import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AbsSegmentResolver_Factory implements Factory<AbsSegmentResolver> {

  private final Provider<MarketplaceDelegate> marketplaceDelegateProvider;

  private final Provider<SsnapPlatform> ssnapPlatformProvider;

  public AbsSegmentResolver_Factory(
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<SsnapPlatform> ssnapPlatformProvider) {
    this.marketplaceDelegateProvider = marketplaceDelegateProvider;
    this.ssnapPlatformProvider = ssnapPlatformProvider;
  }

  @Override
  public AbsSegmentResolver get() {
    return new AbsSegmentResolver(
        marketplaceDelegateProvider.get(),
        ssnapPlatformProvider.get());
  }

  /**
   * Static shorthand for the constructor; the providers are stored but not called, so nothing is
   * resolved until get().
   */
  public static Factory<AbsSegmentResolver> create(
      Provider<MarketplaceDelegate> marketplaceDelegateProvider,
      Provider<SsnapPlatform> ssnapPlatformProvider) {
    return new AbsSegmentResolver_Factory(marketplaceDelegateProvider, ssnapPlatformProvider);
  }
}
