package com.amazon.mShop.securestorage.storage.sqlite;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

/**
 * The basic building block of secure storage for SQLite database. Encapsulates <emphasis>encrypted
 * </emphasis> data and corresponding metadata.
 */
@Entity
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SecureData {
    /**
     * This is a unique key identifying the data.
     */
    @PrimaryKey @NonNull private String uniqueKey;

    /**
     * These are stored beside uniqueKey, which is derived from them. Changing them without
     * rebuilding the key leaves the row under its old key.
     */
    private String featureId;
    private String id;
    private String customerId;
    private byte[] encryptedValue;
    private long timeToLive;
    private String encryptionKeyAlias;
    private int encryptionKeyVersion;
    private long createdTime;
    private long lastInteractedTime;
}
