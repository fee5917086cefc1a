/*
 * Dagger MembersInjector for WeblabRegistration that fills its three @Inject fields from providers
 * supplied at construction. injectMembers asks each provider for a value on every call, so each
 * instance gets whatever the provider hands out at that moment. The static inject helpers each set
 * a single field from a provider, letting callers fill one field without the others.
 */
package com.amazon.mobile.ssnap.weblab;

import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.mshop.featureintegration.FeatureIntegrationFileManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WeblabRegistration_MembersInjector implements MembersInjector<WeblabRegistration> {
  /**
   * One provider per injected field of WeblabRegistration, kept for the life of this injector.
   */
  private final Provider<FeatureIntegrationFileManager> mFeatureIntegrationFileManagerProvider;

  private final Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider;

  private final Provider<Debuggability> mDebuggabilityProvider;

  public WeblabRegistration_MembersInjector(
      Provider<FeatureIntegrationFileManager> mFeatureIntegrationFileManagerProvider,
      Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider,
      Provider<Debuggability> mDebuggabilityProvider) {  
    this.mFeatureIntegrationFileManagerProvider = mFeatureIntegrationFileManagerProvider;
    this.mSsnapMetricsHelperProvider = mSsnapMetricsHelperProvider;
    this.mDebuggabilityProvider = mDebuggabilityProvider;
  }

  /**
   * Static factory that builds the same injector as the constructor, taking the providers in the
   * same order.
   */
  public static MembersInjector<WeblabRegistration> create(
      Provider<FeatureIntegrationFileManager> mFeatureIntegrationFileManagerProvider,
      Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider,
      Provider<Debuggability> mDebuggabilityProvider) {  
    return new WeblabRegistration_MembersInjector(
         mFeatureIntegrationFileManagerProvider, mSsnapMetricsHelperProvider, mDebuggabilityProvider);
  }

  @Override
  public void injectMembers(WeblabRegistration instance) {
    // A null instance fails fast with a NullPointerException before any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get() runs exactly once per injectMembers call: file manager first, then
    // metrics helper, then debuggability.
    instance.mFeatureIntegrationFileManager = mFeatureIntegrationFileManagerProvider.get();
    instance.mSsnapMetricsHelper = mSsnapMetricsHelperProvider.get();
    instance.mDebuggability = mDebuggabilityProvider.get();
  }

  /**
   * Unlike injectMembers, these static helpers do no null check on the instance; each calls get()
   * once and writes one field.
   */
  public static void injectMFeatureIntegrationFileManager(
      WeblabRegistration instance,
      Provider<FeatureIntegrationFileManager> mFeatureIntegrationFileManagerProvider) {  
    instance.mFeatureIntegrationFileManager = mFeatureIntegrationFileManagerProvider.get();
  }

  public static void injectMSsnapMetricsHelper(
      WeblabRegistration instance,
      Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {  
    instance.mSsnapMetricsHelper = mSsnapMetricsHelperProvider.get();
  }

  public static void injectMDebuggability(
      WeblabRegistration instance,
      Provider<Debuggability> mDebuggabilityProvider) {  
    instance.mDebuggability = mDebuggabilityProvider.get();
  }
}
