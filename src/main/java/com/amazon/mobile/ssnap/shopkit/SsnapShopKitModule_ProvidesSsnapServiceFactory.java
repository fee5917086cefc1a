/*
 * Dagger factory that yields the SSNAP service provider. Each get() calls providesSsnapService on
 * the held module.
 */
package com.amazon.mobile.ssnap.shopkit;

import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapShopKitModule_ProvidesSsnapServiceFactory
    implements Factory<ShopKitServiceProvider<SsnapService>> {
  private final SsnapShopKitModule module;

  public SsnapShopKitModule_ProvidesSsnapServiceFactory(SsnapShopKitModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopKitServiceProvider<SsnapService> get() {
    // A null result is turned into a NullPointerException with this message. The shown
    // providesSsnapService always returns a new object, so this does not fire.
    return Preconditions.checkNotNull(
        module.providesSsnapService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopKitServiceProvider<SsnapService>> create(SsnapShopKitModule module) {
    return new SsnapShopKitModule_ProvidesSsnapServiceFactory(module);
  }
}
