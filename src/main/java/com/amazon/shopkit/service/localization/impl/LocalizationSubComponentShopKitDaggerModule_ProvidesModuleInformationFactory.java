/*
 * Supplies ModuleInformation to the Dagger graph by delegating each get() to the module's
 * providesModuleInformation and rejecting a null result with a NullPointerException.
 */
package com.amazon.shopkit.service.localization.impl;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalizationSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory
  implements Factory<ModuleInformation>
{
  private final LocalizationSubComponentShopKitDaggerModule module;
  
  public LocalizationSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(LocalizationSubComponentShopKitDaggerModule module)
  {
    // This check runs only with JVM assertions enabled, so a null module otherwise fails on the
    // first get().
    assert (module != null);
    this.module = module;
  }
  
  @Override
  public ModuleInformation get()
  {
    // There is no caching here; every get() calls the module method again.
    return Preconditions.checkNotNull(this.module.providesModuleInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }
  
  public static Factory<ModuleInformation> create(LocalizationSubComponentShopKitDaggerModule module)
  {
    return new LocalizationSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
