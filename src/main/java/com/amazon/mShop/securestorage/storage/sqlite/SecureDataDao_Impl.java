/*
 * Runs SecureDataDao's queries through Room. Each write goes through a prebuilt insertion,
 * deletion or shared statement inside a Room transaction. A write commits only if
 * setTransactionSuccessful is reached, so an exception rolls it back. Each read takes a pooled
 * RoomSQLiteQuery, maps the cursor's rows into SecureData objects and releases the query in
 * finally. Every nullable string goes through bindString, so a null is stored as SQL NULL.
 */
package com.amazon.mShop.securestorage.storage.sqlite;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Room's implementation of {@link SecureDataDao}, kept in the tree with {@link SecureDataBase_Impl}.
 * Values are bound as parameters.
 */
public final class SecureDataDao_Impl implements SecureDataDao {
    private final RoomDatabase roomDatabase;
    private final EntityInsertionAdapter<SecureData> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<SecureData> deletionAdapter;
    private final SharedSQLiteStatement deleteItemsOfFeatureStatement;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement updateLastInteractedTimeStatement;

    public SecureDataDao_Impl(final RoomDatabase roomDatabase) {
        this.roomDatabase = roomDatabase;
        // Binds all ten columns in the table's order; INSERT OR REPLACE overwrites any row with
        // the same uniqueKey.
        this.insertionAdapter = new EntityInsertionAdapter<SecureData>(roomDatabase) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `SecureData`(`uniqueKey`,`featureId`,`id`,`customerId`,`encryptedValue`,"
                        + "`timeToLive`,`encryptionKeyAlias`,`encryptionKeyVersion`,`createdTime`,`lastInteractedTime`)"
                        + " VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final SecureData value) {
                bindString(statement, 1, value.getUniqueKey());
                bindString(statement, 2, value.getFeatureId());
                bindString(statement, 3, value.getId());
                bindString(statement, 4, value.getCustomerId());
                // encryptedValue is null once an entry has been marked expired, so a null blob is
                // bound as SQL NULL.
                if (value.getEncryptedValue() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindBlob(5, value.getEncryptedValue());
                }
                // These four columns are NOT NULL in the table and are bound as numbers with no
                // null check.
                statement.bindLong(6, value.getTimeToLive());
                bindString(statement, 7, value.getEncryptionKeyAlias());
                statement.bindLong(8, value.getEncryptionKeyVersion());
                statement.bindLong(9, value.getCreatedTime());
                statement.bindLong(10, value.getLastInteractedTime());
            }
        };
        // Deletes by primary key alone; the other fields of the rows passed in play no part.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<SecureData>(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM `SecureData` WHERE `uniqueKey` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final SecureData value) {
                bindString(statement, 1, value.getUniqueKey());
            }
        };
        // A SharedSQLiteStatement compiles its query once and lends it out through acquire and
        // release, so each user must release it in finally for the next call to reuse it.
        this.deleteItemsOfFeatureStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM SecureData WHERE featureId = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM SecureData";
            }
        };
        this.updateLastInteractedTimeStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "UPDATE SecureData SET lastInteractedTime = ? WHERE uniqueKey = ?";
            }
        };
    }

    @Override
    public void insertItem(final SecureData secureData) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        roomDatabase.beginTransaction();
        try {
            insertionAdapter.insert(secureData);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public SecureData getItem(final String uniqueKey) {
        // The pooled query is sized for one argument; readRows releases it back to the pool.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SecureData WHERE uniqueKey = ?", 1);
        bindString(query, 1, uniqueKey);
        final List<SecureData> rows = readRows(query);
        // uniqueKey is the primary key, so at most one row comes back; no match gives null.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List<String> getIds(final String featureId, final String customerId) {
        // customerId is bound twice because customerId = NULL is never true in SQL. The second
        // placeholder matches an equal customer, and the third lets a null argument match rows
        // whose customerId IS NULL. Example: getIds("f", null) returns only the rows of feature f
        // that have no customer.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT id FROM SecureData WHERE featureId = ?"
                + " AND (customerId = ? OR (? IS NULL AND customerId IS NULL))", 3);
        bindString(query, 1, featureId);
        bindString(query, 2, customerId);
        bindString(query, 3, customerId);
        final Cursor cursor = roomDatabase.query(query);
        try {
            final List<String> ids = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
            return ids;
        } finally {
            // Closing the cursor and releasing the query in finally returns the query to the pool
            // even when reading fails.
            cursor.close();
            query.release();
        }
    }

    @Override
    public void deleteItemsOfFeature(final String featureId) {
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement is freed even on failure.
        final SupportSQLiteStatement statement = deleteItemsOfFeatureStatement.acquire();
        roomDatabase.beginTransaction();
        try {
            bindString(statement, 1, featureId);
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            deleteItemsOfFeatureStatement.release(statement);
        }
    }

    @Override
    public void deleteAll() {
        final SupportSQLiteStatement statement = deleteAllStatement.acquire();
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            deleteAllStatement.release(statement);
        }
    }

    @Override
    public void deleteItems(final List<SecureData> secureDataList) {
        roomDatabase.beginTransaction();
        try {
            // The delete runs once per row inside this single transaction, so a failure partway
            // through rolls back the rows already deleted.
            deletionAdapter.handleMultiple(secureDataList);
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public List<SecureData> getExpiredEntries(final long currentTime) {
        // An entry counts as expired only when createdTime + timeToLive is strictly below
        // currentTime, and rows already emptied are skipped so they aren't found twice. Example:
        // created 1000 with time to live 500, it is returned for 1501 but not for 1500.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM SecureData WHERE encryptedValue IS NOT NULL AND createdTime + timeToLive < ?", 1);
        query.bindLong(1, currentTime);
        return readRows(query);
    }

    @Override
    public void markEntriesAsExpired(final List<String> uniqueKeys) {
        // An IN list can't be bound as one parameter, so one placeholder is written per key; three
        // keys give IN (?,?,?), bound at positions 1 to 3.
        final StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("UPDATE SecureData SET encryptedValue = NULL WHERE uniqueKey IN (");
        StringUtil.appendPlaceholders(sql, uniqueKeys.size());
        sql.append(")");
        // Compiled on each call instead of shared, because the number of placeholders changes with
        // the size of the list.
        final SupportSQLiteStatement statement = roomDatabase.compileStatement(sql.toString());
        int index = 1;
        for (final String uniqueKey : uniqueKeys) {
            bindString(statement, index++, uniqueKey);
        }
        roomDatabase.beginTransaction();
        try {
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
        }
    }

    @Override
    public void updateLastInteractedTime(final String uniqueKey, final long lastInteractedTime) {
        final SupportSQLiteStatement statement = updateLastInteractedTimeStatement.acquire();
        roomDatabase.beginTransaction();
        try {
            // The time goes to position 1 and the key to position 2, in the order the shared
            // statement's placeholders appear.
            statement.bindLong(1, lastInteractedTime);
            bindString(statement, 2, uniqueKey);
            statement.executeUpdateDelete();
            roomDatabase.setTransactionSuccessful();
        } finally {
            roomDatabase.endTransaction();
            updateLastInteractedTimeStatement.release(statement);
        }
    }

    /**
     * Reads each column by name, so the mapping does not rely on the column order of SELECT *;
     * getColumnIndexOrThrow throws if a column is missing.
     */
    private List<SecureData> readRows(final RoomSQLiteQuery query) {
        final Cursor cursor = roomDatabase.query(query);
        try {
            final List<SecureData> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final SecureData row = new SecureData();
                row.setUniqueKey(cursor.getString(cursor.getColumnIndexOrThrow("uniqueKey")));
                row.setFeatureId(cursor.getString(cursor.getColumnIndexOrThrow("featureId")));
                row.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                row.setCustomerId(cursor.getString(cursor.getColumnIndexOrThrow("customerId")));
                // An expired row's NULL value comes back as a null array.
                row.setEncryptedValue(cursor.getBlob(cursor.getColumnIndexOrThrow("encryptedValue")));
                row.setTimeToLive(cursor.getLong(cursor.getColumnIndexOrThrow("timeToLive")));
                row.setEncryptionKeyAlias(cursor.getString(cursor.getColumnIndexOrThrow("encryptionKeyAlias")));
                row.setEncryptionKeyVersion(cursor.getInt(cursor.getColumnIndexOrThrow("encryptionKeyVersion")));
                row.setCreatedTime(cursor.getLong(cursor.getColumnIndexOrThrow("createdTime")));
                row.setLastInteractedTime(cursor.getLong(cursor.getColumnIndexOrThrow("lastInteractedTime")));
                rows.add(row);
            }
            return rows;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Android's bindString does not accept null, so a null is bound with bindNull instead; every
     * nullable string column goes through here.
     */
    private static void bindString(final android.arch.persistence.db.SupportSQLiteProgram program, final int index,
                                   final String value) {
        if (value == null) {
            program.bindNull(index);
        } else {
            program.bindString(index, value);
        }
    }
}
