/*
 * Provider adapter for providesKillSwitchLever. It needs only the module, because the lever takes
 * no constructor arguments.
 */
package com.amazon.mShop.securestorage.config;

import com.amazon.mShop.securestorage.killswitch.KillSwitchLever;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecureStorageModule_ProvidesKillSwitchLeverFactory
    implements Factory<KillSwitchLever> {
  private final SecureStorageModule module;

  public SecureStorageModule_ProvidesKillSwitchLeverFactory(SecureStorageModule module) {
    this.module = module;
  }

  @Override
  public KillSwitchLever get() {
    // Rejects a null lever with this message; each call asks the module for a new lever unless the
    // component caches it.
    return Preconditions.checkNotNull(
        module.providesKillSwitchLever(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<KillSwitchLever> create(SecureStorageModule module) {
    return new SecureStorageModule_ProvidesKillSwitchLeverFactory(module);
  }
}
