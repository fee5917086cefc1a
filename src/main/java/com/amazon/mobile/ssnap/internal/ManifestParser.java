/*
 * Turns a manifest stored in a file or a JSON string into a validated Manifest that also keeps its
 * raw JSONObject. Both paths first parse the text with org.json, then hand the re-serialized text
 * to Manifest's shared Gson, validate the result, and only then attach the raw JSON. Malformed
 * JSON surfaces as JSONException, and a missing location URL or name surfaces as
 * IllegalArgumentException from validate.
 */
package com.amazon.mobile.ssnap.internal;

import android.util.Log;

import com.google.common.io.CharStreams;
import com.google.common.io.Closeables;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a utility class that can parse two different raw formats of a manifest:
 * 1) As a {@link File} (or {@link AssetFile}) containing a manifest.
 * 2) As a {@link String} representing a raw JSON manifest.
 */
public class ManifestParser {

    private static final String TAG = ManifestParser.class.getSimpleName();

    public Manifest parse(final File manifestFile) throws IOException, JSONException {
        InputStream manifestInputStream = null;
        InputStreamReader manifestStreamReader = null;
        try {
            // An AssetFile is read through its own open method instead of as a path on disk.
            if (manifestFile instanceof AssetFile) {
                manifestInputStream = ((AssetFile) manifestFile).open();
            } else {
                manifestInputStream = new FileInputStream(manifestFile);
            }
            manifestStreamReader = new InputStreamReader(manifestInputStream);

            // Parsing into a JSONObject first rejects text that is not a JSON object, with a
            // JSONException, before Gson sees it.
            final JSONObject jsonObject = new JSONObject(
                    CharStreams.toString(
                            manifestStreamReader));
            final Manifest manifest = Manifest.getGson().fromJson(jsonObject.toString(), Manifest.class);
            manifest.validate();
            manifest.setManifestJSON(jsonObject);
            return manifest;
        } finally {
            Closeables.closeQuietly(manifestStreamReader);
            Closeables.closeQuietly(manifestInputStream);
        }
    }

    public Manifest parse(final String manifestBody) throws JSONException {
        try {
            final JSONObject jsonObject = new JSONObject(manifestBody);

            final Manifest manifest = Manifest.getGson().fromJson(jsonObject.toString(), Manifest.class);
            manifest.validate();
            manifest.setManifestJSON(jsonObject);

            return manifest;
        } catch (JSONException ex) {
            Log.e(TAG, "Error parsing a manifest from a String.");
            throw ex;
        }
    }
}
