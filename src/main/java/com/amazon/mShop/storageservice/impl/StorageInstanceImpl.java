/*
 * Opens one MMKV key-value store named by a feature ID and reports through MetricsLogger whether
 * opening worked. On beta builds the constructor also adds up the byte size of every stored value,
 * logs it, records it as a counter, and records the whole init time as latency. Any exception
 * during init is counted as INIT/FAILED and rethrown as a StorageServiceException with
 * INIT_FAILED. Opening the store relies on MMKV already being initialized, which
 * StorageServiceImpl.setUp does.
 */
package com.amazon.mshop.storageservice.impl;

import android.util.Log;

import com.amazon.mshop.storageservice.ErrorCode;
import com.amazon.mshop.storageservice.StorageServiceException;
import com.amazon.mshop.storageservice.api.StorageInstance;
import com.amazon.mshop.storageservice.metric.MetricsLogger;
import com.amazon.mshop.storageservice.util.MapTypeAdapter;
import com.amazon.mshop.storageservice.util.SimpleTimer;
import com.amazon.mshop.storageservice.util.Validator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.Map;

public class StorageInstanceImpl implements StorageInstance {

    private static final String TAG = StorageInstanceImpl.class.getName();

    private final MMKV mmkvInstance;

    private final MetricsLogger metricsLogger;

    private final String featureID;

    private final int retryMaxTimes = 3;

    /**
     * Gson Type for Map<String, Object>; the anonymous TypeToken subclass keeps the generic
     * arguments that erasure would otherwise drop.
     */
    private final Type mapType = new TypeToken<Map<String, Object>>(){}.getType();

    /**
     * MapTypeAdapter is registered only for that exact map type, so other types use Gson's default
     * handling.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(mapType, new MapTypeAdapter()).create();

    public StorageInstanceImpl(String featureID, MetricsLogger metricsLogger) throws StorageServiceException {
        this.featureID = featureID;
        this.metricsLogger = metricsLogger;
        try {
            // Only beta builds pay for the size scan and the timing; both branches open the same
            // store.
            if (Validator.isBetaVersion()) {
                SimpleTimer initTimer = new SimpleTimer();
                initTimer.start();
                this.mmkvInstance = MMKV.mmkvWithID(featureID);
                // Must come after mmkvInstance is assigned, because getTotalValueSize reads it.
                long totalValueSize = getTotalValueSize();
                Log.i(TAG, featureID + " feature's data total size (Bytes) is " + totalValueSize);
                metricsLogger.recordCounterMetric(this.featureID, "FEATURE_DATA_SIZE", totalValueSize);
                initTimer.stop();
                metricsLogger.recordLatency(this.featureID, "INIT", initTimer.getElapsedTime());
            } else {
                this.mmkvInstance = MMKV.mmkvWithID(featureID);
            }
            // Reached on both branches, so each successful init adds 1.0 to the counter named
            // INIT/SUCCESS.
            metricsLogger.recordCounterMetric(this.featureID, "INIT", true, 1.0);
        } catch (Exception e) {
            Log.e(TAG, "Initialize Storage Service instance failed in " + featureID, e);
            metricsLogger.recordCounterMetric(this.featureID, "INIT", false, 1.0);
            throw new StorageServiceException(ErrorCode.INIT_FAILED, "Failed to initialize Storage Service instance in feature: " + featureID, e);
        }
    }

    public String[] getAllKeys() {
        return mmkvInstance.allKeys();
    }

    /**
     * Adds up MMKV's per-key value sizes; for example, two keys of 10 and 32 bytes give 42. A null
     * key array gives 0.
     */
    private long getTotalValueSize() {
        long totalValueSize = 0;
        String[] allKeys = getAllKeys();
        if (allKeys != null) {
            for (String key : allKeys) {
                totalValueSize += mmkvInstance.getValueSize(key);
            }
        }
        return totalValueSize;
    }

}
