/*
 * Supplies an AppViewCapabilityFeatureChecker from
 * AlexaModule.providesAppViewCapabilityFeatureChecker. That method has no dependencies, so the
 * module reference is the only state held.
 */
package com.amazon.mShop.alexa;

import com.amazon.mShop.alexa.capability.AppViewCapabilityFeatureChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlexaModule_ProvidesAppViewCapabilityFeatureCheckerFactory implements Factory<AppViewCapabilityFeatureChecker> {
  private final AlexaModule module;

  public AlexaModule_ProvidesAppViewCapabilityFeatureCheckerFactory(AlexaModule module) {
    this.module = module;
  }

  @Override
  public AppViewCapabilityFeatureChecker get() {
    // Each call goes back to the module with nothing cached here. A null result throws a
    // NullPointerException instead of being returned.
    return Preconditions.checkNotNull(module.providesAppViewCapabilityFeatureChecker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppViewCapabilityFeatureChecker> create(AlexaModule module) {
    return new AlexaModule_ProvidesAppViewCapabilityFeatureCheckerFactory(module);
  }
}
