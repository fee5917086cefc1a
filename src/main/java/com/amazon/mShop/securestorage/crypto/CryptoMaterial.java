package com.amazon.mShop.securestorage.crypto;

import javax.crypto.SecretKey;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Holds the encryption key and its associated metadata
 */
@Builder
@Getter
@EqualsAndHashCode
@ToString
public class CryptoMaterial {
    /**
     * Equality and hashing cover both the key and its metadata.
     */
    private SecretKey secretKey;
    private CryptoMetaData cryptoMetaData;
}
