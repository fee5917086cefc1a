/*
 * Wipes stored data and the secrets held by the crypto material provider, either everything or per
 * feature. Both public methods clear data first and then route each secret through deleteSecret,
 * which counts and logs a NonRetryableException so one failing secret does not stop the loop. Any
 * other exception from the provider still propagates and ends the remaining deletions. The three
 * fields are set only by the injected constructor.
 */
package com.amazon.mShop.securestorage.util;

import android.util.Log;

import com.amazon.mShop.securestorage.NonRetryableException;
import com.amazon.mShop.securestorage.crypto.CryptoMaterialProvider;
import com.amazon.mShop.securestorage.metric.MetricsHelper;
import com.amazon.mShop.securestorage.storage.DataStore;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class SecureStorageCleaner {
    private static final String TAG = SecureStorageCleaner.class.getName();
    private DataStore dataStore;
    private CryptoMaterialProvider cryptoMaterialProvider;
    private MetricsHelper metricsHelper;

    @Inject
    public SecureStorageCleaner(final DataStore dataStore,
                                final CryptoMaterialProvider cryptoMaterialProvider,
                                final MetricsHelper metricsHelper) {
        this.dataStore = dataStore;
        this.cryptoMaterialProvider = cryptoMaterialProvider;
        this.metricsHelper = metricsHelper;
    }

    /**
     * Clears the underlying data store, any stored keys and associated metadata from the key store.
     */
    public void clearSecureStorageAndKeys() {

        Log.i(TAG,"Deleting complete data from data store.");
        // Data is cleared before secrets are listed, so the secret list comes from the provider
        // alone and not from stored items.
        dataStore.clearDataStore();

        final List<String> secretKeys = cryptoMaterialProvider.getSecretNames();

        Log.i(TAG, "Deleting keys from key Store for secretKeys: " + secretKeys.toString());

        // An empty secret list leaves the data store cleared and deletes no keys.
        for(String secretKey : secretKeys){
            deleteSecret(secretKey);
        }

    }

    /**
     * Clears the underlying data store, any stored keys and associated metadata from the key store
     * for specified features.
     */
    public void clearFeatureStorageAndKeys(Set<String> featureIds) {

        for(String featureId: featureIds){
            Log.i(TAG,"Deleting data from data store for featureId: " + featureId);
            // The feature id doubles as the secret name, so data items and key for a feature share
            // one identifier.
            final String secretKey = featureId;
            Log.i(TAG,"Deleting keys from key store for secretKey: " + secretKey);
            dataStore.clearItems(featureId);
            deleteSecret(secretKey);
        }
    }

    /**
     * Catches only NonRetryableException and adds 1.0 to the DELETE_SECRET_ERROR counter for each
     * failed key.
     */
    private void deleteSecret(final String key) {
        try{
            cryptoMaterialProvider.deleteSecret(key);
        }catch (NonRetryableException e){
            metricsHelper.recordCounterMetric("DELETE_SECRET_ERROR", 1.0);
            Log.e(TAG, "Error occurred while deleting keys from Key Store for secretKey: " + key, e);
        }
    }
}
