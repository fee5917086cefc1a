/*
 * Holder pairing a feature's name, manifest, bundle file, optional JSON data and optional fetch
 * metadata. The sharing and monolithic checks come straight from manifest flags. The nested
 * Metadata class records the fetch responses for the manifest and the bundle and can serialize
 * both into one JSON object.
 */
package com.amazon.mobile.ssnap.internal;

import com.amazon.mobile.ssnap.util.Log;
import com.google.common.base.Preconditions;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Feature {

    private final String TAG = Feature.class.getSimpleName();
    private final String mFeatureName;
    private final Manifest mManifest;
    private final File mBundle;
    private final JSONObject mJSONData;
    private Metadata mMetadata;

    /**
     * The name, manifest and bundle must be non-null or a NullPointerException is thrown. The JSON
     * data and metadata may be null.
     */
    public Feature(final String featureName, final Manifest manifest, final File bundle,
                   final JSONObject jsonData, final Metadata metadata) {
        Preconditions.checkNotNull(manifest);
        Preconditions.checkNotNull(bundle);
        Preconditions.checkNotNull(featureName);

        mFeatureName = featureName;
        mManifest = manifest;
        mBundle = bundle;
        mJSONData = jsonData;
        mMetadata = metadata;
    }

    /**
     * The shorter constructors chain down to the full one, passing null for any metadata or JSON
     * data they leave out.
     */
    public Feature(final String featureName, final Manifest manifest, final File bundle, final JSONObject jsonData) {
        this(featureName, manifest, bundle, jsonData, null);
    }

    public Feature(final String featureName, final Manifest manifest, final File bundle) {
        this(featureName, manifest, bundle, null);
    }

    public JSONObject getJSONData() {
        return mJSONData;
    }

    public Manifest getManifest() {
        return mManifest;
    }

    public File getBundle() {
        return mBundle;
    }

    public String getFeatureName() {
        return mFeatureName;
    }

    public boolean shouldShareCore() {
        return mManifest.isSharedBridge();
    }

    /**
     * True when the manifest reports that the bundle was not stripped.
     */
    public boolean isMonolithic() {
        return !mManifest.isBundleStripped();
    }

    /**
     * Null when the feature was built through either of the shorter constructors.
     */
    public Metadata getMetadata() {
        return mMetadata;
    }

    public static class Metadata {
        private static final String MANIFEST_KEY = "manifest";
        private static final String BUNDLE_KEY = "bundle";
        private static final String TAG = Metadata.class.getSimpleName();

        private FetchResponse<Manifest> mManifestResponse;
        private FetchResponse<File> mBundleResponse;

        /**
         * Unlike Feature's own checks, a null response here raises IllegalArgumentException with
         * the given message.
         */
        public Metadata(final FetchResponse<Manifest> manifestResponse, final FetchResponse<File> bundleResponse) {
            Preconditions.checkArgument(manifestResponse != null, "manifestResponse shouldn't be null");
            Preconditions.checkArgument(bundleResponse != null, "bundleResponse shouldn't be null");

            mManifestResponse = manifestResponse;
            mBundleResponse = bundleResponse;
        }

        /**
         * Produces {"manifest": ..., "bundle": ...} from each response's own toJSON. If either put
         * fails, a fresh empty object is returned instead of a partly filled one.
         */
        public JSONObject toJSON() {
            final JSONObject json;
            try {
                json = new JSONObject();
                json.put(MANIFEST_KEY, mManifestResponse.toJSON());
                json.put(BUNDLE_KEY, mBundleResponse.toJSON());
            } catch (final JSONException e) {
                Log.w(TAG, "put into JSONObject failed, return an empty one", e);
                return new JSONObject();
            }

            return json;
        }
    }
}
