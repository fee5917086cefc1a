/*
 * Dagger factory for the lists service provider. Each get calls providesListsService on the held
 * module, so the subcomponent must already be set, and a null return is rejected with
 * NullPointerException.
 */
package com.amazon.mShop.listsService;

import com.amazon.shopkit.runtime.ShopKitServiceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListsServiceShopKitModule_ProvidesListsServiceFactory implements Factory<ShopKitServiceProvider<ListsService>> {
  private final ListsServiceShopKitModule module;

  public ListsServiceShopKitModule_ProvidesListsServiceFactory(ListsServiceShopKitModule module) {
    // Enforced only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ShopKitServiceProvider<ListsService> get() {
    return Preconditions.checkNotNull(module.providesListsService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShopKitServiceProvider<ListsService>> create(ListsServiceShopKitModule module) {
    return new ListsServiceShopKitModule_ProvidesListsServiceFactory(module);
  }
}
