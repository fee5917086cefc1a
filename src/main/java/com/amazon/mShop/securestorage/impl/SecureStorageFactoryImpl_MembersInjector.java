/*
 * Assigns every @Inject field of SecureStorageFactoryImpl from a matching Provider. One provider
 * is kept per field, and injectMembers calls get on each of them every time it runs. Whether two
 * factories share the same Crypter, DataStore and so on therefore depends on how those providers
 * are scoped. The component uses it for inject(this), and Dagger also applies it after constructor
 * injection.
 */
package com.amazon.mShop.securestorage.impl;

import android.content.Context;

import com.amazon.mShop.securestorage.config.FeatureLever;
import com.amazon.mShop.securestorage.crypto.Crypter;
import com.amazon.mShop.securestorage.killswitch.KillSwitchLever;
import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.storage.DataStore;
import com.amazon.mShop.securestorage.util.SecureStorageCleaner;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecureStorageFactoryImpl_MembersInjector implements MembersInjector<SecureStorageFactoryImpl> {
    /**
     * Each provider is resolved lazily in injectMembers and not at construction, so creating the
     * injector does not build any dependency.
     */
    private final Provider<Context> contextProvider;

    private final Provider<Crypter> crypterProvider;

    private final Provider<DataStore> dataStoreProvider;

    private final Provider<MetricsHelper> metricsHelperProvider;

    private final Provider<KillSwitchLever> killSwitchLeverProvider;

    private final Provider<FeatureLever> featureLeverProvider;

    private final Provider<SecureStorageCleaner> secureStorageCleanerProvider;

    private final Provider<Validator> validatorProvider;

    /**
     * The arguments are positional and all of the same generic Provider shape. Swapping two of
     * them still fails to compile only when the type parameters differ.
     */
    public SecureStorageFactoryImpl_MembersInjector(Provider<Context> contextProvider, Provider<Crypter> crypterProvider, Provider<DataStore> dataStoreProvider, Provider<MetricsHelper> metricsHelperProvider, Provider<KillSwitchLever> killSwitchLeverProvider, Provider<FeatureLever> featureLeverProvider, Provider<SecureStorageCleaner> secureStorageCleanerProvider, Provider<Validator> validatorProvider) {
        this.contextProvider = contextProvider;
        this.crypterProvider = crypterProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.metricsHelperProvider = metricsHelperProvider;
        this.killSwitchLeverProvider = killSwitchLeverProvider;
        this.featureLeverProvider = featureLeverProvider;
        this.secureStorageCleanerProvider = secureStorageCleanerProvider;
        this.validatorProvider = validatorProvider;
    }

    /**
     * Static factory that is equivalent to the constructor and takes the providers in the same
     * order.
     */
    public static MembersInjector<SecureStorageFactoryImpl> create(Provider<Context> contextProvider, Provider<Crypter> crypterProvider, Provider<DataStore> dataStoreProvider, Provider<MetricsHelper> metricsHelperProvider, Provider<KillSwitchLever> killSwitchLeverProvider, Provider<FeatureLever> featureLeverProvider, Provider<SecureStorageCleaner> secureStorageCleanerProvider, Provider<Validator> validatorProvider) {
        return new SecureStorageFactoryImpl_MembersInjector(contextProvider, crypterProvider, dataStoreProvider, metricsHelperProvider, killSwitchLeverProvider, featureLeverProvider, secureStorageCleanerProvider, validatorProvider);
    }

    @Override
    public void injectMembers(SecureStorageFactoryImpl instance) {
        // Fails before any field is touched, so a null target never leaves a partly injected
        // object.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The fields are written directly, which requires them to stay non-private and in the same
        // package. Values set earlier by the constructor are overwritten here.
        instance.context = contextProvider.get();
        instance.crypter = crypterProvider.get();
        instance.dataStore = dataStoreProvider.get();
        instance.metricsHelper = metricsHelperProvider.get();
        instance.killSwitchLever = killSwitchLeverProvider.get();
        instance.featureLever = featureLeverProvider.get();
        instance.secureStorageCleaner = secureStorageCleanerProvider.get();
        instance.validator = validatorProvider.get();
    }
}
