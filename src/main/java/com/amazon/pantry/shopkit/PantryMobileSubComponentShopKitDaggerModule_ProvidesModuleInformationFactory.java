/*
 * Dagger Factory that calls providesModuleInformation on the held module each time get() runs and
 * rejects a null result with a NullPointerException carrying the given message. This factory keeps
 * no instance between calls.
 */
package com.amazon.pantry.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PantryMobileSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory
    implements Factory<ModuleInformation> {
  private final PantryMobileSubComponentShopKitDaggerModule module;

  public PantryMobileSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(
      PantryMobileSubComponentShopKitDaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ModuleInformation get() {  
    return Preconditions.checkNotNull(
        module.providesModuleInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleInformation> create(PantryMobileSubComponentShopKitDaggerModule module) {  
    return new PantryMobileSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
