/*
 * Exposes the module's no-argument provideSsnapPlatform method as a Dagger Factory. The module is
 * called afresh on each get() call, and a null result raises a NullPointerException.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.util.SsnapPlatform;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideSsnapPlatformFactory implements Factory<SsnapPlatform> {
  private final SsnapModule module;

  public SsnapModule_ProvideSsnapPlatformFactory(SsnapModule module) {
    this.module = module;
  }

  @Override
  public SsnapPlatform get() {
    // Has no dependencies to resolve, so the result depends only on what the module returns on
    // this call.
    return Preconditions.checkNotNull(module.provideSsnapPlatform(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SsnapPlatform> create(SsnapModule module) {
    return new SsnapModule_ProvideSsnapPlatformFactory(module);
  }
}
