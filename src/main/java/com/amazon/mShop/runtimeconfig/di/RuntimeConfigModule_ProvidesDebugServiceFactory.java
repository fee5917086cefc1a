/*
 * Adapts RuntimeConfigModule.providesDebugService to the Factory interface, so each get() asks the
 * module again for a service. The component wraps this Factory in DoubleCheck, so only the first
 * result is kept there.
 */
package com.amazon.mShop.runtimeconfig.di;

import com.amazon.core.services.debug.DebugService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the debug service.
 */
public final class RuntimeConfigModule_ProvidesDebugServiceFactory implements Factory<DebugService> {
  private final RuntimeConfigModule module;

  public RuntimeConfigModule_ProvidesDebugServiceFactory(RuntimeConfigModule module) {
    this.module = module;
  }

  @Override
  public DebugService get() {
    // A null result from the module throws NullPointerException with this message instead of being
    // passed on.
    return Preconditions.checkNotNull(module.providesDebugService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DebugService> create(RuntimeConfigModule module) {
    return new RuntimeConfigModule_ProvidesDebugServiceFactory(module);
  }
}
