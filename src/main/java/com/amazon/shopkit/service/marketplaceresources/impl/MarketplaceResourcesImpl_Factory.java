/*
 * Builds a MarketplaceResourcesImpl on each get() call from a Localization and an Application
 * pulled from the two providers held since construction; create() is a static shortcut for the
 * constructor.
 */
package com.amazon.shopkit.service.marketplaceresources.impl;

import android.app.Application;

import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketplaceResourcesImpl_Factory implements Factory<MarketplaceResourcesImpl> {
  private final Provider<Localization> localizationProvider;

  private final Provider<Application> applicationProvider;

  public MarketplaceResourcesImpl_Factory(Provider<Localization> localizationProvider,
      Provider<Application> applicationProvider) {
    // These null checks are Java assertions, so a null provider is rejected here only when
    // assertions are enabled; otherwise it fails later in get().
    assert localizationProvider != null;
    this.localizationProvider = localizationProvider;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public MarketplaceResourcesImpl get() {
    return new MarketplaceResourcesImpl(localizationProvider.get(), applicationProvider.get());
  }

  public static Factory<MarketplaceResourcesImpl> create(
      Provider<Localization> localizationProvider, Provider<Application> applicationProvider) {
    return new MarketplaceResourcesImpl_Factory(localizationProvider, applicationProvider);
  }
}
