/*
 * Supplies ModuleInformation by delegating each get() to the module's providesModuleInformation,
 * which builds one from LocalizationServiceModule's canonical class name.
 */
package com.amazon.mobile.i18n.mash.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocalizationServiceSubcomponentShopKitDaggerModule_ProvidesModuleInformationFactory implements Factory<ModuleInformation> {
  private final LocalizationServiceSubcomponentShopKitDaggerModule module;
  public LocalizationServiceSubcomponentShopKitDaggerModule_ProvidesModuleInformationFactory(LocalizationServiceSubcomponentShopKitDaggerModule module) {	
    assert module != null;	
    this.module = module;
  }

  @Override
  public ModuleInformation get() {	
    // Nothing is cached here, so every get() calls the module method again. A null result throws
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(module.providesModuleInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleInformation> create(LocalizationServiceSubcomponentShopKitDaggerModule module) {	
    return new LocalizationServiceSubcomponentShopKitDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
