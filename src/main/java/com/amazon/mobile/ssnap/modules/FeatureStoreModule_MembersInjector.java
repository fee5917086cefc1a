/*
 * Fills the four injectable fields of a FeatureStoreModule (client store, metrics helper,
 * debuggability and debug settings) from providers given at construction. injectMembers sets all
 * four in one call, and the static helpers each set a single field from a provider passed in
 * directly. The injector keeps no state beyond the four providers, so one instance can inject any
 * number of modules.
 */
package com.amazon.mobile.ssnap.modules;

import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements the standard javax-style members injector for FeatureStoreModule; the target fields
 * are package-visible, which is why this class lives in the same package.
 */
public final class FeatureStoreModule_MembersInjector implements MembersInjector<FeatureStoreModule> {
  private final Provider<ClientStore> mClientStoreProvider;

  private final Provider<SsnapMetricsHelper> mMetricsHelperProvider;

  private final Provider<Debuggability> mDebuggabilityProvider;

  private final Provider<DebugSettings> mDebugSettingsProvider;

  public FeatureStoreModule_MembersInjector(Provider<ClientStore> mClientStoreProvider,
      Provider<SsnapMetricsHelper> mMetricsHelperProvider,
      Provider<Debuggability> mDebuggabilityProvider,
      Provider<DebugSettings> mDebugSettingsProvider) {
    this.mClientStoreProvider = mClientStoreProvider;
    this.mMetricsHelperProvider = mMetricsHelperProvider;
    this.mDebuggabilityProvider = mDebuggabilityProvider;
    this.mDebugSettingsProvider = mDebugSettingsProvider;
  }

  public static MembersInjector<FeatureStoreModule> create(
      Provider<ClientStore> mClientStoreProvider,
      Provider<SsnapMetricsHelper> mMetricsHelperProvider,
      Provider<Debuggability> mDebuggabilityProvider,
      Provider<DebugSettings> mDebugSettingsProvider) {
    return new FeatureStoreModule_MembersInjector(
        mClientStoreProvider, mMetricsHelperProvider, mDebuggabilityProvider, mDebugSettingsProvider);
  }

  @Override
  public void injectMembers(FeatureStoreModule instance) {
    // A null target fails here, before any provider's get() is called, so no dependency is created
    // for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field takes whatever its provider returns at this moment, so whether two modules share
    // a ClientStore or settings object depends on how the provider is scoped.
    instance.mClientStore = mClientStoreProvider.get();
    instance.mMetricsHelper = mMetricsHelperProvider.get();
    instance.mDebuggability = mDebuggabilityProvider.get();
    instance.mDebugSettings = mDebugSettingsProvider.get();
  }

  /**
   * These static setters need no injector instance and touch only the one named field, leaving the
   * other three as they were.
   */
  public static void injectMClientStore(
      FeatureStoreModule instance, Provider<ClientStore> mClientStoreProvider) {
    instance.mClientStore = mClientStoreProvider.get();
  }

  public static void injectMMetricsHelper(
      FeatureStoreModule instance, Provider<SsnapMetricsHelper> mMetricsHelperProvider) {
    instance.mMetricsHelper = mMetricsHelperProvider.get();
  }

  public static void injectMDebuggability(
      FeatureStoreModule instance, Provider<Debuggability> mDebuggabilityProvider) {
    instance.mDebuggability = mDebuggabilityProvider.get();
  }

  public static void injectMDebugSettings(
      FeatureStoreModule instance, Provider<DebugSettings> mDebugSettingsProvider) {
    instance.mDebugSettings = mDebugSettingsProvider.get();
  }
}
