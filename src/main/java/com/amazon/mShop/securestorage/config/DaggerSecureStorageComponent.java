/*
 * Wires the secure storage object graph. initialize turns each SecureStorageModule provision
 * method into a factory and wraps most of them with DoubleCheck, so each object is built on first
 * use and then reused. Those cached providers feed further factories and the members injectors.
 * Each inject method hands a factory or listener instance to its injector, which fills its fields
 * from the cached providers. Within one component, every injected object therefore sees the same
 * Context, DataStore, Executor, MetricsHelper and other instances. A component comes from create()
 * or builder().build(), and both run initialize before returning it.
 */
package com.amazon.mShop.securestorage.config;

import android.content.Context;

import com.amazon.mShop.securestorage.crypto.Crypter;
import com.amazon.mShop.securestorage.crypto.CryptoMaterialProvider;
import com.amazon.mShop.securestorage.dataretention.DataRetentionPolicyExecutor;
import com.amazon.mShop.securestorage.impl.SecureStorageFactoryImpl;
import com.amazon.mShop.securestorage.impl.SecureStorageFactoryImpl_MembersInjector;
import com.amazon.mShop.securestorage.impl.Validator;
import com.amazon.mShop.securestorage.killswitch.KillSwitchLever;
import com.amazon.mShop.securestorage.listener.SecureStorageKillSwitchListener;
import com.amazon.mShop.securestorage.listener.SecureStorageKillSwitchListener_MembersInjector;
import com.amazon.mShop.securestorage.listener.SecureStorageStartupListener;
import com.amazon.mShop.securestorage.listener.SecureStorageStartupListener_MembersInjector;
import com.amazon.mShop.securestorage.listener.SecureStorageUserListener;
import com.amazon.mShop.securestorage.listener.SecureStorageUserListener_MembersInjector;
import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.storage.DataStore;
import com.amazon.mShop.securestorage.storage.sqlite.SecureDataBase;
import com.amazon.mShop.securestorage.util.SecureStorageCleaner;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DaggerSecureStorageComponent implements SecureStorageComponent {
  private Provider<Context> providesContextProvider;

  private Provider<MetricsHelper> providesMetricsHelperProvider;

  private Provider<CryptoMaterialProvider> providesCryptoMaterialProvider;

  private Provider<Crypter> providesCrypterProvider;

  private Provider<SecureDataBase> providesSecureDataBaseProvider;

  private Provider<Executor> providesExecutorProvider;

  private Provider<DataStore> providesDataStoreProvider;

  private Provider<KillSwitchLever> providesKillSwitchLeverProvider;

  private Provider<FeatureLever> providesFeatureLeverProvider;

  private Provider<SecureStorageCleaner> providesSecureStorageCleanerProvider;

  private Provider<Validator> providesValidatorProvider;

  /**
   * Members injectors are not wrapped in DoubleCheck. Each injection reads the cached providers,
   * so the values it sets are the shared single instances rather than fresh objects.
   */
  private MembersInjector<SecureStorageFactoryImpl> secureStorageFactoryImplMembersInjector;

  private MembersInjector<SecureStorageUserListener> secureStorageUserListenerMembersInjector;

  private MembersInjector<SecureStorageStartupListener> secureStorageStartupListenerMembersInjector;

  private Provider<DataRetentionPolicyExecutor> providesDataRetentionPolicyExecutorProvider;

  private MembersInjector<SecureStorageKillSwitchListener>
      secureStorageKillSwitchListenerMembersInjector;

  /**
   * The constructor is private, so only Builder.build creates a component, and every provider
   * field is assigned before the component is returned.
   */
  private DaggerSecureStorageComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static SecureStorageComponent create() {
    return builder().build();
  }

  /**
   * Order matters here. Each factory captures the provider fields as they are at that moment, so a
   * dependency must be assigned before the factory that takes it. Moving the DataStore assignment
   * above the SecureDataBase one, for example, would hand a null provider to the DataStore
   * factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.providesContextProvider =
        DoubleCheck.provider(SecureStorageModule_ProvidesContextFactory.create(builder.module));

    this.providesMetricsHelperProvider =
        DoubleCheck.provider(
            SecureStorageModule_ProvidesMetricsHelperFactory.create(builder.module));

    // On the first get(), this provider asks the Context and MetricsHelper providers, each built
    // once, and the module then returns a KeyStoreCryptoMaterialProvider. The Crypter, the cleaner
    // and SecureStorageFactoryImpl injection all reuse that one instance.
    this.providesCryptoMaterialProvider =
        DoubleCheck.provider(
            SecureStorageModule_ProvidesCryptoMaterialProviderFactory.create(
                builder.module, providesContextProvider, providesMetricsHelperProvider));

    this.providesCrypterProvider =
        DoubleCheck.provider(
            SecureStorageModule_ProvidesCrypterFactory.create(
                builder.module, providesCryptoMaterialProvider, providesMetricsHelperProvider));

    this.providesSecureDataBaseProvider =
        DoubleCheck.provider(
            SecureStorageModule_ProvidesSecureDataBaseFactory.create(
                builder.module, providesContextProvider));

    // One Executor instance serves the DataStore, the retention policy executor and the user and
    // kill switch listeners. Because the module creates a single thread executor, their queued
    // work runs one task at a time.
    this.providesExecutorProvider =
        DoubleCheck.provider(SecureStorageModule_ProvidesExecutorFactory.create(builder.module));

    // Needs the database, metrics and executor providers, which are all assigned above it. Later
    // entries such as the cleaner and the retention executor depend on this one.
    this.providesDataStoreProvider =
        DoubleCheck.provider(
            SecureStorageModule_ProvidesDataStoreFactory.create(
                builder.module,
                providesSecureDataBaseProvider,
                providesMetricsHelperProvider,
                providesExecutorProvider));

    this.providesKillSwitchLeverProvider =
        DoubleCheck.provider(
            SecureStorageModule_ProvidesKillSwitchLeverFactory.create(builder.module));

    this.providesFeatureLeverProvider =
        DoubleCheck.provider(
            SecureStorageModule_ProvidesFeatureLeverFactory.create(builder.module));

    // The cleaner gets the same cached DataStore and crypto material provider that
    // SecureStorageFactoryImpl receives, so it works on the same instances.
    this.providesSecureStorageCleanerProvider =
        DoubleCheck.provider(
            SecureStorageModule_ProvidesSecureStorageCleanerFactory.create(
                builder.module,
                providesDataStoreProvider,
                providesCryptoMaterialProvider,
                providesMetricsHelperProvider));

    this.providesValidatorProvider =
        DoubleCheck.provider(SecureStorageModule_ProvidesValidatorFactory.create(builder.module));

    this.secureStorageFactoryImplMembersInjector =
        SecureStorageFactoryImpl_MembersInjector.create(
            providesContextProvider,
            providesCrypterProvider,
            providesDataStoreProvider,
            providesMetricsHelperProvider,
            providesKillSwitchLeverProvider,
            providesFeatureLeverProvider,
            providesSecureStorageCleanerProvider,
            providesValidatorProvider);

    this.secureStorageUserListenerMembersInjector =
        SecureStorageUserListener_MembersInjector.create(
            providesSecureStorageCleanerProvider,
            providesMetricsHelperProvider,
            providesExecutorProvider,
            providesFeatureLeverProvider);

    // Assigned late, but still before the startup listener injector below, which is its only user
    // here.
    this.providesDataRetentionPolicyExecutorProvider =
        DoubleCheck.provider(
            SecureStorageModule_ProvidesDataRetentionPolicyExecutorFactory.create(
                builder.module,
                providesDataStoreProvider,
                providesExecutorProvider,
                providesMetricsHelperProvider));

    this.secureStorageStartupListenerMembersInjector =
        SecureStorageStartupListener_MembersInjector.create(
            providesDataRetentionPolicyExecutorProvider, providesFeatureLeverProvider);

    this.secureStorageKillSwitchListenerMembersInjector =
        SecureStorageKillSwitchListener_MembersInjector.create(
            providesMetricsHelperProvider,
            providesKillSwitchLeverProvider,
            providesExecutorProvider,
            providesSecureStorageCleanerProvider);
  }

  /**
   * Each inject overload fills the fields of an object created elsewhere. The providers behind it
   * build their dependencies lazily, on the first call that needs them.
   */
  @Override
  public void inject(SecureStorageFactoryImpl secureStorageFactoryImpl) {
    secureStorageFactoryImplMembersInjector.injectMembers(secureStorageFactoryImpl);
  }

  @Override
  public void inject(SecureStorageUserListener secureStorageUserListener) {
    secureStorageUserListenerMembersInjector.injectMembers(secureStorageUserListener);
  }

  @Override
  public void inject(SecureStorageStartupListener secureStorageStartupListener) {
    secureStorageStartupListenerMembersInjector.injectMembers(secureStorageStartupListener);
  }

  @Override
  public void inject(SecureStorageKillSwitchListener secureStorageKillSwitchListener) {
    secureStorageKillSwitchListenerMembersInjector.injectMembers(secureStorageKillSwitchListener);
  }

  public static final class Builder {
    private SecureStorageModule module;

    private Builder() {}

    /**
     * module starts null and is only assigned in this method, so build always falls back to a new
     * SecureStorageModule. Each build call therefore yields a separate graph with its own single
     * instances.
     */
    public SecureStorageComponent build() {
      if (module == null) {
        this.module = new SecureStorageModule();
      }
      return new DaggerSecureStorageComponent(this);
    }
  }
}
