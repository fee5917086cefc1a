/*
 * Builds APMDCSDataProcessor for Dagger from three providers: the account-service accessor, the
 * URL-based service accessor and the storage accessor. get() asks each provider in that order and
 * passes the results to APModule.providesAPMDCSDataProcessor. It throws NullPointerException if
 * the module returns null. Because only providers are kept, building the processor and its
 * accessors is deferred until the first get().
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import com.amazon.mShop.AccessPointAndroidMshopFacade.businessLayer.APMDCSDataProcessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.dataLayer.APStorageAccessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.serviceLayer.APEliottServiceAccessor;
import com.amazon.mShop.AccessPointAndroidMshopFacade.serviceLayer.APMAPServiceAccessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class APModule_ProvidesAPMDCSDataProcessorFactory implements Factory<APMDCSDataProcessor> {
  private final APModule module;

  private final Provider<APMAPServiceAccessor> apmapServiceAccessorProvider;

  private final Provider<APEliottServiceAccessor> apEliottServiceAccessorProvider;

  private final Provider<APStorageAccessor> apStorageAccessorProvider;

  public APModule_ProvidesAPMDCSDataProcessorFactory(APModule module,
      Provider<APMAPServiceAccessor> apmapServiceAccessorProvider,
      Provider<APEliottServiceAccessor> apEliottServiceAccessorProvider,
      Provider<APStorageAccessor> apStorageAccessorProvider) {
    this.module = module;
    this.apmapServiceAccessorProvider = apmapServiceAccessorProvider;
    this.apEliottServiceAccessorProvider = apEliottServiceAccessorProvider;
    this.apStorageAccessorProvider = apStorageAccessorProvider;
  }

  @Override
  public APMDCSDataProcessor get() {
    // If any provider throws, for example while the secure storage under the storage accessor is
    // being created, get() fails and no processor is built.
    return Preconditions.checkNotNull(
        module.providesAPMDCSDataProcessor(apmapServiceAccessorProvider.get(), apEliottServiceAccessorProvider.get(), apStorageAccessorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * A static shortcut for the constructor that takes the module and the three providers in the
   * same order.
   */
  public static Factory<APMDCSDataProcessor> create(APModule module,
      Provider<APMAPServiceAccessor> apmapServiceAccessorProvider,
      Provider<APEliottServiceAccessor> apEliottServiceAccessorProvider,
      Provider<APStorageAccessor> apStorageAccessorProvider) {
    return new APModule_ProvidesAPMDCSDataProcessorFactory(module, apmapServiceAccessorProvider, apEliottServiceAccessorProvider, apStorageAccessorProvider);
  }
}
