package com.amazon.mShop.rvi.widget.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of recently viewed items: one table, "rvi", that ProductItemsDao reads and writes,
 * one row per product glanced at in a session.
 */
public class RVIDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "rvi.db";
    private static final int DATABASE_VERSION = 1;

    public RVIDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rvi (_id INTEGER PRIMARY KEY AUTOINCREMENT, session_id TEXT NOT NULL, asin TEXT NOT NULL, "
                + "parent_asin TEXT, title TEXT, image_url TEXT, time_stamp INTEGER, UNIQUE (session_id, asin))");
    }

    /**
     * The rows are a cache of what the customer glanced at, so a new schema starts empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS rvi");
        onCreate(db);
    }
}
