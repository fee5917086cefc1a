/*
 * HttpFetcher whose response body is decoded as JSON by the JsonDecoder held in its params.
 * handleResponse reads the connection's input stream unless the fetch was cancelled.
 * decodeResponse wraps the stream in a lenient JsonReader before handing it to the decoder. When
 * the body starts with an array, that array is entered first, so the decoder sees its elements
 * directly. Subclasses supply params extending JsonFetcherParams, which carry the URL, subscriber
 * and decoder together.
 */
package com.amazon.windowshop.net;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.util.Util;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;

public abstract class JsonFetcher<T> extends HttpFetcher<T> {
    private static final String TAG = "Windowshop";

    private static final boolean DEBUG = false;

    public JsonFetcher(final JsonFetcherParams<T> params) {
        super(params);
    }

    public JsonFetcher(final JsonFetcherParams<T> params, final boolean cacheContent) {
        super(params, cacheContent);
    }

    @Override
    public JsonFetcherParams<T> getParams() {
        return (JsonFetcherParams<T>)super.getParams();
    }
    
    public JsonDecoder<T> getJsonDecoder() {
        return getParams().jsonDecoder;
    }

    @Override
    public T handleResponse(final HttpURLConnection conn) throws IOException {
        T value = null;

        // A cancelled fetch returns null without reading the body.
        if (!isCancelled()) {
            // This is the actual JSON parsing.
            InputStream responseStream = conn.getInputStream();
            value = decodeResponse(new BufferedReader(new InputStreamReader(responseStream)));
        }

        return value;
    }

    protected T decodeResponse(final Reader responseReader) throws IOException {
        JsonReader json = new JsonReader(responseReader);

        // Create lenient readers to avoid JSON exceptions.
        json.setLenient(true);
        // Only the opening bracket is consumed here; the decoder reads the elements, for example
        // with createArrayFromJsonReader, and nothing here reads the closing bracket.
        if (Util.isEqual(json.peek(), JsonToken.BEGIN_ARRAY)) {
            json.beginArray();
        }

        return getJsonDecoder().createFromJsonReader(json);
    }
    public static abstract class JsonFetcherParams<T> extends Params<T> {
        /**
         * Package-private and final, read only through getJsonDecoder, so each fetch keeps one
         * decoder for its lifetime.
         */
        final JsonDecoder<T> jsonDecoder;
        
        public JsonFetcherParams(final String url, final Subscriber<T> subscriber, final JsonDecoder<T> jsonDecoder){
            super(url, subscriber);
            this.jsonDecoder = jsonDecoder;
        }
    }
}
