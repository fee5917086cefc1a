/*
 * Hands out one StorageInstance per feature ID from a static cache that every StorageServiceImpl
 * object shares. The constructor initializes MMKV with the app context through setUp. setUp and
 * getStorageInstance both check the weblab gate in Validator first: setUp then returns null, and
 * getStorageInstance throws INIT_FAILED.
 */
package com.amazon.mshop.storageservice.impl;

import android.content.Context;

import com.amazon.core.services.context.ContextService;
import com.amazon.mshop.storageservice.ErrorCode;
import com.amazon.mshop.storageservice.StorageServiceException;
import com.amazon.mshop.storageservice.api.StorageInstance;
import com.amazon.mshop.storageservice.api.StorageService;
import com.amazon.mshop.storageservice.metric.MetricsLogger;
import com.amazon.mshop.storageservice.util.Validator;
import com.amazon.platform.service.ShopKitProvider;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.util.concurrent.ConcurrentHashMap;

public final class StorageServiceImpl implements StorageService {

    /**
     * Static, so the cache lives for the whole process and is shared across service objects.
     */
    private static ConcurrentHashMap<String, StorageInstance> instances = new ConcurrentHashMap<>();

    /**
     * Stays null while the service is disabled, so a later call made while it is enabled still
     * runs MMKV.initialize.
     */
    private static String rootPath = null;

    public StorageServiceImpl() {
        Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        setUp(context);
    }

    /**
     * Set up the MMKV environment
     * @param context
     * @return rootPath
     */
    public static String setUp(Context context) {
        if (!Validator.isServiceEnable()) {
            return null;
        }
        // MMKV.initialize runs only for the first enabled call; later calls return the stored root
        // path.
        if (rootPath == null) {
            rootPath = MMKV.initialize(context, MMKVLogLevel.LevelError);
        }
        return rootPath;
    }

    public StorageInstance getStorageInstance(String featureID) throws StorageServiceException{
        if (!Validator.isServiceEnable()) {
            throw new StorageServiceException(ErrorCode.INIT_FAILED, "Storage Service is currently not supported.");
        }
        // Lock-free fast path for feature IDs that already have a cached instance.
        StorageInstance instance = instances.get(featureID);
        if (instance == null) {
            synchronized(this) {
                // Checked again under the lock so two threads asking for the same new ID do not
                // both build an instance.
                if (instances.get(featureID) == null) {
                    MetricsLogger metricsLogger = new MetricsLogger();
                    // If the constructor throws, the exception propagates and nothing is cached,
                    // so the next call for this ID tries again.
                    instance = new StorageInstanceImpl(featureID, metricsLogger);
                    instances.put(featureID, instance);
                } else {
                    instance = instances.get(featureID);
                }
            }
        }
        return instance;
    }

}
