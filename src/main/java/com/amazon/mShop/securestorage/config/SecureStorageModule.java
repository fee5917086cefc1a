/*
 * Declares how each secure storage dependency is built. It picks the concrete classes, such as
 * SQLite for the DataStore and the KeyStore for crypto material, and fills parameters from the
 * other provision methods. The module itself creates a new object on every call. Single instances
 * come from the component, which caches each provision.
 */
package com.amazon.mShop.securestorage.config;

import android.content.Context;

import com.amazon.mShop.metrics.dcm.DcmUtil;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.securestorage.crypto.Crypter;
import com.amazon.mShop.securestorage.crypto.CryptoMaterialProvider;
import com.amazon.mShop.securestorage.crypto.KeyStoreCryptoMaterialProvider;
import com.amazon.mShop.securestorage.dataretention.DataRetentionPolicyExecutor;
import com.amazon.mShop.securestorage.impl.Validator;
import com.amazon.mShop.securestorage.killswitch.KillSwitchLever;
import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.storage.DataStore;
import com.amazon.mShop.securestorage.storage.sqlite.SQLiteDataStore;
import com.amazon.mShop.securestorage.storage.sqlite.SecureDataBase;
import com.amazon.mShop.securestorage.util.SecureStorageCleaner;

import dagger.Provides;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

@dagger.Module
public class SecureStorageModule {

    /*
        Provision of various service interface objects.
     */

    @Provides
    @Singleton
    public DataStore providesDataStore(final SecureDataBase secureDataBase, final MetricsHelper metricsHelper, final Executor executor) {
        // The store is given the DAO taken from the database rather than the database itself, plus
        // the shared executor.
        return new SQLiteDataStore(secureDataBase.getSecureDataDao(), metricsHelper, executor);
    }

    @Provides
    @Singleton
    public Crypter providesCrypter(final CryptoMaterialProvider cryptoMaterialProvider, final MetricsHelper metricsHelper) {
        return new Crypter(cryptoMaterialProvider, metricsHelper);
    }

    @Provides
    @Singleton
    public CryptoMaterialProvider providesCryptoMaterialProvider(final Context context, final MetricsHelper metricsHelper) {
        return new KeyStoreCryptoMaterialProvider(context, metricsHelper);
    }

    @Provides
    @Singleton
    public MetricsHelper providesMetricsHelper() {
        return new MetricsHelper(DcmUtil.getDcmMetricsFactory());
    }

    @Provides
    @Singleton
    public SecureDataBase providesSecureDataBase(final Context context) {
        // Delegates to the database's own getInstance with the injected application context
        // instead of constructing the database here.
        return SecureDataBase.getInstance(context);
    }

    @Provides
    @Singleton
    public Context providesContext() {
        // The context comes from the platform singleton, so this module needs no constructor
        // arguments and the Builder can create it with new.
        return AndroidPlatform.getInstance().getApplicationContext();
    }


    @Provides
    @Singleton
    public Executor providesExecutor() {
        // A single worker thread runs submitted tasks one after another in submission order, so
        // background work from every holder of this executor is serialized.
        return Executors.newSingleThreadExecutor();  //immutable single thread
    }

    @Provides
    @Singleton
    public DataRetentionPolicyExecutor providesDataRetentionPolicyExecutor(final DataStore dataStore, final Executor executor,
                                                                           final MetricsHelper metricsHelper) {
        return new DataRetentionPolicyExecutor(dataStore, executor, metricsHelper);
    }

    @Provides
    @Singleton
    public KillSwitchLever providesKillSwitchLever() {
        return new KillSwitchLever();
    }

    @Provides
    @Singleton
    public FeatureLever providesFeatureLever() {
        return new FeatureLever();
    }

    @Provides
    @Singleton
    public Validator providesValidator() {
        return new Validator();
    }

    @Provides
    @Singleton
    public SecureStorageCleaner providesSecureStorageCleaner(final DataStore dataStore, final CryptoMaterialProvider cryptoMaterialProvider,
                                                             final MetricsHelper metricsHelper) {
        // When obtained through the component, the cleaner shares the same DataStore and crypto
        // material provider instances as the rest of the graph.
        return new SecureStorageCleaner(dataStore, cryptoMaterialProvider, metricsHelper);
    }
}
