/*
 * Dagger factory that builds NativeManifestReader, whose constructor is package-private, from a
 * Context provider and an InputStreamManifestReader provider. It creates a new reader on each get.
 */
package com.amazon.mShop.permission.v2.manifest;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NativeManifestReader_Factory implements Factory<NativeManifestReader> {
  private final Provider<InputStreamManifestReader> readerProvider;
  private final Provider<Context> contextProvider;

  /**
   * The context provider comes first here even though the fields are declared reader first. create
   * passes its arguments in this same order.
   */
  public NativeManifestReader_Factory(final
                                      Provider<Context> contextProvider,
                                      final Provider<InputStreamManifestReader> readerProvider) {
    this.contextProvider = contextProvider;
    this.readerProvider = readerProvider;
  }

  @Override
  public NativeManifestReader get() {
    // Context is passed first to match the NativeManifestReader constructor.
    return new NativeManifestReader(contextProvider.get(), readerProvider.get());
  }

  public static Factory<NativeManifestReader> create(
      final Provider<Context> contextProvider,
      final Provider<InputStreamManifestReader> readerProvider) {
    return new NativeManifestReader_Factory(contextProvider, readerProvider);
  }
}
