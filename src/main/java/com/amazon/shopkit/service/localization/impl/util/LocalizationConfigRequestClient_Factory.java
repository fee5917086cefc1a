/*
 * Supplies LocalizationConfigRequestClient instances to the dependency graph. get() takes an
 * AppInformation and a DeviceInformationFactory from its two providers and passes them to the
 * client constructor, which calls create() on the factory.
 */
package com.amazon.shopkit.service.localization.impl.util;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalizationConfigRequestClient_Factory implements Factory<LocalizationConfigRequestClient> {
  private final Provider<AppInformation> appInfoProvider;

  private final Provider<DeviceInformationFactory> devInfoFactoryProvider;

  public LocalizationConfigRequestClient_Factory(
      Provider<AppInformation> appInfoProvider,
      Provider<DeviceInformationFactory> devInfoFactoryProvider) {  
    this.appInfoProvider = appInfoProvider;
    this.devInfoFactoryProvider = devInfoFactoryProvider;
  }

  @Override
  public LocalizationConfigRequestClient get() {  
    // Each call builds a new client and queries both providers again; nothing here caches the
    // result.
    return new LocalizationConfigRequestClient(appInfoProvider.get(), devInfoFactoryProvider.get());
  }

  public static Factory<LocalizationConfigRequestClient> create(
      Provider<AppInformation> appInfoProvider,
      Provider<DeviceInformationFactory> devInfoFactoryProvider) {  
    return new LocalizationConfigRequestClient_Factory(appInfoProvider, devInfoFactoryProvider);
  }
}
