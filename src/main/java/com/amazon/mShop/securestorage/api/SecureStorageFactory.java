package com.amazon.mShop.securestorage.api;

import com.amazon.mShop.securestorage.NonRetryableException;
import com.amazon.mShop.securestorage.model.SecureStorageConfiguration;

/**
 * Hands out a {@link SecureStorage} for one feature's configuration. Served through ShopKit.
 */
public interface SecureStorageFactory {

    <T> SecureStorage<T> getInstance(SecureStorageConfiguration configuration, Class<T> cls) throws NonRetryableException;
}
