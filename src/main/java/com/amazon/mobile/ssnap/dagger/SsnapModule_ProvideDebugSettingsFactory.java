/*
 * Adapts SsnapModule's DebugSettings provider method to Dagger's Factory interface: create() wraps
 * a module, and get() delegates to it and refuses a null result.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.debug.DebugSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies DebugSettings through SsnapModule; each get() calls the module again.
 */
public final class SsnapModule_ProvideDebugSettingsFactory implements Factory<DebugSettings> {
  private final SsnapModule module;

  public SsnapModule_ProvideDebugSettingsFactory(SsnapModule module) {
    this.module = module;
  }

  @Override
  public DebugSettings get() {
    // If provideDebugSettings() returns null, this throws a NullPointerException with the message
    // below, so no caller ever receives a null DebugSettings.
    return Preconditions.checkNotNull(
        module.provideDebugSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DebugSettings> create(SsnapModule module) {
    return new SsnapModule_ProvideDebugSettingsFactory(module);
  }
}
