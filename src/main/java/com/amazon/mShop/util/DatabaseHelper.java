/*
 * Base for SQLite helpers that turns a failure to open the writable database into a logged metric
 * plus an unchecked DBException.
 */
package com.amazon.mShop.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.amazon.mShop.net.ErrorExceptionMetricsObserver;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class DatabaseHelper extends SQLiteOpenHelper {

    protected final Context mContext;
    /**
     * Backed by a single worker thread, so tasks submitted here run one after another in
     * submission order.
     */
    protected Executor mExecutor = Executors.newSingleThreadExecutor();

    protected DatabaseHelper(Context context, String databaseName, int version) {
        // factory: Default to null, indicates default CursorFactory
        super(context, databaseName, null, version);
        mContext = context;
    }

    /**
     * Override this method in order to handle SQLiteException correctly.
     */
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        try {
            return super.getWritableDatabase();
        } catch (SQLiteException e) {
            ErrorExceptionMetricsObserver.logMetric(e);
            throw new DBException("Cannot open database");
        }
    }
}
