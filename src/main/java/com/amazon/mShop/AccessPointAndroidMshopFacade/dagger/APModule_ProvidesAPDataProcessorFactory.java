/*
 * Builds APDataProcessor for Dagger by taking a Gson and an APMDCSDataProcessor from their
 * providers and passing them to APModule.providesAPDataProcessor. get() throws
 * NullPointerException with the given message if the module returns null, because the binding is
 * not marked @Nullable. create is a static shortcut for the constructor.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import com.amazon.mShop.AccessPointAndroidMshopFacade.businessLayer.APDataProcessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.businessLayer.APMDCSDataProcessor;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class APModule_ProvidesAPDataProcessorFactory implements Factory<APDataProcessor> {
  private final APModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<APMDCSDataProcessor> apmdcsDataProcessorProvider;

  public APModule_ProvidesAPDataProcessorFactory(APModule module, Provider<Gson> gsonProvider,
      Provider<APMDCSDataProcessor> apmdcsDataProcessorProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.apmdcsDataProcessorProvider = apmdcsDataProcessorProvider;
  }

  @Override
  public APDataProcessor get() {
    // Both providers are queried on every get() call, Gson first, and nothing is cached in this
    // class itself.
    return Preconditions.checkNotNull(
        module.providesAPDataProcessor(gsonProvider.get(), apmdcsDataProcessorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<APDataProcessor> create(APModule module, Provider<Gson> gsonProvider,
      Provider<APMDCSDataProcessor> apmdcsDataProcessorProvider) {
    return new APModule_ProvidesAPDataProcessorFactory(module, gsonProvider, apmdcsDataProcessorProvider);
  }
}
