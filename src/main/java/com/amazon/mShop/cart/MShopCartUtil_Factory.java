/*
 * Supplies MShopCartUtil instances for Dagger injection, building a new one on each get() from
 * whatever Localization the held provider returns at that moment.
 */
package com.amazon.mShop.cart;

import com.amazon.shopkit.service.localization.Localization;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MShopCartUtil_Factory implements Factory<MShopCartUtil> {
  private final Provider<Localization> localizationProvider;

  public MShopCartUtil_Factory(Provider<Localization> localizationProvider) {
    // This null check runs only when Java assertions are enabled; otherwise a null provider fails
    // later, inside get().
    assert localizationProvider != null;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public MShopCartUtil get() {
    return new MShopCartUtil(localizationProvider.get());
  }

  public static Factory<MShopCartUtil> create(Provider<Localization> localizationProvider) {
    return new MShopCartUtil_Factory(localizationProvider);
  }
}
