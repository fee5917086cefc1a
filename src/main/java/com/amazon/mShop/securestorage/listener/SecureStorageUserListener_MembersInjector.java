/*
 * Fills the four @Inject fields of a SecureStorageUserListener from providers captured at
 * construction. Each injectMembers call asks every provider for a fresh get, so injecting at each
 * event handler, as the listener does, can replace earlier values. create is a static factory that
 * just calls the constructor. The listener's fields are non-private so that this class, in the
 * same package, can assign them directly.
 */
package com.amazon.mShop.securestorage.listener;

import com.amazon.mShop.securestorage.config.FeatureLever;
import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.util.SecureStorageCleaner;

import dagger.MembersInjector;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SecureStorageUserListener_MembersInjector implements
        MembersInjector<SecureStorageUserListener> {
  private final Provider<SecureStorageCleaner> secureStorageCleanerProvider;

  private final Provider<MetricsHelper> metricsHelperProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<FeatureLever> featureLeverProvider;

  public SecureStorageUserListener_MembersInjector(
      Provider<SecureStorageCleaner> secureStorageCleanerProvider,
      Provider<MetricsHelper> metricsHelperProvider, Provider<Executor> executorProvider,
      Provider<FeatureLever> featureLeverProvider) {
    this.secureStorageCleanerProvider = secureStorageCleanerProvider;
    this.metricsHelperProvider = metricsHelperProvider;
    this.executorProvider = executorProvider;
    this.featureLeverProvider = featureLeverProvider;
  }

  public static MembersInjector<SecureStorageUserListener> create(
      Provider<SecureStorageCleaner> secureStorageCleanerProvider,
      Provider<MetricsHelper> metricsHelperProvider, Provider<Executor> executorProvider,
      Provider<FeatureLever> featureLeverProvider) {
    return new SecureStorageUserListener_MembersInjector(secureStorageCleanerProvider,
        metricsHelperProvider, executorProvider, featureLeverProvider);
  }

  @Override
  public void injectMembers(SecureStorageUserListener instance) {
    // A null target throws before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment follows the field order. If a provider throws midway, the fields set earlier keep
    // their new values and the rest stay as they were.
    instance.secureStorageCleaner = secureStorageCleanerProvider.get();
    instance.metricsHelper = metricsHelperProvider.get();
    instance.executor = executorProvider.get();
    instance.featureLever = featureLeverProvider.get();
  }
}
