/*
 * Exposes the module's provideSsnapFeatureLifecycleListener method as a Dagger Factory. Each get()
 * call takes the single Debuggability dependency from its provider and passes it through, with no
 * caching in this class.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.api.SsnapFeatureLifecycleListener;
import com.amazon.mobile.ssnap.debug.Debuggability;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SsnapModule_ProvideSsnapFeatureLifecycleListenerFactory implements Factory<SsnapFeatureLifecycleListener> {
  private final SsnapModule module;

  private final Provider<Debuggability> debuggabilityProvider;

  public SsnapModule_ProvideSsnapFeatureLifecycleListenerFactory(SsnapModule module,
      Provider<Debuggability> debuggabilityProvider) {
    this.module = module;
    this.debuggabilityProvider = debuggabilityProvider;
  }

  @Override
  public SsnapFeatureLifecycleListener get() {
    // The Debuggability provider is queried on every call. If the module returns null, this throws
    // a NullPointerException with the message shown instead of returning it.
    return Preconditions.checkNotNull(module.provideSsnapFeatureLifecycleListener(debuggabilityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SsnapFeatureLifecycleListener> create(SsnapModule module,
      Provider<Debuggability> debuggabilityProvider) {
    return new SsnapModule_ProvideSsnapFeatureLifecycleListenerFactory(module, debuggabilityProvider);
  }
}
