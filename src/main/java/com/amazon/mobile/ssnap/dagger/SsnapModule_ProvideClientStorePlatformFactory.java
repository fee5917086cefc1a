/*
 * Wraps SsnapModule.provideClientStorePlatform as a Dagger Factory, building a ClientStorePlatform
 * from the SsnapPlatform that its provider returns.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.clientstore.util.ClientStorePlatform;
import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideClientStorePlatformFactory implements Factory<ClientStorePlatform> {
  private final SsnapModule module;

  private final Provider<SsnapPlatform> platformProvider;

  public SsnapModule_ProvideClientStorePlatformFactory(
      SsnapModule module,
      Provider<SsnapPlatform> platformProvider) {
    this.module = module;
    this.platformProvider = platformProvider;
  }

  /**
   * Each call asks the provider for SsnapPlatform, and the module builds a new ClientStorePlatform
   * from its application name and SSNAP version. checkNotNull throws NullPointerException if the
   * module returns null.
   */
  @Override
  public ClientStorePlatform get() {
    return Preconditions.checkNotNull(
        module.provideClientStorePlatform(platformProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ClientStorePlatform> create(SsnapModule module,
      Provider<SsnapPlatform> platformProvider) {
    return new SsnapModule_ProvideClientStorePlatformFactory(module, platformProvider);
  }
}
