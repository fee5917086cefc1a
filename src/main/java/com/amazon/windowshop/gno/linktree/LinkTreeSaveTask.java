/*
 * Writes a JSON string to the cache file on a background thread using Java serialization,
 * producing the single-String file that LinkTreeRestoreTask reads back. Errors are logged and not
 * rethrown, so the caller is not told when a save fails.
 */
package com.amazon.windowshop.gno.linktree;

import android.os.AsyncTask;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class LinkTreeSaveTask extends AsyncTask<String, Void, Void> {
    private static final String TAG = LinkTreeSaveTask.class.getSimpleName();

    private final String mCachePath;

    public LinkTreeSaveTask(String cachePath) {
        mCachePath = cachePath;
    }

    @Override
    protected Void doInBackground(String...params) {
        // Only the first execute argument is used; execute must be given at least one string.
        String jsonResponse = params[0];
        FileOutputStream fileOut = null;
        ObjectOutputStream objectOut = null;
        try {
            // The stream opens without append, so any earlier cache content is replaced.
            fileOut = new FileOutputStream(mCachePath);
            objectOut = new ObjectOutputStream(fileOut);
            objectOut.writeObject(jsonResponse);
        }catch (FileNotFoundException fileNotFound) {
            Log.e(TAG, "FileNotFoundException", fileNotFound);
        } catch (IOException ioExc) {
            Log.e(TAG, "IOException", ioExc);
        } finally {
            if (objectOut != null) {
                try {
                    objectOut.close();
                } catch (IOException ioExc2) {
                    Log.e(TAG, "IOException", ioExc2);
                }
            }
            // fileOut is closed separately so it is released even when the ObjectOutputStream
            // constructor threw and objectOut stayed null.
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException ioExc3) {
                    Log.e(TAG, "IOException", ioExc3);
                }
            }
        }
        return null;
    }
}
