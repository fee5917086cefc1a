/*
 * Adapts SsnapModule's StartupTasksRegistration provider method to Dagger's Factory interface:
 * create() wraps a module, and get() delegates to it and refuses a null result.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.startup.StartupTasksRegistration;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies StartupTasksRegistration through SsnapModule; each get() calls the module again.
 */
public final class SsnapModule_ProvideStartupTaskRegistrationFactory implements Factory<StartupTasksRegistration> {
  private final SsnapModule module;

  public SsnapModule_ProvideStartupTaskRegistrationFactory(SsnapModule module) {
    this.module = module;
  }

  @Override
  public StartupTasksRegistration get() {
    // If the module's provider returns null, this throws a NullPointerException carrying the
    // message below, so injected StartupTasksRegistration fields are never null.
    return Preconditions.checkNotNull(
        module.provideStartupTaskRegistration(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StartupTasksRegistration> create(SsnapModule module) {
    return new SsnapModule_ProvideStartupTaskRegistrationFactory(module);
  }
}
