/*
 * Saves one string off the main thread to a fixed file, storepicker-cache, under a given cache
 * directory, using Java object serialization so that ContentRestoreTask can read it back with
 * readObject and cast it to String. I/O errors are logged and not rethrown.
 */
package com.amazon.windowshop.storepicker;

import android.os.AsyncTask;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Task for saving content to disk.
 */
public class ContentSaveTask extends AsyncTask<String, Void, Void> {
    /**
     * Full cache path
     */
    private final String mCachePath;

    /**
     * Construct ContentSaveTask
     * @param rootCacheDir Root (general) cache directory
     */
    public ContentSaveTask(String rootCacheDir) {
        // For example, a root of "/data/cache" gives "/data/cache/storepicker-cache".
        mCachePath = rootCacheDir + "/storepicker-cache";
    }

    @Override
    protected Void doInBackground(String... params) {
        // Only the first argument is written, so execute must be called with at least one string.
        String jsonResponse = params[0];
        FileOutputStream fos = null;
        ObjectOutputStream os = null;

        try {
            // Opening without append mode replaces any earlier cached content.
            fos = new FileOutputStream(mCachePath);
            os = new ObjectOutputStream(fos);
            os.writeObject(jsonResponse);

            Utils.d("ContentSaveTask: New content was saved to disk cache.");
        } catch (FileNotFoundException e) {
            Utils.e("FileNotFoundException", e);
        } catch (IOException e) {
            Utils.e("IOException", e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Utils.e("IOException", e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Utils.e("IOException", e);
                }
            }
        }

        return null;
    }
}
