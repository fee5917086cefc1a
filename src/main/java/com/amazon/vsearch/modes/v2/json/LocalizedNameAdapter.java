/*
 * Reads a JSON object of locale-keyed strings into a LocalizedName, sending the "default" entry to
 * the default slot and every other key to a per-locale entry.
 */
package com.amazon.vsearch.modes.v2.json;

import android.util.Log;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * <code>TypeAdapter</code> implementation to parse and get
 * <code>LocalizedName</code> out of the unbundled Json response
 */
public class LocalizedNameAdapter extends TypeAdapter<LocalizedName> {
    private static final String TAG = LocalizedNameAdapter.class.getSimpleName();
    private static final String DEFAULT_LOCALE = "default";

    @Override
    public void write(JsonWriter out, LocalizedName value) throws IOException {
        // LocalizedName objects will not be written
        Log.e(TAG, "Exception occurred");
    }

    @Override
    public LocalizedName read(JsonReader in) throws IOException {
        LocalizedName finalLocalizedName = new LocalizedName();
        String key;
        in.beginObject();
        // Every value must be a JSON string or number, because nextString throws on an object,
        // array, boolean or null; for example {"default":"Hi","fr":"Salut"} adds "Salut" under
        // "fr" and sets "Hi" as the default.
        while (in.hasNext()) {
            key = in.nextName();
            if (!DEFAULT_LOCALE.equals(key)) {
                finalLocalizedName.addLocaleString(key, in.nextString());
            } else {
                finalLocalizedName.addDefaultLocaleString(in.nextString());
            }
        }
        in.endObject();
        return finalLocalizedName;
    }
}
