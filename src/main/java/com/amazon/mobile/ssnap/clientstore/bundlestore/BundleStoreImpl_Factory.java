/*
 * Dagger factory that builds a BundleStoreImpl from a FileStore provider. Each get() asks the
 * provider for a file store and returns a new instance, and the factory keeps no built instance
 * itself.
 */
package com.amazon.mobile.ssnap.clientstore.bundlestore;

import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BundleStoreImpl_Factory implements Factory<BundleStoreImpl> {
  private final Provider<FileStore> fileStoreProvider;

  public BundleStoreImpl_Factory(Provider<FileStore> fileStoreProvider) {
    this.fileStoreProvider = fileStoreProvider;
  }

  @Override
  public BundleStoreImpl get() {
    return new BundleStoreImpl(fileStoreProvider.get());
  }

  public static Factory<BundleStoreImpl> create(Provider<FileStore> fileStoreProvider) {
    return new BundleStoreImpl_Factory(fileStoreProvider);
  }
}
