/*
 * Fills the marketplace resources field of an ActionViewBuilder that already exists, using a
 * provider. The constructor or create stores the provider, and each injectMembers call pulls a
 * value from it and writes it straight into the target's field. That field must therefore stay
 * visible within this package.
 */
package com.amazon.retailsearch.android.ui.entry;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionViewBuilder_MembersInjector implements MembersInjector<ActionViewBuilder> {
  private final Provider<MarketplaceResources> marketplaceResourcesProvider;

  public ActionViewBuilder_MembersInjector(
      Provider<MarketplaceResources> marketplaceResourcesProvider) {
    // The check runs only when JVM assertions are enabled; otherwise a null provider goes
    // unnoticed until the first injection calls get on it.
    assert marketplaceResourcesProvider != null;
    this.marketplaceResourcesProvider = marketplaceResourcesProvider;
  }

  public static MembersInjector<ActionViewBuilder> create(
      Provider<MarketplaceResources> marketplaceResourcesProvider) {
    return new ActionViewBuilder_MembersInjector(marketplaceResourcesProvider);
  }

  @Override
  public void injectMembers(ActionViewBuilder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.marketplaceResources = marketplaceResourcesProvider.get();
  }

  public static void injectMarketplaceResources(
      ActionViewBuilder instance, Provider<MarketplaceResources> marketplaceResourcesProvider) {
    instance.marketplaceResources = marketplaceResourcesProvider.get();
  }
}
