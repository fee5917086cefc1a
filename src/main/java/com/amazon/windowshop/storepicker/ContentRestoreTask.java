package com.amazon.windowshop.storepicker;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.amazon.mShop.util.Util;
import com.amazon.windowshop.net.JsonDecoder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.io.StringReader;

/**
 * Task for restoring cached content from disk.
 */
public class ContentRestoreTask extends AsyncTask<Void, Void, Bundle> {

    /**
     * Context for retrieving {@link android.content.Context#getCacheDir cache directory}
     */
    private Context mContext;

    /**
     * Construct ContentRestoreTask
     *
     * @param context Context to get content from
     */
    public ContentRestoreTask(Context context) {
        // Holding the application context keeps this task from retaining an Activity while it runs
        // in the background.
        mContext = context.getApplicationContext();
    }

    @Override
    protected Bundle doInBackground(Void... params) {
        FileInputStream fis = null;
        ObjectInputStream is = null;

        try {
            fis = new FileInputStream(new File(mContext.getCacheDir(), "storepicker-cache"));
            is = new ObjectInputStream(fis);
            // The cache file holds one serialized String, the form in which ContentSaveTask writes
            // it.
            String jsonResponse = (String) is.readObject();

            return decodeCachedResponse(jsonResponse);

        } catch (FileNotFoundException e) {
            Utils.e("FileNotFoundException", e);
        } catch (StreamCorruptedException e) {
            Utils.e("StreamCorruptedException", e);
        } catch (IOException e) {
            Utils.e("IOException", e);
        } catch (ClassNotFoundException e) {
            Utils.e("ClassNotFoundException", e);
        } finally {
            // Closing the object stream also closes the file stream beneath it; the second close
            // below then has no effect.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Utils.e("IOException", e);
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Utils.e("IOException", e);
                }
            }
        }

        // Any failure, including a missing cache file, yields null, so callers must treat null as
        // no cached content.
        return null;
    }

    /**
     * Decode cached JSON data to a Bundle.
     *
     * @param jsonResponse cached JSON response
     * @return Bundle decoded from the JSON data
     * @throws IOException If an error occurs reading the cache's JSON data
     */
    private Bundle decodeCachedResponse(String jsonResponse) throws IOException {
        StringReader reader = new StringReader(jsonResponse);
        JsonReader jsonReader = new JsonReader(reader);
        // Lenient mode lets cached text through that strict JSON parsing would reject.
        jsonReader.setLenient(true);

        // If the response starts with an array, step into it
        JsonToken firstToken = jsonReader.peek();
        if (Util.isEqual(firstToken, JsonToken.BEGIN_ARRAY)) {
            jsonReader.beginArray();
        }

        return JsonDecoder.JSON_BUNDLE_DECODER.createFromJsonReader(jsonReader);
    }
}
