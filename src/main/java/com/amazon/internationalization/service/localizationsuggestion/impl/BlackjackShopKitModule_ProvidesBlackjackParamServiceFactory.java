/*
 * Factory that calls BlackjackShopKitModule.providesBlackjackParamService() afresh on every get().
 * A null result throws NullPointerException with the given message instead of being returned. The
 * module must already be initialized, since that method reads its subcomponent.
 */
package com.amazon.internationalization.service.localizationsuggestion.impl;

import com.amazon.internationalization.service.localizationsuggestion.BlackjackParamService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BlackjackShopKitModule_ProvidesBlackjackParamServiceFactory
    implements Factory<ShopKitServiceProvider<BlackjackParamService>> {
  private final BlackjackShopKitModule module;

  public BlackjackShopKitModule_ProvidesBlackjackParamServiceFactory(
      BlackjackShopKitModule module) {
    // The assert only runs when assertions are enabled; otherwise a null module surfaces on the
    // first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopKitServiceProvider<BlackjackParamService> get() {
    return Preconditions.checkNotNull(
        module.providesBlackjackParamService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopKitServiceProvider<BlackjackParamService>> create(
      BlackjackShopKitModule module) {
    return new BlackjackShopKitModule_ProvidesBlackjackParamServiceFactory(module);
  }
}
