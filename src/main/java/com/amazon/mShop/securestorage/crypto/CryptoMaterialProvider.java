package com.amazon.mShop.securestorage.crypto;

import com.amazon.mShop.securestorage.NonRetryableException;
import com.amazon.mShop.securestorage.RetryableException;

import java.util.List;

/**
 * Source of the secret keys that secure storage encrypts with, one named key (in versions) per
 * feature.
 */
public interface CryptoMaterialProvider {

    CryptoMaterial getActiveSecret(String keyName, KeyMaterialAccessControlOptions keyMaterialAccessControlOptions)
            throws RetryableException, NonRetryableException;

    CryptoMaterial getSecret(CryptoMetaData cryptoMetaData) throws NonRetryableException;

    void deleteSecret(String keyName) throws NonRetryableException;

    List<String> getSecretNames();
}
