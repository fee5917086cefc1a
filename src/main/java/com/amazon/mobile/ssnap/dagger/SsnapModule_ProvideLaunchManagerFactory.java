/*
 * Supplies the LaunchManager from SsnapModule.provideLaunchManager, needing nothing but the module
 * and rejecting null.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.api.LaunchManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideLaunchManagerFactory implements Factory<LaunchManager> {
  private final SsnapModule module;

  public SsnapModule_ProvideLaunchManagerFactory(SsnapModule module) {
    this.module = module;
  }

  @Override
  public LaunchManager get() {
    // Delegates to the module on every call, so whether callers share one LaunchManager depends on
    // the module, not on this class.
    return Preconditions.checkNotNull(
        module.provideLaunchManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LaunchManager> create(SsnapModule module) {
    return new SsnapModule_ProvideLaunchManagerFactory(module);
  }
}
