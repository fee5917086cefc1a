/*
 * Dagger factory whose get returns the module's ModuleInformation, throwing a NullPointerException
 * with a fixed message if the module method returns null.
 */
package com.amazon.mobile.ssnap.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapFrameworkShopKitDaggerModule_ProvidesModuleInformationFactory implements Factory<ModuleInformation> {
  private final SsnapFrameworkShopKitDaggerModule module;

  public SsnapFrameworkShopKitDaggerModule_ProvidesModuleInformationFactory(SsnapFrameworkShopKitDaggerModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public ModuleInformation get() {  
    // Each call runs providesModuleInformation again, which builds a new ModuleInformationImpl;
    // this factory itself keeps no instance.
    return Preconditions.checkNotNull(module.providesModuleInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleInformation> create(SsnapFrameworkShopKitDaggerModule module) {  
      return new SsnapFrameworkShopKitDaggerModule_ProvidesModuleInformationFactory(module);
  }

}
