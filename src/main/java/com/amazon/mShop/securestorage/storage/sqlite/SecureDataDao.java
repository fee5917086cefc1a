package com.amazon.mShop.securestorage.storage.sqlite;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

/**
 * Queries on the SecureData table. An expired row keeps its place but loses its encrypted value.
 */
@Dao
public interface SecureDataDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertItem(SecureData secureData);

    @Query("SELECT * FROM SecureData WHERE uniqueKey = :uniqueKey")
    SecureData getItem(String uniqueKey);

    /** Ids of a feature's items for one customer, or for no customer when customerId is null. */
    @Query("SELECT id FROM SecureData WHERE featureId = :featureId"
            + " AND (customerId = :customerId OR (:customerId IS NULL AND customerId IS NULL))")
    List<String> getIds(String featureId, String customerId);

    @Query("DELETE FROM SecureData WHERE featureId = :featureId")
    void deleteItemsOfFeature(String featureId);

    @Query("DELETE FROM SecureData")
    void deleteAll();

    @Delete
    void deleteItems(List<SecureData> secureDataList);

    /** Rows still holding a value whose time to live ran out before currentTime. */
    @Query("SELECT * FROM SecureData WHERE encryptedValue IS NOT NULL AND createdTime + timeToLive < :currentTime")
    List<SecureData> getExpiredEntries(long currentTime);

    @Query("UPDATE SecureData SET encryptedValue = NULL WHERE uniqueKey IN (:uniqueKeys)")
    void markEntriesAsExpired(List<String> uniqueKeys);

    @Query("UPDATE SecureData SET lastInteractedTime = :lastInteractedTime WHERE uniqueKey = :uniqueKey")
    void updateLastInteractedTime(String uniqueKey, long lastInteractedTime);
}
