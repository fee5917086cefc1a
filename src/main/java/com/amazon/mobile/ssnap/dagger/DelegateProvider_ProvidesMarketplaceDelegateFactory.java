/*
 * Factory that produces the marketplace delegate by calling the module's no-argument provider
 * method on each get(), rejecting a null result with a NullPointerException.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.clientstore.delegate.MarketplaceDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DelegateProvider_ProvidesMarketplaceDelegateFactory implements Factory<MarketplaceDelegate> {
  private final DelegateProvider module;

  public DelegateProvider_ProvidesMarketplaceDelegateFactory(DelegateProvider module) {
    this.module = module;
  }

  @Override
  public MarketplaceDelegate get() {
    // No providers are held because the module method takes no parameters.
    return Preconditions.checkNotNull(
        module.providesMarketplaceDelegate(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MarketplaceDelegate> create(DelegateProvider module) {
    return new DelegateProvider_ProvidesMarketplaceDelegateFactory(module);
  }
}
