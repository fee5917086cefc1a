/*
 * Supplies an AppViewCapabilityConfigurationProvider by calling
 * AlexaModule.providesAppViewCapabilityConfigurationProvider. That method takes no arguments, so
 * the factory holds only the module.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.capability.AppViewCapabilityConfigurationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlexaModule_ProvidesAppViewCapabilityConfigurationProviderFactory implements Factory<AppViewCapabilityConfigurationProvider> {
  private final AlexaModule module;

  public AlexaModule_ProvidesAppViewCapabilityConfigurationProviderFactory(AlexaModule module) {
    this.module = module;
  }

  @Override
  public AppViewCapabilityConfigurationProvider get() {
    // Calls the module again on each get() and keeps no instance here. A null return is rejected
    // with a NullPointerException carrying the message.
    return Preconditions.checkNotNull(module.providesAppViewCapabilityConfigurationProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppViewCapabilityConfigurationProvider> create(AlexaModule module) {
    return new AlexaModule_ProvidesAppViewCapabilityConfigurationProviderFactory(module);
  }
}
