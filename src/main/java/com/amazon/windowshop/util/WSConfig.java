/*
 * Holds remote configuration as string key-value pairs, cached in a concurrent map and persisted
 * through the platform data store. fetchConfig requests the config, JSON_DECODER parses the
 * response and stores each entry through addConfig, and the subscriber ignores the result. Reads
 * check the cache first, then the data store.
 */
package com.amazon.windowshop.util;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.net.JsonDecoder;
import com.amazon.windowshop.net.WSConfigFetcher;
import com.amazon.windowshop.net.WindowshopAjax;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Remote config values
 */
public final class WSConfig {

    /**
     * Concurrency level 1 sizes the map's internal locking for a single concurrent writer; reads
     * never block.
     */
    private static final ConcurrentMap<String, String> sConfigValues = new ConcurrentHashMap<String, String>(16, 0.75f, 1);
    private static final Executor sExecutor = Executors.newSingleThreadExecutor();
    /**
     * Only a top-level key equal to config, ignoring case, whose value is an object is read; every
     * other top-level value is skipped. nextString accepts strings and numbers, so a boolean or
     * nested value inside config throws. For example, {"config":{"a":"1"}} stores a as 1.
     */
    public static final JsonDecoder<Object> JSON_DECODER = new JsonDecoder<Object>() {
        @Override
        public final Object createFromJsonReader(final JsonReader reader) throws IOException {
            reader.beginObject();
            while (reader.hasNext()) {
                final String name = reader.nextName();
                final JsonToken peek = reader.peek();
                if (name.equalsIgnoreCase("config") && Util.isEqual(peek, JsonToken.BEGIN_OBJECT)) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        final String configName = reader.nextName();
                        final String configValue = reader.nextString();
                        addConfig(configName, configValue);
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            // The returned object is a placeholder; the values are already stored.
            return new Object();
        }
    };
    private static final HttpFetcher.Subscriber<Object> DO_NOTHING = new HttpFetcher.Subscriber<Object>() {
        @Override
        public final void onHttpResponseReceived(final Object result, final HttpFetcher.Params<Object> params) {
            // do nothing, should already be handled in the JSON_DECODER
        }

        @Override
        public final void onHttpRequestFailed(final HttpFetcher.Params<Object> params) {
            // do nothing
        }
    };

    /**
     * The data store copy lets getValue refill the map in a new process.
     */
    public static void addConfig(final String key, final String value) {
        sConfigValues.put(key, value);
        AndroidPlatform.getInstance().getDataStore().putString(key, value);
    }

    public static String getConfigString(final String key) {
        return getValue(key);
    }

    public static Integer getConfigInt(final String key) {
        Integer result = null;
        try {
            // A missing key passes null to parseInt, which throws just as a non-numeric value
            // does, so both give null; "42" gives 42 and "4.2" gives null.
            result = Integer.parseInt(getValue(key));
        } catch (final Exception e) {
            // result stays null
        }
        return result;
    }

    private static String getValue(final String key) {
        String result = sConfigValues.get(key);
        // Only non-null store results are cached, so a missing key reaches the data store on every
        // call.
        if (result == null) {
            result = AndroidPlatform.getInstance().getDataStore().getString(key);
            if (result != null) {
                sConfigValues.put(key, result);
            }
        }
        return result;
    }

    public static void fetchConfig() {
        // The fetcher is created and fetch is called on a new thread, with sExecutor passed as its
        // executor.
        new Thread(new Runnable() {
            public final void run() {
                // Fetch the config; the values are stored by JSON_DECODER
                new WSConfigFetcher(WindowshopAjax.phoneHomeUrl(), DO_NOTHING).fetch(sExecutor);
            }
        }).start();
    }
}
