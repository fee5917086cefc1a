/*
 * Supplies a BundleStore by calling ClientStoreModule.provideBundleStore with a FileStore read
 * from its provider at that moment. Nothing is cached here, so each get() calls the module again,
 * and a null result is turned into a NullPointerException carrying the message shown.
 */
package com.amazon.mobile.ssnap.clientstore.dagger;

import com.amazon.mobile.ssnap.clientstore.bundlestore.BundleStore;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the BundleStore through ClientStoreModule, over the bundle file store the provider
 * gives on each get().
 */
public final class ClientStoreModule_ProvideBundleStoreFactory implements Factory<BundleStore> {
  private final ClientStoreModule module;

  /**
   * Read anew on every get(), so the store handed to the module is whatever this provider gives at
   * that call.
   */
  private final Provider<FileStore> secureFileStoreProvider;

  public ClientStoreModule_ProvideBundleStoreFactory(
      ClientStoreModule module, Provider<FileStore> secureFileStoreProvider) {
    this.module = module;
    this.secureFileStoreProvider = secureFileStoreProvider;
  }

  @Override
  public BundleStore get() {
    return Preconditions.checkNotNull(
        module.provideBundleStore(secureFileStoreProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Gives the same result as calling the constructor with these two arguments.
   */
  public static Factory<BundleStore> create(
      ClientStoreModule module, Provider<FileStore> secureFileStoreProvider) {
    return new ClientStoreModule_ProvideBundleStoreFactory(module, secureFileStoreProvider);
  }
}
