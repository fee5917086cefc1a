/*
 * Builds APSecureStorage for Dagger by taking the JSONObject SecureStorage from its provider and
 * passing it to APModule.providesAPSecureStorage. get() throws NullPointerException if the module
 * returns null. The wrapped storage is requested only when get() runs.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import com.amazon.mShop.AccessPointAndroidMshopFacade.dataLayer.APSecureStorage;
import com.amazon.mShop.securestorage.api.SecureStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.json.JSONObject;

public final class APModule_ProvidesAPSecureStorageFactory implements Factory<APSecureStorage> {
  private final APModule module;

  private final Provider<SecureStorage<JSONObject>> secureStorageProvider;

  public APModule_ProvidesAPSecureStorageFactory(APModule module,
      Provider<SecureStorage<JSONObject>> secureStorageProvider) {
    this.module = module;
    this.secureStorageProvider = secureStorageProvider;
  }

  @Override
  public APSecureStorage get() {
    // The provider must produce the JSONObject storage before the module can wrap it, so any
    // failure in creating that storage ends this call first.
    return Preconditions.checkNotNull(module.providesAPSecureStorage(secureStorageProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<APSecureStorage> create(APModule module,
      Provider<SecureStorage<JSONObject>> secureStorageProvider) {
    return new APModule_ProvidesAPSecureStorageFactory(module, secureStorageProvider);
  }
}
