/*
 * Fills a SigninPromptView's marketplace-resources field from a stored provider, asking the
 * provider for a value on every injectMembers call; create is a static factory for the same
 * injector.
 */
package com.amazon.mShop.sso;

import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SigninPromptView_MembersInjector implements MembersInjector<SigninPromptView> {
  private final Provider<MarketplaceResources> mMarketplaceResourcesProvider;

  public SigninPromptView_MembersInjector(
      Provider<MarketplaceResources> mMarketplaceResourcesProvider) {
    // This check runs only with assertions enabled; otherwise a null provider is stored and fails
    // at get inside injectMembers.
    assert mMarketplaceResourcesProvider != null;
    this.mMarketplaceResourcesProvider = mMarketplaceResourcesProvider;
  }

  public static MembersInjector<SigninPromptView> create(
      Provider<MarketplaceResources> mMarketplaceResourcesProvider) {
    return new SigninPromptView_MembersInjector(mMarketplaceResourcesProvider);
  }

  @Override
  public void injectMembers(SigninPromptView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mMarketplaceResources = mMarketplaceResourcesProvider.get();
  }
}
