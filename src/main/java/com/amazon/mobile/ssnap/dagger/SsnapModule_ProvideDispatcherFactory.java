/*
 * Supplies the concrete DispatcherImpl from SsnapModule.provideDispatcher, with a null check and
 * no other dependencies.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.api.DispatcherImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SsnapModule_ProvideDispatcherFactory implements Factory<DispatcherImpl> {
  private final SsnapModule module;

  public SsnapModule_ProvideDispatcherFactory(SsnapModule module) {
    this.module = module;
  }

  @Override
  public DispatcherImpl get() {
    // The result type is DispatcherImpl itself rather than an interface, so dependents of this
    // factory receive the concrete class.
    return Preconditions.checkNotNull(
        module.provideDispatcher(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DispatcherImpl> create(SsnapModule module) {
    return new SsnapModule_ProvideDispatcherFactory(module);
  }
}
