/*
 * Supplies a CapabilityStore to a Dagger object graph by fetching a PlatformService on each get()
 * and passing it to AlexaModule.providesCapabilityStore. A null store is rejected with a
 * NullPointerException.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.capabilities.interfaces.CapabilityStore;
import com.amazon.mShop.alexa.platform.PlatformService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesCapabilityStoreFactory implements Factory<CapabilityStore> {
  private final AlexaModule module;

  private final Provider<PlatformService> platformServiceProvider;

  public AlexaModule_ProvidesCapabilityStoreFactory(AlexaModule module,
      Provider<PlatformService> platformServiceProvider) {
    this.module = module;
    this.platformServiceProvider = platformServiceProvider;
  }

  @Override
  public CapabilityStore get() {
    return Preconditions.checkNotNull(
        module.providesCapabilityStore(platformServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CapabilityStore> create(AlexaModule module,
      Provider<PlatformService> platformServiceProvider) {
    return new AlexaModule_ProvidesCapabilityStoreFactory(module, platformServiceProvider);
  }
}
