package com.amazon.mobile.ssnap.clientstore.featurestore;

import com.amazon.mobile.ssnap.clientstore.manifeststore.Manifest;
import com.amazon.mobile.ssnap.util.Log;
import com.google.common.base.Preconditions;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feature contains the essential information for client to access (bundle) and deliver (manifest)
 * a remote feature/experience.
 */
public class Feature {

    private final String mFeatureName;
    private final Manifest mManifest;
    private final File mBundle;
    /**
     * This is the one field that may be null.
     */
    private Metadata mMetadata;

    /**
     * Initialize the feature without metadata.
     *
     * @param featureName The name of the feature that this is downloaded for
     * @param manifest The manifest file of the feature
     * @param bundle The bundle of the feature
     */
    public Feature(String featureName, Manifest manifest, File bundle) {
        this(featureName, manifest, bundle, null);
    }

    /**
     * Initialize the feature.
     *
     * @param featureName The name of the feature that this is downloaded for
     * @param manifest The manifest file of the feature
     * @param bundle The bundle of the feature
     * @param metadata The metadata for the feature
     */
    public Feature(String featureName, Manifest manifest, File bundle, Metadata metadata) {
        // Nulls are rejected here, so the name, manifest and bundle getters never return null.
        // Only metadata may be null, and it always is when the three-argument constructor is used.
        Preconditions.checkNotNull(manifest);
        Preconditions.checkNotNull(bundle);
        Preconditions.checkNotNull(featureName);

        mFeatureName = featureName;
        mManifest = manifest;
        mBundle = bundle;
        mMetadata = metadata;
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

    /**
     * A feature shares the core exactly when its manifest marks the bridge as shared.
     */
    public boolean shouldShareCore() {
        return mManifest.isSharedBridge();
    }

    /**
     * Whether the bundle of this feature is monolithic, as opposed to stripped.
     *
     * @return true if its bundle is monolithic, false if its bundle is stripped version.
     */
    public boolean isMonolithic() {
        return !mManifest.isBundleStripped();
    }

    public Metadata getMetadata() {
        return mMetadata;
    }

    /**
     * Metadata contains extra information for a feature
     */
    public static class Metadata {
        private static final String TAG = Metadata.class.getSimpleName();

        private static final String MANIFEST_KEY = "manifest";

        private static final String BUNDLE_KEY = "bundle";

        private FetchResponse<? extends Manifest> mManifestResponse;

        private FetchResponse<File> mBundleResponse;

        /**
         * Initialize Metadata with FetchResponse of manifest and bundle
         *
         * @param manifestResponse FetchResponse object of manifest
         * @param bundleResponse FetchResponse object of bundle
         */
        public Metadata(FetchResponse<? extends Manifest> manifestResponse,
                        FetchResponse<File> bundleResponse) {
            // Both responses are required so that toJSON can serialize them without null checks.
            Preconditions.checkArgument(manifestResponse != null, "manifestResponse shouldn't be null");
            Preconditions.checkArgument(bundleResponse != null, "bundleResponse shouldn't be null");
            mManifestResponse = manifestResponse;
            mBundleResponse = bundleResponse;
        }

        public FetchResponse<? extends Manifest> getManifestResponse() {
            return mManifestResponse;
        }

        public FetchResponse<File> getBundleResponse() {
            return mBundleResponse;
        }

        /**
         * Get the JSONObject representation of a metadata
         *
         * @return JSONObject representation of a metadata, return an empty JSONObject if error occurs
         */
        public JSONObject toJSON() {
            JSONObject json = null;

            // Output shape: {"manifest": {...}, "bundle": {...}}, each value being a FetchResponse
            // JSON. On JSONException the partly filled object is dropped for a fresh empty one, so
            // callers get either both keys or none.
            try {
                json = new JSONObject();
                json.put(MANIFEST_KEY, mManifestResponse.toJSON());
                json.put(BUNDLE_KEY, mBundleResponse.toJSON());

            } catch (JSONException e) {
                Log.w(TAG, "put into JSONObject failed, return an empty one", e);
                json = new JSONObject();
            }

            return json;
        }
    }
}
