/*
 * Fills the marketplace resources field of an upload fragment. create wraps a provider, and each
 * injectMembers call asks that provider for a value and assigns it to the fragment's field.
 */
package com.amazon.clouddrive.library.display;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CloudDriveUploadFragment_MembersInjector implements MembersInjector<CloudDriveUploadFragment> {
  private final Provider<MarketplaceResources> marketplaceResourcesProvider;

  public CloudDriveUploadFragment_MembersInjector(Provider<MarketplaceResources> marketplaceResourcesProvider) {
    this.marketplaceResourcesProvider = marketplaceResourcesProvider;
  }

  public static MembersInjector<CloudDriveUploadFragment> create(Provider<MarketplaceResources> marketplaceResourcesProvider) {
    return new CloudDriveUploadFragment_MembersInjector(marketplaceResourcesProvider);
  }

  @Override
  public void injectMembers(CloudDriveUploadFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked once per call and nothing is kept here, so whether repeated injections
    // share one object depends on the provider.
    instance.marketplaceResources = marketplaceResourcesProvider.get();
  }
}
