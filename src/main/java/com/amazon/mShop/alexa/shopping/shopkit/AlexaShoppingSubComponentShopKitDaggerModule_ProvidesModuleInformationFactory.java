/*
 * Supplies ModuleInformation by calling providesModuleInformation on the held module; this factory
 * caches nothing, so each get() call gets whatever the module method returns.
 */
package com.amazon.mShop.alexa.shopping.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlexaShoppingSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory implements Factory<ModuleInformation> {
  private final AlexaShoppingSubComponentShopKitDaggerModule module;

  public AlexaShoppingSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(AlexaShoppingSubComponentShopKitDaggerModule module) {
    assert module != null;
    this.module = module;
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException with the given message if the module
   * method returns null.
   */
  @Override
  public ModuleInformation get() {      return Preconditions.checkNotNull(
          module.providesModuleInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleInformation> create(AlexaShoppingSubComponentShopKitDaggerModule module) {      return new AlexaShoppingSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
