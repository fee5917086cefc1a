/*
 * Reads the flat modes configuration object into a Modes instance, passing each key and its string
 * value to addToModesGlobalConfig. The one nested key, localeSpecificTutorialVideoURLs, holds an
 * object of country-keyed URLs. getLocaleSpecificURL reduces that object to the single URL for the
 * current locale's country, which is then stored under the same key.
 */
package com.amazon.vsearch.modes.v2.json;

import android.util.Log;

import com.amazon.vsearch.modes.v2.config.ModesConfigProviderV2;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * <code>TypeAdapter</code> implementation to parse and get
 * <code>Modes</code> out of the unbundled Json response
 */
public class ModesAdapter  extends TypeAdapter<Modes> {
    private static final String TAG = ModesAdapter.class.getSimpleName();
    private static final String LOCALE_SPECIFIC_VIDEO_URL = "localeSpecificTutorialVideoURLs";

    @Override
    public void write(JsonWriter out, Modes value) throws IOException {
        // Modes objects will not be written
        Log.e(TAG, "Exception occurred");
    }

    @Override
    public Modes read(JsonReader in) throws IOException {
        Modes modes = new Modes();
        String jsonKey;
        in.beginObject();
        while (in.hasNext()) {
            jsonKey = in.nextName();
            // Any key other than the video URL key must hold a string or number, or nextString
            // throws and parsing stops.
            if (!LOCALE_SPECIFIC_VIDEO_URL.equals(jsonKey)) {
                modes.addToModesGlobalConfig(jsonKey, in.nextString());
            } else {
                String localeSpecificURL = getLocaleSpecificURL(in);
                modes.addToModesGlobalConfig(jsonKey, localeSpecificURL);
            }
        }
        in.endObject();
        return modes;
    }

    /**
     * Returns null when no key matches the country, so the stored config value is then null, and
     * if the country appears twice the last URL wins; with country "DE" and {"US":"u","DE":"d"},
     * "US" is skipped and "d" is returned.
     */
    private String getLocaleSpecificURL(JsonReader in) throws IOException {
        String localeString = ModesConfigProviderV2.getLocale().getCountry();
        String url = null;
        in.beginObject();
        while (in.hasNext()) {
            if (in.nextName().equals(localeString)) {
                url = in.nextString();
            } else {
                in.skipValue();
            }
        }
        in.endObject();

        return url;
    }
}
