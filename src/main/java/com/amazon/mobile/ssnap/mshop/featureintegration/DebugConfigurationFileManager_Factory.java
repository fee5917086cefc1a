/*
 * Dagger factory for DebugConfigurationFileManager. Each get() builds a new manager and asks the
 * provider for a Debuggability at that moment, so any sharing of one instance depends on the
 * caller.
 */
package com.amazon.mobile.ssnap.mshop.featureintegration;

import com.amazon.mobile.ssnap.debug.Debuggability;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugConfigurationFileManager_Factory implements Factory<DebugConfigurationFileManager> {
  private final javax.inject.Provider<Debuggability> debuggabilityProvider;

  public DebugConfigurationFileManager_Factory(javax.inject.Provider<Debuggability> debuggabilityProvider) {
    this.debuggabilityProvider = debuggabilityProvider;
  }

  @Override
  public DebugConfigurationFileManager get() {
    return new DebugConfigurationFileManager(debuggabilityProvider.get());
  }

  public static Factory<DebugConfigurationFileManager> create(javax.inject.Provider<Debuggability> debuggabilityProvider) {
    return new DebugConfigurationFileManager_Factory(debuggabilityProvider);
  }
}
