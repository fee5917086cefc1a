/*
 * Writes a link tree JSON string to the cache file on a background thread, as one Java-serialised
 * String object that LinkTreeRestoreTask reads back; failures are only logged.
 */
package com.amazon.mShop.navigationmenu.linktree;

import android.os.AsyncTask;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class LinkTreeSaveTask extends AsyncTask<String, Void, Void> {

    private static final String TAG = LinkTreeSaveTask.class.getSimpleName();

    private final String mCachePath;

    public LinkTreeSaveTask(final String cachePath) {
        mCachePath = cachePath;
    }

    @Override
    protected Void doInBackground(final String... jsonResponse) {
        FileOutputStream fis = null;
        ObjectOutputStream ois = null;

        try {
            // The file is opened without append mode, so earlier cache contents are replaced.
            fis = new FileOutputStream(mCachePath);

            ois = new ObjectOutputStream(fis);

            // Only the first argument is written, and execute must be given at least one string.
            ois.writeObject(jsonResponse[0]);

        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        } finally {
            // Each stream closes in its own try, so one failure does not stop the other closing.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException", e);
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e(TAG, "IOException", e);
                }
            }
        }

        return null;
    }
}
