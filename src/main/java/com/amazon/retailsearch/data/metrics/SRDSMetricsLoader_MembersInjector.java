/*
 * Sets the ResourceProvider field of an SRDSMetricsLoader from a Provider. It does so through an
 * injector instance from create or the constructor, or through the static setter with its own
 * Provider.
 */
package com.amazon.retailsearch.data.metrics;

import com.amazon.ansel.fetch.ResourceProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SRDSMetricsLoader_MembersInjector implements MembersInjector<SRDSMetricsLoader> {
  private final Provider<ResourceProvider> resourceProviderProvider;

  public SRDSMetricsLoader_MembersInjector(
      Provider<ResourceProvider> resourceProviderProvider) {
    this.resourceProviderProvider = resourceProviderProvider;
  }

  public static MembersInjector<SRDSMetricsLoader> create(
      Provider<ResourceProvider> resourceProviderProvider) {
    return new SRDSMetricsLoader_MembersInjector(resourceProviderProvider);
  }

  @Override
  public void injectMembers(SRDSMetricsLoader instance) {
    // Rejecting a null target here keeps the provider from being asked for a value that could not
    // be stored.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.resourceProvider = resourceProviderProvider.get();
  }

  public static void injectResourceProvider(SRDSMetricsLoader instance, Provider<ResourceProvider> resourceProviderProvider) {
    instance.resourceProvider = resourceProviderProvider.get();
  }
}
