/*
 * Dagger members injector that supplies the marketplaceResources field of an ActionBarFeatureMenu
 * after it has been built with its activity, since the field is injected rather than passed to the
 * constructor.
 */
package com.amazon.mShop.actionBar;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionBarFeatureMenu_MembersInjector implements MembersInjector<ActionBarFeatureMenu> {
  private final Provider<MarketplaceResources> marketplaceResourcesProvider;

  public ActionBarFeatureMenu_MembersInjector(
      Provider<MarketplaceResources> marketplaceResourcesProvider) {
    assert marketplaceResourcesProvider != null;
    this.marketplaceResourcesProvider = marketplaceResourcesProvider;
  }

  public static MembersInjector<ActionBarFeatureMenu> create(
      Provider<MarketplaceResources> marketplaceResourcesProvider) {
    return new ActionBarFeatureMenu_MembersInjector(marketplaceResourcesProvider);
  }

  @Override
  public void injectMembers(ActionBarFeatureMenu instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so each menu receives whatever the provider returns for
    // that call.
    instance.marketplaceResources = marketplaceResourcesProvider.get();
  }
}
