/*
 * Supplies ModuleInformation by calling the module's provider method on every get and turning a
 * null result into a NullPointerException. Single-instance behaviour comes from the Singleton
 * scope on that method, not from this class.
 */
package com.amazon.shopkit.service.applicationinformation.impl;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConsumedShopKitServicesDaggerModule_ProvidesModuleInformationFactory implements Factory<ModuleInformation> {
  private final ConsumedShopKitServicesDaggerModule module;

  public ConsumedShopKitServicesDaggerModule_ProvidesModuleInformationFactory(ConsumedShopKitServicesDaggerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ModuleInformation get() {  
    return Preconditions.checkNotNull(module.providesModuleInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static Factory<ModuleInformation> create(ConsumedShopKitServicesDaggerModule module) {  
    return new ConsumedShopKitServicesDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
