/*
 * Opens the "SDCH.db" SQLite database holding one Dictionary table, creating the table on first
 * use and recreating it when the schema version changes. The nested constants name the table and
 * columns that SQLiteDictionaryStorage queries.
 */
package com.amazon.mobile.mash.sdch.dictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SdchDbHelper extends SQLiteOpenHelper {

    /**
     * Used as the OFFSET in SQLiteDictionaryStorage's per-domain trim, so each domain keeps at
     * most 20 rows.
     */
    static final int MAX_ENTRIES_PER_DOMAIN = 20;

    SdchDbHelper(Context context) {
        // The application context avoids tying the helper to a shorter-lived Activity or Service
        // context.
        super(context.getApplicationContext(), DbEntry.DATABASE_NAME, null, DbEntry.VERSION);
    }

    static final class DbEntry {
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade on next open.
         */
        static final int VERSION = 1;
        static final String DATABASE_NAME = "SDCH.db";

        static final class Dictionary {
            static final String TABLE_NAME = "Dictionary";
            static final String CLIENT_HASH_KEY = "client_hash";
            static final String SERVER_HASH_KEY = "server_hash";
            static final String DOMAIN_KEY = "domain";
            static final String PORT_KEY = "port";
            static final String EXPIRY_MILLIS_EPOCH_KEY = "expiry_millis_epoch";
            static final String DATA_KEY = "data";

            static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME +
                    " (" +
                    CLIENT_HASH_KEY + " TEXT PRIMARY KEY" + "," +
                    SERVER_HASH_KEY + " TEXT" + "," +
                    DOMAIN_KEY + " TEXT" + "," +
                    PORT_KEY + " INTEGER" + "," +
                    EXPIRY_MILLIS_EPOCH_KEY + " BIGINT" + "," +
                    DATA_KEY + " BLOB" +
                    ")";

            static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String SQL_CREATE_TABLE = DbEntry.Dictionary.CREATE_TABLE;
        db.execSQL(SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String SQL_DROP_TABLE = DbEntry.Dictionary.DROP_TABLE;
        // Drops instead of migrating, so every stored dictionary is lost on upgrade and must be
        // downloaded again.
        db.execSQL(SQL_DROP_TABLE);
        onCreate(db);
    }
}
