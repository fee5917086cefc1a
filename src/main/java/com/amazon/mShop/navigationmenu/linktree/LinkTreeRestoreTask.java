/*
 * Rebuilds the link tree from the on-disk cache in the background. doInBackground reads one
 * Java-serialised String, the format LinkTreeSaveTask writes, and decodeCachedResponse runs it
 * through LinkTreeResponse to get the root node. Any file, stream or class failure is logged and
 * yields null, and so does cached JSON that fails to parse.
 */
package com.amazon.mShop.navigationmenu.linktree;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.io.StringReader;

public class LinkTreeRestoreTask extends AsyncTask<Void, Void, LinkTreeNode> {

    private static final String TAG = LinkTreeRestoreTask.class.getSimpleName();

    private Context mContext;

    private String mCachePath;

    public LinkTreeRestoreTask(final Context context, final String cachePath) {
        // Keeps only the application context, so the task does not hold the caller's context while
        // it runs.
        mContext = context.getApplicationContext();
        mCachePath = cachePath;
    }

    @Override
    protected LinkTreeNode doInBackground(final Void... params) {

        FileInputStream fis = null;
        ObjectInputStream ois = null;

        try {
            fis = new FileInputStream(new File(mCachePath));

            ois = new ObjectInputStream(fis);

            // The cache holds a single String, so the JSON is parsed again on every restore.
            final String jsonResponse = (String) ois.readObject();

            return decodeCachedResponse(jsonResponse);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "FileNotFoundException", e);
        } catch (StreamCorruptedException e) {
            Log.e(TAG, "StreamCorruptedException", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException", e);
        } finally {
            // Each stream is closed in its own try, so a failure closing one is logged and the
            // other is still closed.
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

    private LinkTreeNode decodeCachedResponse(final String jsonResponse) throws IOException {
        final StringReader stringReader = new StringReader(jsonResponse);
        final JsonReader reader = new JsonReader(stringReader);

        // When the stored JSON cannot be parsed, the root is null and LinkTreeResponse also posts
        // its parse-error metric.
        final LinkTreeResponse linkTreeResponse = new LinkTreeResponse(reader, mContext);

        return linkTreeResponse.getLinkTreeRoot();

    }
}
