/*
 * Supplies a CapabilityWeblabHandler by calling AlexaModule.providesCapabilityWeblabHandler, which
 * takes no arguments, and refusing a null result.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.capabilities.CapabilityWeblabHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlexaModule_ProvidesCapabilityWeblabHandlerFactory implements Factory<CapabilityWeblabHandler> {
  private final AlexaModule module;

  public AlexaModule_ProvidesCapabilityWeblabHandlerFactory(AlexaModule module) {
    this.module = module;
  }

  @Override
  public CapabilityWeblabHandler get() {
    return Preconditions.checkNotNull(
        module.providesCapabilityWeblabHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CapabilityWeblabHandler> create(AlexaModule module) {
    return new AlexaModule_ProvidesCapabilityWeblabHandlerFactory(module);
  }
}
