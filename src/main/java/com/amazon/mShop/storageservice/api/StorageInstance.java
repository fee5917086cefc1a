/*
 * Empty interface for the per-feature storage handle that StorageServiceImpl caches and
 * StorageInstanceImpl implements.
 */
package com.amazon.mshop.storageservice.api;

public interface StorageInstance {

}
