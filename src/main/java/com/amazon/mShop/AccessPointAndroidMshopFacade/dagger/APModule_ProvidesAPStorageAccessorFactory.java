/*
 * Builds APStorageAccessor for Dagger by taking an APSecureStorage from its provider and passing
 * it to APModule.providesAPStorageAccessor. get() throws NullPointerException with the given
 * message if the module returns null.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import com.amazon.mShop.AccessPointAndroidMshopFacade.dataLayer.APSecureStorage;
import com.amazon.mShop.AccessPointAndroidMshopFacade.dataLayer.APStorageAccessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class APModule_ProvidesAPStorageAccessorFactory implements Factory<APStorageAccessor> {
  private final APModule module;

  private final Provider<APSecureStorage> apSecureStorageProvider;

  public APModule_ProvidesAPStorageAccessorFactory(APModule module,
      Provider<APSecureStorage> apSecureStorageProvider) {
    this.module = module;
    this.apSecureStorageProvider = apSecureStorageProvider;
  }

  @Override
  public APStorageAccessor get() {
    // Asking for the APSecureStorage here can in turn lead to creation of the JSONObject secure
    // storage beneath it, so storage errors can surface from this call.
    return Preconditions.checkNotNull(module.providesAPStorageAccessor(apSecureStorageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<APStorageAccessor> create(APModule module,
      Provider<APSecureStorage> apSecureStorageProvider) {
    return new APModule_ProvidesAPStorageAccessorFactory(module, apSecureStorageProvider);
  }
}
