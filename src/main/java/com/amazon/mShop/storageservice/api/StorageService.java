package com.amazon.mshop.storageservice.api;

import com.amazon.mshop.storageservice.StorageServiceException;

/**
 * Key-value storage for the app's features: one storage instance per feature id.
 */
public interface StorageService {

    StorageInstance getStorageInstance(String featureID) throws StorageServiceException;
}
