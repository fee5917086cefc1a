/*
 * Returns the ModuleInformation made by the module's providesModuleInformation and rejects a null
 * with NullPointerException. This factory does no caching of its own, so each get yields a new
 * ModuleInformationImpl, and keeping a single instance is left to the caller.
 */
package com.amazon.retailsearch.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetailSearchSubcomponentShopKitDaggerModule_ProvidesModuleInformationFactory implements Factory<ModuleInformation>{
  private final RetailSearchSubcomponentShopKitDaggerModule module;

  public RetailSearchSubcomponentShopKitDaggerModule_ProvidesModuleInformationFactory(RetailSearchSubcomponentShopKitDaggerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override 
  public ModuleInformation get() {  
    return Preconditions.checkNotNull(
        module.providesModuleInformation(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleInformation> create(RetailSearchSubcomponentShopKitDaggerModule module) {  
    return new RetailSearchSubcomponentShopKitDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
