/*
 * Supplies a CapabilityFactory to a Dagger object graph. Four providers are stored at
 * construction. Each get() asks them, in order, for an AlexaSettingsService, a
 * CapabilityWeblabHandler, an AppViewCapabilityConfigurationProvider and an
 * AppViewCapabilityFeatureChecker, then passes the four values to
 * AlexaModule.providesCapabilityFactory. A null return from the module is turned into a
 * NullPointerException.
 */
package com.amazon.mShop.alexa;

import com.amazon.alexa.sdk.settings.AlexaSettingsService;
import com.amazon.mShop.alexa.capabilities.CapabilityFactory;
import com.amazon.mShop.alexa.capabilities.CapabilityWeblabHandler;
import com.amazon.mShop.alexa.capability.AppViewCapabilityConfigurationProvider;
import com.amazon.mShop.alexa.capability.AppViewCapabilityFeatureChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlexaModule_ProvidesCapabilityFactoryFactory implements Factory<CapabilityFactory> {
  private final AlexaModule module;

  private final Provider<AlexaSettingsService> alexaSettingsServiceProvider;

  private final Provider<CapabilityWeblabHandler> capabilityWeblabHandlerProvider;

  /**
   * Holds a Provider of AppViewCapabilityConfigurationProvider, so two levels of provider are
   * involved: get() on this field yields the configuration provider object itself.
   */
  private final Provider<AppViewCapabilityConfigurationProvider> capabilityConfigurationProvider;

  private final Provider<AppViewCapabilityFeatureChecker> appViewCapabilityFeatureCheckerProvider;

  public AlexaModule_ProvidesCapabilityFactoryFactory(AlexaModule module,
      Provider<AlexaSettingsService> alexaSettingsServiceProvider,
      Provider<CapabilityWeblabHandler> capabilityWeblabHandlerProvider,
      Provider<AppViewCapabilityConfigurationProvider> capabilityConfigurationProvider,
      Provider<AppViewCapabilityFeatureChecker> appViewCapabilityFeatureCheckerProvider) {
    this.module = module;
    this.alexaSettingsServiceProvider = alexaSettingsServiceProvider;
    this.capabilityWeblabHandlerProvider = capabilityWeblabHandlerProvider;
    this.capabilityConfigurationProvider = capabilityConfigurationProvider;
    this.appViewCapabilityFeatureCheckerProvider = appViewCapabilityFeatureCheckerProvider;
  }

  @Override
  public CapabilityFactory get() {
    return Preconditions.checkNotNull(
        module.providesCapabilityFactory(alexaSettingsServiceProvider.get(), capabilityWeblabHandlerProvider.get(), capabilityConfigurationProvider.get(), appViewCapabilityFeatureCheckerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory over the same inputs as the constructor, exposed as
   * Factory<CapabilityFactory>.
   */
  public static Factory<CapabilityFactory> create(AlexaModule module,
      Provider<AlexaSettingsService> alexaSettingsServiceProvider,
      Provider<CapabilityWeblabHandler> capabilityWeblabHandlerProvider,
      Provider<AppViewCapabilityConfigurationProvider> capabilityConfigurationProvider,
      Provider<AppViewCapabilityFeatureChecker> appViewCapabilityFeatureCheckerProvider) {
    return new AlexaModule_ProvidesCapabilityFactoryFactory(module, alexaSettingsServiceProvider, capabilityWeblabHandlerProvider, capabilityConfigurationProvider, appViewCapabilityFeatureCheckerProvider);
  }
}
