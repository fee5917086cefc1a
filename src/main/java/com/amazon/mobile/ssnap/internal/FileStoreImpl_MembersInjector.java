/*
 * Fills the five dependency fields of a FileStoreImpl by taking one value from each of five
 * Providers held since construction. A caller gets an injector through create or the constructor,
 * then calls injectMembers on an existing instance. The static inject methods set a single field
 * from a given Provider without needing an injector. Each injectMembers call asks every Provider
 * again, so whether an instance receives a shared or a fresh object is decided by that Provider.
 */
package com.amazon.mobile.ssnap.internal;

import android.app.Application;

import com.amazon.mobile.ssnap.metrics.SsnapMetricsHelper;
import com.amazon.mobile.ssnap.util.SsnapPlatform;
import com.amazon.shopkit.service.localization.Localization;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Injects the dependencies of a {@link FileStoreImpl} into its fields.
 */
public final class FileStoreImpl_MembersInjector implements MembersInjector<FileStoreImpl> {
  /**
   * Set once in the constructor and read on every injectMembers call.
   */
  private final Provider<Application> mAppContextProvider;

  private final Provider<OkHttpClient> mSsnapNetworkClientProvider;

  private final Provider<SsnapMetricsHelper> mMetricsHelperProvider;

  private final Provider<SsnapPlatform> mSsnapPlatformProvider;

  private final Provider<Localization> mLocalizationProvider;

  public FileStoreImpl_MembersInjector(
      Provider<Application> appContextProvider,
      Provider<OkHttpClient> ssnapNetworkClientProvider,
      Provider<SsnapMetricsHelper> metricsHelperProvider,
      Provider<SsnapPlatform> ssnapPlatformProvider,
      Provider<Localization> localizationProvider) {
    // These asserts only run when assertions are enabled in the JVM. Otherwise a null provider is
    // stored as is and only fails, with a NullPointerException, when injectMembers calls get on
    // it.
    assert appContextProvider != null;
    this.mAppContextProvider = appContextProvider;
    assert ssnapNetworkClientProvider != null;
    this.mSsnapNetworkClientProvider = ssnapNetworkClientProvider;
    assert metricsHelperProvider != null;
    this.mMetricsHelperProvider = metricsHelperProvider;
    assert ssnapPlatformProvider != null;
    this.mSsnapPlatformProvider = ssnapPlatformProvider;
    assert localizationProvider != null;
    this.mLocalizationProvider = localizationProvider;
  }

  /**
   * Same as calling the constructor, but returns the injector typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<FileStoreImpl> create(
      Provider<Application> appContextProvider,
      Provider<OkHttpClient> ssnapNetworkClientProvider,
      Provider<SsnapMetricsHelper> metricsHelperProvider,
      Provider<SsnapPlatform> ssnapPlatformProvider,
      Provider<Localization> localizationProvider) {
    return new FileStoreImpl_MembersInjector(
        appContextProvider,
        ssnapNetworkClientProvider,
        metricsHelperProvider,
        ssnapPlatformProvider,
        localizationProvider);
  }

  @Override
  public void injectMembers(FileStoreImpl instance) {
    // Rejects null up front with a clear message, before any Provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // These direct assignments require the FileStoreImpl fields to be non-private and visible from
    // this package.
    instance.mAppContext = mAppContextProvider.get();
    instance.mSsnapNetworkClient = mSsnapNetworkClientProvider.get();
    instance.mMetricsHelper = mMetricsHelperProvider.get();
    instance.mSsnapPlatform = mSsnapPlatformProvider.get();
    instance.mLocalization = mLocalizationProvider.get();
  }

  /**
   * Sets one field only. The instance is not null-checked here, so a null instance causes a
   * NullPointerException.
   */
  public static void injectMAppContext(FileStoreImpl instance, Provider<Application> mAppContextProvider) {
    instance.mAppContext = mAppContextProvider.get();
  }

  public static void injectMSsnapNetworkClient(
      FileStoreImpl instance, Provider<OkHttpClient> mSsnapNetworkClientProvider) {
    instance.mSsnapNetworkClient = mSsnapNetworkClientProvider.get();
  }

  public static void injectMMetricsHelper(
      FileStoreImpl instance, Provider<SsnapMetricsHelper> mMetricsHelperProvider) {
    instance.mMetricsHelper = mMetricsHelperProvider.get();
  }

  public static void injectMSsnapPlatform(
      FileStoreImpl instance, Provider<SsnapPlatform> mSsnapPlatformProvider) {
    instance.mSsnapPlatform = mSsnapPlatformProvider.get();
  }

  public static void injectMLocalization(FileStoreImpl instance, Provider<Localization> mLocalizationProvider) {
    instance.mLocalization = mLocalizationProvider.get();
  }
}
