/*
 * Returns the module's ModuleInformation on each get call, failing with a NullPointerException if
 * providesModuleInformation yields null. The factory itself holds no cache, so any sharing of one
 * instance comes from the scope applied where it is used.
 */
package com.amazon.mShop.metrics.nexus.module.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NexusClientSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory implements Factory<ModuleInformation> {
  private final NexusClientSubComponentShopKitDaggerModule module;

  public NexusClientSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(
      NexusClientSubComponentShopKitDaggerModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ModuleInformation get() {    
    // With the module shown above, each call constructs a new ModuleInformationImpl, since the
    // method body creates one every time.
    return Preconditions.checkNotNull(
        module.providesModuleInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ModuleInformation> create(
      NexusClientSubComponentShopKitDaggerModule module) {  
    return new NexusClientSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(module);
  }
}
