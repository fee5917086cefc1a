/*
 * Dagger factory for the lists module's ModuleInformation. get delegates to
 * providesModuleInformation and rejects a null result with NullPointerException. It builds a new
 * object on each call, so sharing one @Singleton instance depends on the component wrapping this
 * factory in a scoped provider.
 */
package com.amazon.mShop.listsService;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ListsServiceSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory implements Factory<ModuleInformation> {
  private final ListsServiceSubComponentShopKitDaggerModule module;

  public ListsServiceSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(ListsServiceSubComponentShopKitDaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ModuleInformation get() {
    return Preconditions.checkNotNull(module.providesModuleInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleInformation> create(ListsServiceSubComponentShopKitDaggerModule module) {
    return new ListsServiceSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
