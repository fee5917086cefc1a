package com.amazon.bundle.store.assets;

/**
 * Exception when the bundle submitted is unable to be stored
 *
 */
public class StoreAssetStorageException extends Exception {}
