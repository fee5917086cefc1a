/*
 * Holds one process-wide Room database named "s_db" with a single SecureData table, built lazily
 * on the first getInstance call and exposing SecureDataDao for all queries.
 */
package com.amazon.mShop.securestorage.storage.sqlite;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

@Database(
        entities = {SecureData.class},
        version = 1,
        exportSchema = false)
public abstract class SecureDataBase extends RoomDatabase {
    // volatile lets threads that read the field outside the lock see a fully built instance.
    private static volatile SecureDataBase secureDataBase;

    private static final Object LOCK = new Object();

    /** Singleton method to generate SecureDataBase instance. */
    public static SecureDataBase getInstance(final Context context) {
        if (secureDataBase == null) {
            synchronized (LOCK) {
                // Rechecked under the lock so that two threads which both saw null build only one
                // database.
                if (secureDataBase == null) {
                    // Using the application context keeps the singleton from holding the caller's
                    // context. fallbackToDestructiveMigration recreates the table when the version
                    // changes without a migration, and the stored rows are lost.
                    secureDataBase =
                            Room.databaseBuilder(
                                            context.getApplicationContext(),
                                            SecureDataBase.class,
                                            "s_db")
                                    .fallbackToDestructiveMigration()
                                    .build();
                }
            }
        }

        return secureDataBase;
    }

    /** Returns instance of SecureDataDao */
    public abstract SecureDataDao getSecureDataDao();
}
