/*
 * Builds the Room open helper for the single SecureData table at schema version 1. The delegate
 * creates the table and Room's identity row on first creation and checks the table's shape on
 * migration. On every open it records the database and starts invalidation tracking before it
 * calls the registered callbacks. The DAO is created lazily and then shared. clearAllTables
 * empties the table in a transaction and then checkpoints and compacts the file.
 */
package com.amazon.mShop.securestorage.storage.sqlite;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;


/**
 * The implementation that Room's builder looks up for {@link SecureDataBase} (Room's annotation
 * processor does not run in this build, so it is kept in the tree like Dagger's components).
 */
public final class SecureDataBase_Impl extends SecureDataBase {
    /**
     * Ten columns keyed by uniqueKey; validateMigration checks exactly this count, so adding or
     * removing a column here must change that check too.
     */
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `SecureData` ("
            + "`uniqueKey` TEXT NOT NULL, `featureId` TEXT, `id` TEXT, `customerId` TEXT, `encryptedValue` BLOB, "
            + "`timeToLive` INTEGER NOT NULL, `encryptionKeyAlias` TEXT, `encryptionKeyVersion` INTEGER NOT NULL, "
            + "`createdTime` INTEGER NOT NULL, `lastInteractedTime` INTEGER NOT NULL, PRIMARY KEY(`uniqueKey`))";
    /**
     * Written into room_master_table and passed to RoomOpenHelper as both identity hashes, so
     * opening compares the stored value with this string.
     */
    private static final String IDENTITY_HASH = "securedata-v1";

    /**
     * Volatile so the double-checked creation in getSecureDataDao hands other threads a fully
     * built DAO.
     */
    private volatile SecureDataDao secureDataDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Version 1 is the schema version; Room calls the hooks below when it creates, opens or
        // migrates the database.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            protected void createAllTables(final SupportSQLiteDatabase db) {
                db.execSQL(CREATE_TABLE);
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The fixed row id with INSERT OR REPLACE keeps exactly one identity row, however
                // often this runs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"" + IDENTITY_HASH + "\")");
            }

            @Override
            protected void dropAllTables(final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `SecureData`");
            }

            @Override
            protected void onCreate(final SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (final Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            protected void onOpen(final SupportSQLiteDatabase db) {
                // Recorded before the tracker is set up and the callbacks run, so both work on the
                // database just opened.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (final Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            protected void validateMigration(final SupportSQLiteDatabase db) {
                final TableInfo existing = TableInfo.read(db, "SecureData");
                // Only the column count and the presence of the key column are checked, not column
                // types; a mismatch aborts opening.
                if (existing.columns.size() != 10 || !existing.columns.containsKey("uniqueKey")) {
                    throw new IllegalStateException("Migration didn't properly handle SecureData.\n Found:\n" + existing);
                }
            }
        }, IDENTITY_HASH, IDENTITY_HASH);
        // The Room helper becomes the callback of a helper from the configured factory, under the
        // configured name and context.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openHelper)
                .build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "SecureData");
    }

    @Override
    public void clearAllTables() {
        // Rejects calls from the main thread, since the delete, checkpoint and VACUUM below all
        // block on disk.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `SecureData`");
            super.setTransactionSuccessful();
        } finally {
            // In finally so the checkpoint runs even when the delete failed; VACUUM cannot run
            // inside a transaction, so it is skipped while an outer one is still open.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public SecureDataDao getSecureDataDao() {
        // Double-checked locking: the unlocked read serves the usual case, and the second check
        // under the lock keeps two threads from building two DAOs.
        if (secureDataDao == null) {
            synchronized (this) {
                if (secureDataDao == null) {
                    secureDataDao = new SecureDataDao_Impl(this);
                }
            }
        }
        return secureDataDao;
    }
}
