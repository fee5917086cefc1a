/*
 * Loads, on a background thread, a link tree from a cache file that holds a single Java-serialized
 * JSON string. The string is read back, wrapped in a Gson JsonReader and handed to
 * LinkTreeResponse, whose root node becomes the task's result. Any failure to open, read or
 * deserialize the file is logged and leaves the result null, so whoever consumes the result must
 * handle a null root.
 */
package com.amazon.windowshop.gno.linktree;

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

    public LinkTreeRestoreTask(Context context, String cachePath) {
        // Keeping the application context rather than the passed one stops the running task from
        // holding on to an activity.
        mContext = context.getApplicationContext();
        mCachePath = cachePath;
    }

    @Override
    protected LinkTreeNode doInBackground(Void...params) {
        FileInputStream fileIn = null;
        ObjectInputStream objectIn = null;
        LinkTreeNode linkTreeRoot = null;
        try {
            fileIn = new FileInputStream(new File(mCachePath));
            objectIn = new ObjectInputStream(fileIn);
            // The cast assumes the stored object is a String, which matches what LinkTreeSaveTask
            // writes.
            String jsonResponse = (String) objectIn.readObject();
            StringReader stringReader = new StringReader(jsonResponse);
            JsonReader jsonReader = new JsonReader(stringReader);

            LinkTreeResponse linkTreeResponse = new LinkTreeResponse(jsonReader, mContext);
            linkTreeRoot = linkTreeResponse.getLinkTreeRoot();
        }catch (FileNotFoundException fileNotFound) {
            Log.e(TAG, "FileNotFoundException", fileNotFound);
        } catch (StreamCorruptedException streamCorrupt) {
            Log.e(TAG, "StreamCorruptedException", streamCorrupt);
        } catch (IOException ioExc) {
            Log.e(TAG, "IOException", ioExc);
        } catch (ClassNotFoundException cnfe) {
            Log.e(TAG, "ClassNotFoundException", cnfe);
        } finally {
            if (objectIn != null) {
                try {
                    objectIn.close();
                } catch (IOException ioExc2) {
                    Log.e(TAG, "IOException", ioExc2);
                }
            }
            // fileIn is closed on its own so the file is released even when the ObjectInputStream
            // constructor threw and objectIn stayed null.
            if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (IOException ioExc3) {
                    Log.e(TAG, "IOException", ioExc3);
                }
            }
        }
        // Null whenever any step above failed.
        return linkTreeRoot;
    }
}
