package com.amazon.mShop.gno;

import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Each get() builds a new adapter with a service from the provider and then runs member injection
 * on it.
 */
public final class RDCItemAdapter_Factory implements Factory<RDCItemAdapter> {
  private final MembersInjector<RDCItemAdapter> rDCItemAdapterMembersInjector;
  private final Provider<ImagePrefetcherService> imagePrefetcherServiceProvider;

  public RDCItemAdapter_Factory(
      MembersInjector<RDCItemAdapter> rDCItemAdapterMembersInjector,
      Provider<ImagePrefetcherService> imagePrefetcherServiceProvider) {
    // These checks run only when assertions are enabled; otherwise null values are stored as
    // given.
    assert rDCItemAdapterMembersInjector != null;
    this.rDCItemAdapterMembersInjector = rDCItemAdapterMembersInjector;
    assert imagePrefetcherServiceProvider != null;
    this.imagePrefetcherServiceProvider = imagePrefetcherServiceProvider;
  }

  @Override
  public RDCItemAdapter get() {
    return MembersInjectors.injectMembers(
        rDCItemAdapterMembersInjector,
        new RDCItemAdapter(imagePrefetcherServiceProvider.get()));
  }

  public static Factory<RDCItemAdapter> create(
      MembersInjector<RDCItemAdapter> rDCItemAdapterMembersInjector,
      Provider<ImagePrefetcherService> imagePrefetcherServiceProvider) {
    return new RDCItemAdapter_Factory(
        rDCItemAdapterMembersInjector, imagePrefetcherServiceProvider);
  }
}
