/*
 * Wraps providesModuleInformation of the given module as a Factory; every get calls the module
 * again and keeps nothing, so each call yields a new ModuleInformationImpl.
 */
package com.amazon.mShop.weblab;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WeblabSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory
    implements Factory<ModuleInformation> {
  private final WeblabSubComponentShopKitDaggerModule module;

  public WeblabSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(
      WeblabSubComponentShopKitDaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override 
  public ModuleInformation get() {  
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providesModuleInformation(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleInformation> create(
      WeblabSubComponentShopKitDaggerModule module) {  
    return new WeblabSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
