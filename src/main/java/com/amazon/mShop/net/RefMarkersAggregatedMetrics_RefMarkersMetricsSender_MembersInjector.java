/*
 * Supplies a RefMarkersAggregatedMetrics.RefMarkersMetricsSender with its Localization and
 * MarketplaceResources through Dagger's MembersInjector contract. Two Providers are held from
 * construction, and each injectMembers call fetches one value from each and assigns the sender's
 * matching fields.
 */
package com.amazon.mShop.net;

import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RefMarkersAggregatedMetrics_RefMarkersMetricsSender_MembersInjector
    implements MembersInjector<RefMarkersAggregatedMetrics.RefMarkersMetricsSender> {
  private final Provider<Localization> mLocalizationProvider;

  private final Provider<MarketplaceResources> mMarketplaceResourcesProvider;

  public RefMarkersAggregatedMetrics_RefMarkersMetricsSender_MembersInjector(
      Provider<Localization> mLocalizationProvider,
      Provider<MarketplaceResources> mMarketplaceResourcesProvider) {  
    // The assert checks run only when Java assertions are enabled; without them a null provider is
    // stored and only fails, with a NullPointerException, on the first injectMembers call.
    assert mLocalizationProvider != null;
    this.mLocalizationProvider = mLocalizationProvider;
    assert mMarketplaceResourcesProvider != null;
    this.mMarketplaceResourcesProvider = mMarketplaceResourcesProvider;
  }

  public static MembersInjector<RefMarkersAggregatedMetrics.RefMarkersMetricsSender> create(
      Provider<Localization> mLocalizationProvider,
      Provider<MarketplaceResources> mMarketplaceResourcesProvider) {  
      return new RefMarkersAggregatedMetrics_RefMarkersMetricsSender_MembersInjector(
          mLocalizationProvider, mMarketplaceResourcesProvider);
  }

  @Override
  public void injectMembers(
      RefMarkersAggregatedMetrics.RefMarkersMetricsSender instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Localization is fetched and set before MarketplaceResources, so a failure in the second
    // provider leaves the first field already assigned.
    instance.mLocalization = mLocalizationProvider.get();
    instance.mMarketplaceResources = mMarketplaceResourcesProvider.get();
  }
}
