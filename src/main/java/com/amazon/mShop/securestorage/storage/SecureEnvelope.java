package com.amazon.mShop.securestorage.storage;

import com.amazon.mShop.securestorage.crypto.CryptoMetaData;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * The basic building block of secure storage. Encapsulates <emphasis>encrypted</emphasis> data and
 * corresponding metadata.
 */
@Getter
@EqualsAndHashCode
@ToString
@Builder
public class SecureEnvelope {
    /**
     * featureId, id and customerId together identify an item. SQLiteDataStore joins them into its
     * storage key and leaves customerId out when it is blank.
     */
    private String featureId;
    private String id;
    private String customerId;
    private byte[] encryptedValue;
    private long timeToLive;
    private CryptoMetaData cryptoMetaData;
    private long createdTime;
    private long lastInteractedTime;
}
