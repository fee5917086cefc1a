package com.amazon.mobile.ssnap.internal;

import android.net.Uri;

import com.amazon.mobile.ssnap.util.Log;
import com.google.common.base.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fetch result for Manifest, BundleFile and BundleAsset.
 * <p>
 * Each instance is a response to the fetch request.
 *
 * @param <T> the fetch type of Manifest, BundleFile or BundleAsset.
 */
public class FetchResponse<T> {

    /**
     * These are the keys written by toJSON.
     */
    static final String FROM_KEY = "from";
    static final String LOCATION_KEY = "location";

    private static final String TAG = FetchResponse.class.getSimpleName();

    /**
     * The fetch source to indicate the data source.
     */
    enum FetchSource {
        /**
         * Loaded from Asset.
         */
        ASSET,
        /**
         * Fetched from cache.
         */
        CACHE,
        /**
         * Downloaded from remote URL.
         */
        REMOTE,
    }

    /**
     * Response value.
     */
    private final T mResponse;
    /**
     * The source of the fetch request.
     */
    private final FetchSource mFetchSource;
    /**
     * The source Uri of the fetch request.
     */
    private final Uri mUri;

    /**
     * All three arguments must be non-null, or IllegalArgumentException is thrown. The getters
     * therefore never return null.
     */
    FetchResponse(final T response, final FetchSource fetchSource, final Uri uri) {
        Preconditions.checkArgument(response != null, "response shouldn't be null.");
        Preconditions.checkArgument(fetchSource != null, "fetchSource shouldn't be null.");
        Preconditions.checkArgument(uri != null, "uri shouldn't be null.");

        mResponse = response;
        mFetchSource = fetchSource;
        mUri = uri;
    }

    /**
     * @return The response is typically the following types: Manifest, BundleFile or BundleAsset.
     */
    public T getResponse() {
        return mResponse;
    }

    /**
     * @return The source which indicates where this fetched value comes from.
     */
    public FetchSource getFetchSource() {
        return mFetchSource;
    }

    /**
     * @return The Uri location of the fetch request.
     */
    public Uri getUri() {
        return mUri;
    }

    /**
     * A cached fetch yields "from": "CACHE", with the request Uri under "location".
     */
    public JSONObject toJSON() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(FROM_KEY, getFetchSource().name());
            jsonObject.put(LOCATION_KEY, getUri());
        } catch (JSONException e) {
            // Keys put before the failure stay in the returned object.
            Log.w(TAG, "Generate JSONObject failed, return an empty one", e);
        }
        return jsonObject;
    }
}
