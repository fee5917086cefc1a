/*
 * Wraps the module's providesModuleInformation method as a Dagger Factory for ModuleInformation,
 * calling it anew on each get() with no caching.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConsumedShopKitServicesDaggerModule_ProvidesModuleInformationFactory implements Factory<ModuleInformation> {
  private final ConsumedShopKitServicesDaggerModule module;

  /**
   * A null module passes unchecked unless assertions are enabled, and then fails in get().
   */
  public ConsumedShopKitServicesDaggerModule_ProvidesModuleInformationFactory(ConsumedShopKitServicesDaggerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ModuleInformation get() {  
    // checkNotNull turns a null result into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.providesModuleInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleInformation> create(ConsumedShopKitServicesDaggerModule module) {  
    return new ConsumedShopKitServicesDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
