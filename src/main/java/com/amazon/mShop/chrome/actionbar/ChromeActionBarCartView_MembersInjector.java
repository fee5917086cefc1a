/*
 * Dagger members injector that fills the cart controller field of a ChromeActionBarCartView.
 * create wraps a provider, and injectMembers calls get() on that provider for every instance, so
 * each view receives whatever controller the provider returns at that moment.
 */
package com.amazon.mShop.chrome.actionbar;

import com.amazon.mShop.cart.MShopCartController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChromeActionBarCartView_MembersInjector implements MembersInjector<ChromeActionBarCartView> {
  private final Provider<MShopCartController> mShopCartControllerProvider;

  public ChromeActionBarCartView_MembersInjector(
      Provider<MShopCartController> mShopCartControllerProvider) {
    this.mShopCartControllerProvider = mShopCartControllerProvider;
  }

  public static MembersInjector<ChromeActionBarCartView> create(
      Provider<MShopCartController> mShopCartControllerProvider) {
    return new ChromeActionBarCartView_MembersInjector(mShopCartControllerProvider);
  }

  @Override
  public void injectMembers(ChromeActionBarCartView instance) {
    // A null target is rejected with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mShopCartController = mShopCartControllerProvider.get();
  }
}
