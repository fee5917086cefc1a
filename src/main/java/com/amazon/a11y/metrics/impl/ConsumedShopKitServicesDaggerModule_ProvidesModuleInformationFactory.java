/*
 * Dagger factory that returns the module information by calling the consumed-services module's
 * providesModuleInformation on every get(), with no caching of its own.
 */
package com.amazon.a11y.metrics.impl;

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
    // A null return becomes a NullPointerException carrying this message, rather than reaching
    // dependents.
    return Preconditions.checkNotNull(
        module.providesModuleInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleInformation> create(ConsumedShopKitServicesDaggerModule module) {
    return new ConsumedShopKitServicesDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
