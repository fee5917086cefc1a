/*
 * Factory that returns what ConsumedShopKitServicesDaggerModule.providesModuleInformation()
 * produces on each get(), rejecting a null result with NullPointerException. Since it is a
 * Provider of ModuleInformation, it can serve as the moduleInformationProvider the
 * configuration-service factory takes.
 */
package com.amazon.internationalization.service.localizationsuggestion.impl;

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
        module.providesModuleInformation(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleInformation> create(
      ConsumedShopKitServicesDaggerModule module) {
    return new ConsumedShopKitServicesDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
