/*
 * Decodes an HTTP response body as JSON through a decoder that travels inside the fetcher's
 * params. When the fetcher is not cancelled, handleResponse opens the connection's input stream
 * and wraps it in a lenient Gson JsonReader. If the body starts with an array, it steps into that
 * array first. It then hands the reader to the decoder and closes the stream once the decoder
 * returns.
 */
package com.amazon.mShop.navigationmenu.json;

import com.amazon.mShop.net.HttpFetcher;
import com.amazon.mShop.util.Util;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

public abstract class JsonFetcher<T> extends HttpFetcher<T>
{
    private static final boolean DEBUG = false;
    private static final String TAG = "Windowshop";

    public static abstract class JsonFetcherParams<T> extends HttpFetcher.Params<T>
    {
        private final JsonDecoder<T> jsonDecoder;

        public JsonFetcherParams(final String url, final Subscriber<T> subscriber,
                                 final JsonDecoder<T> jsonDecoder)
        {
            super(url, subscriber);

            this.jsonDecoder = jsonDecoder;
        }
    }

    public JsonFetcher(final JsonFetcherParams<T> params)
    {
        super(params);
    }

    @Override
    public JsonFetcherParams<T> getParams()
    {
        return (JsonFetcherParams<T>) super.getParams();
    }

    public JsonDecoder<T> getJsonDecoder()
    {
        return getParams().jsonDecoder;
    }

    @Override
    public T handleResponse(final HttpURLConnection httpConnection) throws IOException
    {
        // A cancelled fetch yields null without ever opening or reading the response body.
        return isCancelled() ? null : decodeResponse(httpConnection);
    }

    private T decodeResponse(final HttpURLConnection httpURLConnection) throws IOException
    {
        final InputStream stream = httpURLConnection.getInputStream();
        final JsonReader jsonReader = new JsonReader(new BufferedReader(new InputStreamReader(stream)));
        // Lenient mode lets the reader accept input that strict JSON parsing would reject.
        jsonReader.setLenient(true);
        JsonToken token = jsonReader.peek();
        // For a body such as [{...}, {...}], beginArray consumes only the opening bracket, so the
        // decoder starts at the first element; the rest of the array and its closing bracket are
        // left to the decoder.
        if (Util.isEqual(token, JsonToken.BEGIN_ARRAY))
        {
            jsonReader.beginArray();
        }
        final T result = getJsonDecoder().createFromJsonReader(jsonReader);

        // The stream is closed only after the decoder has returned normally.
        stream.close();

        return result;
    }
}
