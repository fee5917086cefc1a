/*
 * Supplies a DebugConfigOverridesHandler by calling the argument-free
 * SsnapModule.provideDebugConfigOverridesHandler on every get call, with no caching in this class.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.debugsdk.DebugConfigOverridesHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideDebugConfigOverridesHandlerFactory
    implements Factory<DebugConfigOverridesHandler> {
  private final SsnapModule module;

  public SsnapModule_ProvideDebugConfigOverridesHandlerFactory(SsnapModule module) {
    // This check runs only with assertions enabled; a null module otherwise shows up as a
    // NullPointerException on the first get.
    assert module != null;
    this.module = module;
  }

  @Override
  public DebugConfigOverridesHandler get() {
    return Preconditions.checkNotNull(
        module.provideDebugConfigOverridesHandler(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DebugConfigOverridesHandler> create(SsnapModule module) {
    return new SsnapModule_ProvideDebugConfigOverridesHandlerFactory(module);
  }
}
