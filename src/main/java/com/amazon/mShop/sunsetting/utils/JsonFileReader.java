package com.amazon.mShop.sunsetting.utils;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a downloaded sunsetting config file from the app's internal storage.
 */
public final class JsonFileReader {

    private JsonFileReader() {
    }

    /**
     * @return the file's JSON object, or null when the file has not been downloaded
     * @throws IOException when the file can't be read or holds no JSON object
     */
    public static JsonObject readJson(final Context context, final String fileName) throws IOException {
        final File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (final JsonParseException | IllegalStateException e) {
            throw new IOException("Invalid JSON in " + fileName, e);
        }
    }
}
