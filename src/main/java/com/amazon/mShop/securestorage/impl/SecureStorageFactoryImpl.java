/*
 * Hands out per-feature SecureStorageImpl instances that all share one set of dependencies
 * supplied by dependency injection. The no-argument constructor fills the fields from the global
 * component. The injectable constructor takes the dependencies as arguments, while validator is
 * set only through field injection. getInstance validates the configuration and then builds a new
 * storage object on each call.
 */
package com.amazon.mShop.securestorage.impl;

import android.content.Context;

import com.amazon.mShop.securestorage.ErrorCode;
import com.amazon.mShop.securestorage.NonRetryableException;
import com.amazon.mShop.securestorage.api.SecureStorage;
import com.amazon.mShop.securestorage.api.SecureStorageFactory;
import com.amazon.mShop.securestorage.config.FeatureLever;
import com.amazon.mShop.securestorage.config.SecureStorageComponentProvider;
import com.amazon.mShop.securestorage.crypto.Crypter;
import com.amazon.mShop.securestorage.killswitch.KillSwitchLever;
import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.model.SecureStorageConfiguration;
import com.amazon.mShop.securestorage.storage.DataStore;
import com.amazon.mShop.securestorage.util.SecureStorageCleaner;

import javax.inject.Inject;

public class SecureStorageFactoryImpl implements SecureStorageFactory {
    @Inject
    Validator validator;
    @Inject
    Crypter crypter;
    @Inject
    DataStore dataStore;
    @Inject
    MetricsHelper metricsHelper;
    @Inject
    KillSwitchLever killSwitchLever;
    @Inject
    Context context;
    @Inject
    FeatureLever featureLever;
    @Inject
    SecureStorageCleaner secureStorageCleaner;

    public SecureStorageFactoryImpl() {
        SecureStorageComponentProvider.getComponent().inject(this);
    }

    @Inject
    public SecureStorageFactoryImpl(Crypter crypter, DataStore dataStore, MetricsHelper metricsHelper, KillSwitchLever killSwitchLever, Context context, FeatureLever featureLever, SecureStorageCleaner secureStorageCleaner) {
        this.crypter = crypter;
        this.dataStore = dataStore;
        this.metricsHelper = metricsHelper;
        this.killSwitchLever = killSwitchLever;
        this.context = context;
        this.featureLever = featureLever;
        this.secureStorageCleaner = secureStorageCleaner;
    }

    /**
     * An IllegalArgumentException from validation is rethrown as NonRetryableException with
     * INVALID_INPUT. Valid configurations always get a fresh instance, and nothing is cached per
     * feature.
     */
    @Override
    public <T> SecureStorage<T> getInstance(SecureStorageConfiguration configuration, Class<T> cls) throws NonRetryableException {
        try {
            validator.validateConfiguration(configuration);
        } catch (IllegalArgumentException e) {
            throw new NonRetryableException(e.getMessage(), ErrorCode.INVALID_INPUT);
        }
        return new SecureStorageImpl<T>(configuration, context, crypter, dataStore, validator, metricsHelper, killSwitchLever, featureLever, secureStorageCleaner);
    }
}
