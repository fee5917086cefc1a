/*
 * Supplies ModuleInformation by calling providesModuleInformation on the stored module. That
 * method takes no dependencies and builds its value from the canonical name of
 * NavigationMenuModule.
 */
package com.amazon.mShop.navigationmenu.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigationMenuSubcomponentShopKitDaggerModule_ProvidesModuleInformationFactory implements Factory<ModuleInformation> {
  private final NavigationMenuSubcomponentShopKitDaggerModule module;

  public NavigationMenuSubcomponentShopKitDaggerModule_ProvidesModuleInformationFactory(NavigationMenuSubcomponentShopKitDaggerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ModuleInformation get() {    
    // Each call returns a new object, and a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.providesModuleInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleInformation> create(NavigationMenuSubcomponentShopKitDaggerModule module) {  
    return new NavigationMenuSubcomponentShopKitDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
