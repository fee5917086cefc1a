/*
 * Supplies a ManifestParser from SsnapModule.provideManifestParser. Each get call asks the module
 * afresh, and a null result is rejected.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.internal.ManifestParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideManifestParserFactory implements Factory<ManifestParser> {
  private final SsnapModule module;

  public SsnapModule_ProvideManifestParserFactory(SsnapModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ManifestParser get() {
    return Preconditions.checkNotNull(
        module.provideManifestParser(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor that returns the new instance typed as Factory.
   */
  public static Factory<ManifestParser> create(SsnapModule module) {
    return new SsnapModule_ProvideManifestParserFactory(module);
  }
}
