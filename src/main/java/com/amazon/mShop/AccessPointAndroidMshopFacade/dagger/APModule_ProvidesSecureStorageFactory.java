/*
 * Supplies the SecureStorage<JSONObject> binding by delegating to APModule.providesSecureStorage.
 * It rejects a null result so the component can wrap the instance in a caching provider.
 */
package com.amazon.mShop.AccessPointAndroidMshopFacade.dagger;

import com.amazon.mShop.securestorage.api.SecureStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.json.JSONObject;

public final class APModule_ProvidesSecureStorageFactory
    implements Factory<SecureStorage<JSONObject>> {
  private final APModule module;

  public APModule_ProvidesSecureStorageFactory(APModule module) {
    this.module = module;
  }

  @Override
  public SecureStorage<JSONObject> get() {
    // A null from the module throws NullPointerException here with this message, instead of
    // reaching APSecureStorage later.
    return Preconditions.checkNotNull(
        module.providesSecureStorage(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SecureStorage<JSONObject>> create(APModule module) {
    return new APModule_ProvidesSecureStorageFactory(module);
  }
}
