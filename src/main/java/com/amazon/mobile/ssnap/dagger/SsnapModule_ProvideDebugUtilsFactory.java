/*
 * Exposes SsnapModule.provideDebugUtils as a Factory with no inputs beyond the module, returning
 * the module's DebugUtils after a null check.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.debug.DebugUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideDebugUtilsFactory implements Factory<DebugUtils> {
  private final SsnapModule module;

  public SsnapModule_ProvideDebugUtilsFactory(SsnapModule module) {
    this.module = module;
  }

  @Override
  public DebugUtils get() {
    // Each call goes to the module again, and this class keeps no copy of the result.
    return Preconditions.checkNotNull(
        module.provideDebugUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DebugUtils> create(SsnapModule module) {
    return new SsnapModule_ProvideDebugUtilsFactory(module);
  }
}
