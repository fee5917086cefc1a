/*
 * Dagger members injector that sets the mShopCartUtil and mShopCartController fields of an already
 * constructed ActionBarCartView. Both providers are held from construction and each is queried
 * once per injectMembers call, so whether views share instances depends on how the providers are
 * scoped.
 */
package com.amazon.mShop.actionBar;

import com.amazon.mShop.cart.MShopCartController;
import com.amazon.mShop.cart.MShopCartUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionBarCartView_MembersInjector implements MembersInjector<ActionBarCartView> {
  private final Provider<MShopCartUtil> mShopCartUtilProvider;

  private final Provider<MShopCartController> mShopCartControllerProvider;

  public ActionBarCartView_MembersInjector(
      Provider<MShopCartUtil> mShopCartUtilProvider,
      Provider<MShopCartController> mShopCartControllerProvider) {
    // These null checks are Java asserts, active only when assertions are enabled.
    assert mShopCartUtilProvider != null;
    this.mShopCartUtilProvider = mShopCartUtilProvider;
    assert mShopCartControllerProvider != null;
    this.mShopCartControllerProvider = mShopCartControllerProvider;
  }

  public static MembersInjector<ActionBarCartView> create(
      Provider<MShopCartUtil> mShopCartUtilProvider,
      Provider<MShopCartController> mShopCartControllerProvider) {
    return new ActionBarCartView_MembersInjector(mShopCartUtilProvider, mShopCartControllerProvider);
  }

  @Override
  public void injectMembers(ActionBarCartView instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Util is assigned before controller; a null instance is rejected above before either provider
    // is touched.
    instance.mShopCartUtil = mShopCartUtilProvider.get();
    instance.mShopCartController = mShopCartControllerProvider.get();
  }
}
