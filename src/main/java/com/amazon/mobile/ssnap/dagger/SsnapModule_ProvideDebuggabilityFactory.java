/*
 * Produces the Debuggability that SsnapModule.provideDebuggability returns. It is the same type
 * that the CoreManager factory asks its Debuggability provider for.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.debug.Debuggability;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideDebuggabilityFactory implements Factory<Debuggability> {
  private final SsnapModule module;

  public SsnapModule_ProvideDebuggabilityFactory(SsnapModule module) {
    this.module = module;
  }

  @Override
  public Debuggability get() {
    // A null from the module is rejected with NullPointerException and never passed on to
    // dependents.
    return Preconditions.checkNotNull(
        module.provideDebuggability(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Debuggability> create(SsnapModule module) {
    return new SsnapModule_ProvideDebuggabilityFactory(module);
  }
}
