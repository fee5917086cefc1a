package com.amazon.mobile.ssnap.clientstore.featurestore;

import android.net.Uri;

import com.amazon.mobile.ssnap.util.Log;
import com.google.common.base.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FetchResponse wraps around the response of a fetch operation on manifest or bundle. It allows
 * downloadDuration and actual fetchSource (downloaded from remote, retrieved from cache or
 * fallback to assets) to be propagated back for further processing.
 *
 * @param <T> The type of the response, usually can be a manifest or bundle
 */
public class FetchResponse<T> {
    private static final String TAG = FetchResponse.class.getSimpleName();

    static final String FROM_KEY = "from";
    static final String LOCATION_KEY = "location";

    /**
     * Response, source and uri are checked non-null in the constructor, so their getters never
     * return null.
     */
    private final T mResponse;
    private final FetchSource mFetchSource;
    private final long mDownloadDuration;
    private final Uri mUri;

    /**
     * Initialize FetchResponse
     *
     * @param response content of the response
     * @param fetchSource The source of where the response is fetched
     * @param uri uri of the fetched response
     */
    public FetchResponse(final T response, final FetchSource fetchSource, final Uri uri) {
        // The download duration defaults to 0, so download metrics read 0 ms for responses built
        // with this constructor.
        this(response, fetchSource, 0, uri);
    }

    /**
     * Initialize FetchResponse
     *
     * @param response content of the response
     * @param fetchSource The source of where the response is fetched
     * @param downloadDuration The duration of the downloading operation in ms
     * @param uri uri of the fetched response
     */
    public FetchResponse(final T response, final FetchSource fetchSource, final long downloadDuration, final Uri uri) {
        Preconditions.checkArgument(response != null, "response shouldn't be null.");
        Preconditions.checkArgument(fetchSource != null, "fetchSource shouldn't be null.");
        Preconditions.checkArgument(uri != null, "uri shouldn't be null.");
        mResponse = response;
        mFetchSource = fetchSource;
        mDownloadDuration = downloadDuration;
        mUri = uri;
    }

    /**
     * Get the content of the response
     *
     * @return content of the response
     */
    public T getResponse() {
        return mResponse;
    }

    /**
     * Get the source of the response
     *
     * @return The response source
     */
    public FetchSource getFetchSource() {
        return mFetchSource;
    }

    /**
     * Get the duration for downloading in ms
     *
     * @return The duration in ms
     */
    public long getDownloadDuration() {
        return mDownloadDuration;
    }

    /**
     * Get the uri where the response is from
     *
     * @return The uri
     */
    public Uri getUri() {
        return mUri;
    }

    /**
     * Get the JSONObject representation of a fetch response
     *
     * @return JSONObject representation of a fetch response, return an empty JSONObject if error occurs
     */
    public JSONObject toJSON() {
        // Output shape: {"from": "CACHE", "location": <uri>}. On JSONException the partly filled
        // object is returned as is, not replaced.
        JSONObject json = new JSONObject();

        try {
            // The enum constant name is written out, so renaming a FetchSource constant changes
            // the serialized value.
            json.put(FROM_KEY, getFetchSource().name());
            json.put(LOCATION_KEY, getUri());
        } catch (JSONException e) {
            Log.w(TAG, "Generate JSONObject failed, return an empty one", e);
        }

        return json;
    }

    /**
     * FetchSource represents the source from where the response is fetched.
     */
    public enum FetchSource {
        /**
         * The response was retrieved from asset folder.
         */
        ASSET,

        /**
         * The response was retrieved from disk cache.
         */
        CACHE,

        /**
         * The response was downloaded from remote location.
         */
        REMOTE;
    }
}
