/*
 * Populates the four @Inject fields of a SecureStorageKillSwitchListener from providers held since
 * construction. Each injectMembers call asks every provider for a value, so the bindings behind
 * the providers decide whether the listener receives shared or fresh instances. create is a static
 * factory that only wraps the constructor. The fields are assigned directly, which relies on the
 * listener declaring them non-private within this same package.
 */
package com.amazon.mShop.securestorage.listener;

import com.amazon.mShop.securestorage.killswitch.KillSwitchLever;
import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.util.SecureStorageCleaner;

import dagger.MembersInjector;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SecureStorageKillSwitchListener_MembersInjector implements
        MembersInjector<SecureStorageKillSwitchListener> {
  private final Provider<MetricsHelper> metricsHelperProvider;

  private final Provider<KillSwitchLever> killSwitchLeverProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<SecureStorageCleaner> secureStorageCleanerProvider;

  public SecureStorageKillSwitchListener_MembersInjector(
      Provider<MetricsHelper> metricsHelperProvider,
      Provider<KillSwitchLever> killSwitchLeverProvider, Provider<Executor> executorProvider,
      Provider<SecureStorageCleaner> secureStorageCleanerProvider) {
    this.metricsHelperProvider = metricsHelperProvider;
    this.killSwitchLeverProvider = killSwitchLeverProvider;
    this.executorProvider = executorProvider;
    this.secureStorageCleanerProvider = secureStorageCleanerProvider;
  }

  public static MembersInjector<SecureStorageKillSwitchListener> create(
      Provider<MetricsHelper> metricsHelperProvider,
      Provider<KillSwitchLever> killSwitchLeverProvider, Provider<Executor> executorProvider,
      Provider<SecureStorageCleaner> secureStorageCleanerProvider) {
    return new SecureStorageKillSwitchListener_MembersInjector(metricsHelperProvider,
        killSwitchLeverProvider, executorProvider, secureStorageCleanerProvider);
  }

  @Override
  public void injectMembers(SecureStorageKillSwitchListener instance) {
    // A null target fails fast, before any provider is called, so no provider is consulted for an
    // instance that cannot receive values.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled one at a time. If a provider throws, the fields already assigned keep
    // their new values and the later ones keep their old values.
    instance.metricsHelper = metricsHelperProvider.get();
    instance.killSwitchLever = killSwitchLeverProvider.get();
    instance.executor = executorProvider.get();
    instance.secureStorageCleaner = secureStorageCleanerProvider.get();
  }
}
