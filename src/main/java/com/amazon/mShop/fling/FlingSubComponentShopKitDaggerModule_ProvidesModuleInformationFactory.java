/*
 * Supplies the module's ModuleInformation by calling providesModuleInformation on every get, with
 * no caching, and turns a null result into an error.
 */
package com.amazon.mShop.fling;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FlingSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory implements Factory<ModuleInformation> {
  private final FlingSubComponentShopKitDaggerModule module;

  public FlingSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(
      FlingSubComponentShopKitDaggerModule module) {
    // This check only runs when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public ModuleInformation get() {
    return Preconditions.checkNotNull(
        module.providesModuleInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleInformation> create(FlingSubComponentShopKitDaggerModule module) {
    return new FlingSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
