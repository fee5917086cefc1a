/*
 * Builds a CoreManager through SsnapModule.provideCoreManager, passing it the Debuggability that
 * its provider currently returns and throwing rather than returning null.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.internal.core.CoreManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideCoreManagerFactory implements Factory<CoreManager> {
  private final SsnapModule module;

  private final Provider<Debuggability> debugabilityProvider;

  public SsnapModule_ProvideCoreManagerFactory(
      SsnapModule module, Provider<Debuggability> debugabilityProvider) {
    this.module = module;
    this.debugabilityProvider = debugabilityProvider;
  }

  @Override
  public CoreManager get() {
    // Both the Debuggability provider and the module are called again on each get(), so two calls
    // can give two different CoreManager objects unless the result is cached outside this class.
    return Preconditions.checkNotNull(
        module.provideCoreManager(debugabilityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CoreManager> create(
      SsnapModule module, Provider<Debuggability> debugabilityProvider) {
    return new SsnapModule_ProvideCoreManagerFactory(module, debugabilityProvider);
  }
}
