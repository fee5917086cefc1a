/*
 * Dagger Factory that calls providesModuleInformation on the held module each time get() runs and
 * turns a null result into a NullPointerException with the given message. The factory itself keeps
 * no instance between calls.
 */
package com.amazon.oma.action.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConsumedShopKitServicesDaggerModule_ProvidesModuleInformationFactory
    implements Factory<ModuleInformation> {
  private final ConsumedShopKitServicesDaggerModule module;

  public ConsumedShopKitServicesDaggerModule_ProvidesModuleInformationFactory(
      ConsumedShopKitServicesDaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ModuleInformation get() {  
    return Preconditions.checkNotNull(
        module.providesModuleInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleInformation> create(ConsumedShopKitServicesDaggerModule module) {  
    return new ConsumedShopKitServicesDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
