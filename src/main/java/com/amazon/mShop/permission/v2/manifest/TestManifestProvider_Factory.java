/*
 * Dagger factory that builds a new TestManifestProvider on every get call, taking an
 * InputStreamManifestReader from the injected provider each time. The static create method only
 * wraps that provider.
 */
package com.amazon.mShop.permission.v2.manifest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TestManifestProvider_Factory implements Factory<TestManifestProvider> {
  private final Provider<InputStreamManifestReader> readerProvider;

  public TestManifestProvider_Factory(Provider<InputStreamManifestReader> readerProvider) {
    this.readerProvider = readerProvider;
  }

  @Override
  public TestManifestProvider get() {
    return new TestManifestProvider(readerProvider.get());
  }

  public static Factory<TestManifestProvider> create(
      Provider<InputStreamManifestReader> readerProvider) {
    return new TestManifestProvider_Factory(readerProvider);
  }
}
