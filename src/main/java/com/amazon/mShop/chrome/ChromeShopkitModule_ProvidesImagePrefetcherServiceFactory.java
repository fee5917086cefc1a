/*
 * Dagger factory for the image prefetcher provider: create wraps a ChromeShopkitModule and get
 * calls providesImagePrefetcherService on it. Nothing is cached here, so two get calls yield two
 * providers, each around a new ImagePrefetcherImpl.
 */
package com.amazon.mShop.chrome;

import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChromeShopkitModule_ProvidesImagePrefetcherServiceFactory implements Factory<ShopKitServiceProvider<ImagePrefetcherService>> {
  private final ChromeShopkitModule module;

  public ChromeShopkitModule_ProvidesImagePrefetcherServiceFactory(ChromeShopkitModule module) {
    // Checked only when Java assertions are enabled; otherwise a null module fails on the first
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopKitServiceProvider<ImagePrefetcherService> get() {
    return Preconditions.checkNotNull(module.providesImagePrefetcherService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopKitServiceProvider<ImagePrefetcherService>> create(
      ChromeShopkitModule module) {
    return new ChromeShopkitModule_ProvidesImagePrefetcherServiceFactory(module);
  }
}
