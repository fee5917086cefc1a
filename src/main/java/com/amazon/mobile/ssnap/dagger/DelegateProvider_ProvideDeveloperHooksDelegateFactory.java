/*
 * Factory that builds the developer-hooks delegate on demand. It keeps the module and one Provider
 * per parameter. Each get() resolves all three providers at call time and calls the module method,
 * so nothing is cached here.
 */
package com.amazon.mobile.ssnap.dagger;

import com.amazon.mobile.ssnap.clientstore.delegate.DeveloperHooksDelegate;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.mshop.featureintegration.DebugConfigurationFileManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DelegateProvider_ProvideDeveloperHooksDelegateFactory implements Factory<DeveloperHooksDelegate> {
  private final DelegateProvider module;

  private final Provider<Debuggability> debuggabilityProvider;

  private final Provider<DebugSettings> debugSettingsProvider;

  private final Provider<DebugConfigurationFileManager> debugConfigurationFileManagerProvider;

  public DelegateProvider_ProvideDeveloperHooksDelegateFactory(DelegateProvider module,
      Provider<Debuggability> debuggabilityProvider,
      Provider<DebugSettings> debugSettingsProvider,
      Provider<DebugConfigurationFileManager> debugConfigurationFileManagerProvider) {
    this.module = module;
    this.debuggabilityProvider = debuggabilityProvider;
    this.debugSettingsProvider = debugSettingsProvider;
    this.debugConfigurationFileManagerProvider = debugConfigurationFileManagerProvider;
  }

  @Override
  public DeveloperHooksDelegate get() {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, because the @Provides method is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.provideDeveloperHooksDelegate(debuggabilityProvider.get(), debugSettingsProvider.get(), debugConfigurationFileManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static creation path that does the same as calling the constructor but returns the Factory
   * interface type.
   */
  public static Factory<DeveloperHooksDelegate> create(DelegateProvider module,
      Provider<Debuggability> debuggabilityProvider,
      Provider<DebugSettings> debugSettingsProvider,
      Provider<DebugConfigurationFileManager> debugConfigurationFileManagerProvider) {
    return new DelegateProvider_ProvideDeveloperHooksDelegateFactory(module, debuggabilityProvider, debugSettingsProvider, debugConfigurationFileManagerProvider);
  }
}
