/*
 * Copies seven injected services into the fields of a FeatureIntegrationFileManager, using
 * providers that are stored at construction and read only when injection runs. injectMembers fills
 * every field from its provider's current object, except the weblab registration, which is wrapped
 * with DoubleCheck.lazy so the provider is asked once, on the first get(), and the same object is
 * returned afterwards. The static inject methods each fill a single field in the same way. The
 * fields do not depend on each other, so the order of assignment does not matter.
 */
package com.amazon.mobile.ssnap.mshop.featureintegration;

import com.amazon.mobile.ssnap.clientstore.ClientStore;
import com.amazon.mobile.ssnap.clientstore.filestore.FileStore;
import com.amazon.mobile.ssnap.debug.DebugSettings;
import com.amazon.mobile.ssnap.debug.Debuggability;
import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.SsnapPlatform;
import com.amazon.mobile.ssnap.weblab.WeblabRegistration;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class FeatureIntegrationFileManager_MembersInjector implements MembersInjector<FeatureIntegrationFileManager> {
  private final Provider<SsnapPlatform> mSsnapPlatformProvider;

  private final Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider;

  private final Provider<FileStore> mFeatureIntegFileStoreProvider;

  private final Provider<ClientStore> mClientStoreProvider;

  private final Provider<WeblabRegistration> mWeblabRegistrationProvider;

  private final Provider<Debuggability> mDebuggabilityProvider;

  private final Provider<DebugSettings> mDebugSettingsProvider;

  /**
   * Only keeps the providers; no service is fetched until injectMembers or a static inject method
   * runs.
   */
  public FeatureIntegrationFileManager_MembersInjector(Provider<SsnapPlatform> mSsnapPlatformProvider, Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider, Provider<FileStore> mFeatureIntegFileStoreProvider, Provider<ClientStore> mClientStoreProvider, Provider<WeblabRegistration> mWeblabRegistrationProvider, Provider<Debuggability> mDebuggabilityProvider, Provider<DebugSettings> mDebugSettingsProvider) {  
    this.mSsnapPlatformProvider = mSsnapPlatformProvider;
    this.mSsnapMetricsHelperProvider = mSsnapMetricsHelperProvider;
    this.mFeatureIntegFileStoreProvider = mFeatureIntegFileStoreProvider;
    this.mClientStoreProvider = mClientStoreProvider;
    this.mWeblabRegistrationProvider = mWeblabRegistrationProvider;
    this.mDebuggabilityProvider = mDebuggabilityProvider;
    this.mDebugSettingsProvider = mDebugSettingsProvider;
  }

  public static MembersInjector<FeatureIntegrationFileManager> create(Provider<SsnapPlatform> mSsnapPlatformProvider, Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider, Provider<FileStore> mFeatureIntegFileStoreProvider, Provider<ClientStore> mClientStoreProvider, Provider<WeblabRegistration> mWeblabRegistrationProvider, Provider<Debuggability> mDebuggabilityProvider, Provider<DebugSettings> mDebugSettingsProvider) {  
      return new FeatureIntegrationFileManager_MembersInjector(mSsnapPlatformProvider, mSsnapMetricsHelperProvider, mFeatureIntegFileStoreProvider, mClientStoreProvider, mWeblabRegistrationProvider, mDebuggabilityProvider, mDebugSettingsProvider);
  }

  @Override
  public void injectMembers(FeatureIntegrationFileManager instance) {
    // The null check comes before any provider is asked, so a null instance leaves every provider
    // untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mSsnapPlatform = mSsnapPlatformProvider.get();
    instance.mSsnapMetricsHelper = mSsnapMetricsHelperProvider.get();
    instance.mFeatureIntegFileStore = mFeatureIntegFileStoreProvider.get();
    instance.mClientStore = mClientStoreProvider.get();
    // The manager calls get() on this only in merge, when a downloaded FIF differs from the
    // snapshot. Until then no WeblabRegistration is obtained.
    instance.mWeblabRegistration = DoubleCheck.lazy(mWeblabRegistrationProvider);
    instance.mDebuggability = mDebuggabilityProvider.get();
    instance.mDebugSettings = mDebugSettingsProvider.get();
  }

  /**
   * Each static inject method sets one field on an existing instance and leaves the other six as
   * they were.
   */
  public static void injectMSsnapPlatform(FeatureIntegrationFileManager instance, Provider<SsnapPlatform> mSsnapPlatformProvider) {
    instance.mSsnapPlatform = mSsnapPlatformProvider.get();
  }

  public static void injectMSsnapMetricsHelper(FeatureIntegrationFileManager instance, Provider<SsnapMetricsHelper> mSsnapMetricsHelperProvider) {
    instance.mSsnapMetricsHelper = mSsnapMetricsHelperProvider.get();
  }

  public static void injectMFeatureIntegFileStore(FeatureIntegrationFileManager instance, Provider<FileStore> mFeatureIntegFileStoreProvider) {
    instance.mFeatureIntegFileStore = mFeatureIntegFileStoreProvider.get();
  }

  public static void injectMClientStore(FeatureIntegrationFileManager instance, Provider<ClientStore> mClientStoreProvider) {
    instance.mClientStore = mClientStoreProvider.get();
  }

  /**
   * Wraps the provider the same way injectMembers does, so either path gives the field the same
   * lazy behaviour.
   */
  public static void injectMWeblabRegistration(FeatureIntegrationFileManager instance, Provider<WeblabRegistration> mWeblabRegistrationProvider) {
    instance.mWeblabRegistration = DoubleCheck.lazy(mWeblabRegistrationProvider);
  }

  public static void injectMDebuggability(FeatureIntegrationFileManager instance, Provider<Debuggability> mDebuggabilityProvider) {
    instance.mDebuggability = mDebuggabilityProvider.get();
  }

  public static void injectMDebugSettings(FeatureIntegrationFileManager instance, Provider<DebugSettings> mDebugSettingsProvider) {
    instance.mDebugSettings = mDebugSettingsProvider.get();
  }
}
