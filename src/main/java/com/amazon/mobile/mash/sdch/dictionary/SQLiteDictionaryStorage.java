/*
 * Stores downloaded SDCH dictionaries in one SQLite table through SdchDbHelper and answers lookups
 * by host, port, expiry and hashes. put() inserts or replaces a row keyed by client hash, then
 * trims that domain to SdchDbHelper.MAX_ENTRIES_PER_DOMAIN rows. Both get() methods skip rows
 * whose expiry is before the TimeProvider's current time, and they accept rows whose port is null
 * or equals the URL's effective port. deleteExpired() removes stale rows using a caller-supplied
 * date. Each SQLException is rethrown as DictionaryException.
 */
package com.amazon.mobile.mash.sdch.dictionary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mobile.mash.sdch.vcdiff.decoder.Dictionary;
import com.amazon.mobile.mash.util.TimeProvider;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * SQL Lite Dictionary storage database.
 */
public class SQLiteDictionaryStorage implements DictionaryStorage {

    private final SdchDbHelper mDbHelper;
    /**
     * Supplies the current time for the expiry filters in both lookups; deleteExpired() takes its
     * date from the caller instead.
     */
    private final TimeProvider mTimeProvider;

    public SQLiteDictionaryStorage(Context context, TimeProvider timeProvider) {
        if (timeProvider == null) {
            throw new NullPointerException("timeProvider");
        }
        mDbHelper = new SdchDbHelper(context);
        mTimeProvider = timeProvider;
    }

    @Override
    public void put(byte[] dictionaryData, String clientHash, String serverHash,
            String domain, Date expiry, Integer port)
            throws DictionaryException {
        try {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(SdchDbHelper.DbEntry.Dictionary.CLIENT_HASH_KEY, clientHash);
            values.put(SdchDbHelper.DbEntry.Dictionary.SERVER_HASH_KEY, serverHash);
            values.put(SdchDbHelper.DbEntry.Dictionary.DOMAIN_KEY, domain);
            // A null port is stored as SQL NULL, which both lookups treat as matching any port.
            values.put(SdchDbHelper.DbEntry.Dictionary.PORT_KEY, port);
            // expiry must be non-null; it is stored as epoch milliseconds so it compares
            // numerically with the current time.
            values.put(SdchDbHelper.DbEntry.Dictionary.EXPIRY_MILLIS_EPOCH_KEY, expiry.getTime());
            values.put(SdchDbHelper.DbEntry.Dictionary.DATA_KEY, dictionaryData);
            // client_hash is the primary key, so a dictionary with an existing client hash
            // replaces the old row instead of failing.
            db.insertWithOnConflict(SdchDbHelper.DbEntry.Dictionary.TABLE_NAME,
                    null, values, SQLiteDatabase.CONFLICT_REPLACE);
            // Trimming runs after the insert, so the new row competes with existing ones and is
            // itself removed if its expiry is among the earliest.
            enforceMaxRowsPerDomain(db, domain);
        } catch (SQLException sqle) {
            throw new DictionaryException("Error saving the Dictionary", sqle);
        }
    }

    @Override
    public String[] get(URL url) throws DictionaryException {
        Cursor c = null;
        try {
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            // Matches the exact host string; ">=" keeps a row valid up to and including its expiry
            // millisecond.
            c = db.query(SdchDbHelper.DbEntry.Dictionary.TABLE_NAME,
                    new String[]{SdchDbHelper.DbEntry.Dictionary.CLIENT_HASH_KEY},
                    SdchDbHelper.DbEntry.Dictionary.DOMAIN_KEY + " = ? AND (" +
                            SdchDbHelper.DbEntry.Dictionary.PORT_KEY + " IS NULL OR " + SdchDbHelper.DbEntry.Dictionary.PORT_KEY + " = ?) AND " + SdchDbHelper.DbEntry.Dictionary.EXPIRY_MILLIS_EPOCH_KEY + " >= ?",
                    new String[]{url.getHost(), Integer.toString(getPort(url)), Long.toString(mTimeProvider.currentDate().getTime())}, null, null, null
            );
            ArrayList<String> result = new ArrayList<String>();
            while (c.moveToNext()) {
                int columnIndex = c.getColumnIndexOrThrow(SdchDbHelper.DbEntry.Dictionary.CLIENT_HASH_KEY);
                String clientHash = c.getString(columnIndex);
                result.add(clientHash);
            }
            // Returns an empty array, not null, when nothing matches.
            return result.toArray(new String[result.size()]);
        } catch (SQLException sqle) {
            throw new DictionaryException("Error getting set of applicable Dictionaries", sqle);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private int getPort(URL url) {
        int port = url.getPort();
        if (port == -1) {
            port = url.getDefaultPort();
        }
        return port;
    }

    @Override
    public Dictionary get(final String serverHash, final String[] clientHashes, final URL url)
            throws DictionaryException {
        if (null == clientHashes) {
            throw new NullPointerException("clientHashes");
        }
        if (null == url) {
            throw new NullPointerException("url");
        }

        Cursor c = null;
        try {
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            // Put the hash parameters in as variable query, as per best practice
            List<String> parameterList = new ArrayList<String>() {{
                add(serverHash);
                add(url.getHost());
                add(Integer.toString(getPort(url)));
                add(Long.toString(mTimeProvider.currentDate().getTime()));
                Collections.addAll(this, clientHashes);
            }};

            // Builds alternating placeholders and commas, e.g. 3 client hashes give the 5
            // characters "?,?,?"; max(0, ...) keeps the length at 0 for an empty array.
            char[] queryMarks = new char[Math.max(0, clientHashes.length * 2 - 1)];
            for (int i = 0; i < queryMarks.length; i++) {
                queryMarks[i] = (i % 2 == 0) ? '?' : ',';
            }

            c = db.query(SdchDbHelper.DbEntry.Dictionary.TABLE_NAME,
                    new String[]{SdchDbHelper.DbEntry.Dictionary.DATA_KEY},
                    SdchDbHelper.DbEntry.Dictionary.SERVER_HASH_KEY
                            + " = ? AND "
                            + SdchDbHelper.DbEntry.Dictionary.DOMAIN_KEY
                            + " = ? AND ("
                            + SdchDbHelper.DbEntry.Dictionary.PORT_KEY + " IS NULL OR " + SdchDbHelper.DbEntry.Dictionary.PORT_KEY + " = ?)"
                            + " AND " + SdchDbHelper.DbEntry.Dictionary.EXPIRY_MILLIS_EPOCH_KEY + " >= ?"
                            + " AND " + SdchDbHelper.DbEntry.Dictionary.CLIENT_HASH_KEY
                            + " IN (" + new String(queryMarks) + ")",
                    parameterList.toArray(new String[parameterList.size()]), null, null, null
            );
            // Only a single unambiguous match is returned; zero or several rows fall through to
            // the "Cannot find Dictionary" exception.
            if (c.getCount() == 1) {
                c.moveToNext();
                int columnIndex = c.getColumnIndexOrThrow(SdchDbHelper.DbEntry.Dictionary.DATA_KEY);
                byte[] dictionaryData = c.getBlob(columnIndex);
                return new Dictionary(dictionaryData);
            }
        } catch (SQLException sqle) {
            throw new DictionaryException("Error getting Dictionary", sqle);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        throw new DictionaryException("Cannot find Dictionary");
    }

    @Override
    public void deleteExpired(final Date today) throws DictionaryException {
        try {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // Strict "<" pairs with the lookups' ">=", so a row expiring exactly at today is kept.
            db.delete(SdchDbHelper.DbEntry.Dictionary.TABLE_NAME,
                    SdchDbHelper.DbEntry.Dictionary.EXPIRY_MILLIS_EPOCH_KEY + " < ?",
                    new String[]{Long.toString(today.getTime())});
        } catch (SQLException sqle) {
            throw new DictionaryException("Error saving the Dictionary", sqle);
        }
    }

    /**
     * Deletes this domain's rows beyond the first MAX_ENTRIES_PER_DOMAIN when sorted by expiry
     * descending; SQLite reads "LIMIT -1" as no limit, so with a cap of 20 and 23 rows the 3
     * soonest-expiring go. Selecting by client hash pins exact rows because it is the primary key.
     */
    private void enforceMaxRowsPerDomain(SQLiteDatabase db, String domain) {
        // Keep at most SdchDbHelper.MAX_ENTRIES_PER_DOMAIN entries per domain, latest expiry first.
        db.delete(SdchDbHelper.DbEntry.Dictionary.TABLE_NAME,
                SdchDbHelper.DbEntry.Dictionary.CLIENT_HASH_KEY + " IN (" +
                        "SELECT " + SdchDbHelper.DbEntry.Dictionary.CLIENT_HASH_KEY +
                        " FROM " + SdchDbHelper.DbEntry.Dictionary.TABLE_NAME +
                        " WHERE " + SdchDbHelper.DbEntry.Dictionary.DOMAIN_KEY + " = ?" +
                        " ORDER BY " + SdchDbHelper.DbEntry.Dictionary.EXPIRY_MILLIS_EPOCH_KEY + " DESC" +
                        " LIMIT -1" +
                        " OFFSET " + SdchDbHelper.MAX_ENTRIES_PER_DOMAIN
                + ")", new String[]{domain});
    }

}
