/*
 * Holds a feature bundle's manifest: compat version, shared-bridge flag, bundle location,
 * dependencies, caching policy, metadata and name, mapped to JSON keys through Gson annotations.
 * The private constructor is reached only through Builder. Its build() constructs the object, runs
 * validate() (location URL and name must be non-empty), then serializes the object with the shared
 * Gson instance into a JSONObject kept alongside it. The nested Location, Dependency,
 * CachingPolicy and Metadata types are the nested JSON objects. Getters substitute empty lists or
 * strings where optional parts are absent.
 */
package com.amazon.mobile.ssnap.clientstore.manifeststore;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO that encapsulates a bundle's manifest.
 * The gson serialization library is used.
 */
public class SsnapManifest implements Manifest {

    /**
     * One Gson instance serves build() and is exposed through getGson(), so every caller uses the
     * same mapping and the field annotations below define the JSON key names.
     */
    private static final Gson sGson = new Gson();

    @SerializedName("ssnapShellCompatVersion")
    private final int mSsnapShellCompatVersion;

    @SerializedName("sharedBridge")
    private final boolean mIsSharedBridge;

    @SerializedName("location")
    private final Location mLocation;

    @SerializedName("dependencies")
    private final List<Dependency> mDependencies;

    @SerializedName("cachingPolicy")
    private final CachingPolicy mCachingPolicy;

    @SerializedName("metadata")
    private Metadata mMetadata;

    @SerializedName("name")
    private final String mFeatureName;

    /**
     * This field has no annotation, so Gson would use the field name as its key. It is still null
     * when build() serializes, and Gson omits nulls by default, so it never appears in its own
     * JSON.
     */
    private JSONObject mManifestJSON;

    private SsnapManifest(int ssnapShellCompatVersion,
            boolean isSharedBridge,
            String locationURL,
            boolean isBundleStripped,
            List<Dependency> dependencies,
            CachingPolicy cachingPolicy,
            Metadata metadata,
            String featureName) {
        mSsnapShellCompatVersion = ssnapShellCompatVersion;
        mIsSharedBridge = isSharedBridge;
        // The flat URL and stripped flag are wrapped here so they serialize as a nested "location"
        // object with "url" and "stripped" keys.
        mLocation = new Location(isBundleStripped, locationURL);
        mDependencies = dependencies;
        mCachingPolicy = cachingPolicy;
        mMetadata = metadata;
        mFeatureName = featureName;
    }

    @Override
    public int getSsnapShellCompatVersion() {
        return mSsnapShellCompatVersion;
    }

    @Override
    public boolean isSharedBridge() {
        return mIsSharedBridge;
    }

    public String getLocationURL() {
        return mLocation.getBundleURL();
    }

    @Override
    public boolean isBundleStripped() {
        return mLocation.isBundleStripped();
    }

    @Override
    public List<Dependency> getDependencies() {
        // Returns the stored list itself, not a copy, when one is present. A null list yields a
        // fresh empty list, so callers can iterate without a null check.
        return mDependencies == null ? new LinkedList<Dependency>() : mDependencies;
    }

    @Override
    public List<Dependency> getEagerDependencies() {
        // Always a new list, so callers may modify it freely. For example, dependency types
        // ["eager", "other", "EAGER"] yield the first and third entries, because isEager ignores
        // case.
        List<Dependency> eagerDependencies = new LinkedList<>();

        if (mDependencies != null) {
            for (Dependency dep : mDependencies) {
                if (dep.isEager()) {
                    eagerDependencies.add(dep);
                }
            }
        }

        return eagerDependencies;
    }

    public CachingPolicy getCachingPolicy() {
        return mCachingPolicy;
    }

    @Override
    public String getFeatureName() {
        return mFeatureName;
    }

    @Override
    public String getPackageVersion() {
        // Returns an empty string, not null, when either the metadata or its package version is
        // missing.
        return (mMetadata != null && mMetadata.mPackageVersion != null) ? mMetadata.mPackageVersion : "";
    }

    @Override
    public String getPrimaryBundleURL() {
        return getLocationURL();
    }

    /**
     * This should only be called from within a manifest builder. Its visibility should be
     * package private.
     *
     * @see SsnapManifest.Builder#build()
     */
    void setManifestJSON(JSONObject manifest) {
        this.mManifestJSON = manifest;
    }

    public JSONObject getManifestJSON() {
        return mManifestJSON;
    }

    public static Gson getGson() {
        return sGson;
    }

    /**
     * Performs a validation of the ssnap manifest object. Throws an IllegalArgument exception if
     * the validation check fails.
     */
    public void validate() {
        // Location is checked first so the URL check below, which dereferences it, cannot throw a
        // NullPointerException. Each failed check throws IllegalArgumentException with the given
        // message.
        Preconditions.checkArgument(mLocation != null, "SsnapManifest's 'location' cannot be empty or null.");
        Preconditions.checkArgument(!Strings.isNullOrEmpty(getLocationURL()),
                "SsnapManifest's location's 'url' cannot be empty or null.");
        Preconditions.checkArgument(!Strings.isNullOrEmpty(getFeatureName()),
                "SsnapManifest's 'featureName' cannot be empty or null.");
    }

    /**
     * The builder for a manifest. Not thread-safe.
     */
    public static class Builder {

        private int mSsnapShellCompatVersion;
        private boolean mIsSharedBridge;
        private String mLocationURL;
        /**
         * Defaults to true, so built manifests are marked stripped unless isBundleStripped(false)
         * is called. The compat version defaults to 0 and the other references to null.
         */
        private boolean mIsBundleStripped = true;
        /**
         * Starts empty so addDependency works without setDependencyList. build() hands this same
         * list to the manifest, so further addDependency calls on a reused builder also change
         * manifests already built.
         */
        private List<Dependency> mDependencies = new LinkedList<>();
        private CachingPolicy mCachingPolicy;
        private Metadata mMetadata;
        private String mName;

        public Builder ssnapShellCompatVersion(int ssnapShellCompatVersion) {
            this.mSsnapShellCompatVersion = ssnapShellCompatVersion;
            return this;
        }

        public Builder isSharedBridge(boolean isSharedBridge) {
            this.mIsSharedBridge = isSharedBridge;
            return this;
        }

        public Builder locationURL(String locationURL) {
            this.mLocationURL = locationURL;
            return this;
        }

        public SsnapManifest.Builder metadata(Metadata metadata) {
            this.mMetadata = metadata;
            return this;
        }

        public Builder isBundleStripped(boolean isBundleStripped) {
            this.mIsBundleStripped = isBundleStripped;
            return this;
        }

        public Builder addDependency(Dependency dependency) {
            this.mDependencies.add(dependency);
            return this;
        }

        /**
         * Replaces, rather than merges with, any dependencies added earlier; later addDependency
         * calls append to the list passed here.
         */
        public Builder setDependencyList(List<Dependency> dependencies) {
            this.mDependencies = dependencies;
            return this;
        }

        public Builder cachingPolicy(CachingPolicy cachingPolicy) {
            this.mCachingPolicy = cachingPolicy;
            return this;
        }

        public Builder name(String name) {
            this.mName = name;
            return this;
        }

        public SsnapManifest build() {
            final SsnapManifest manifest = new SsnapManifest(mSsnapShellCompatVersion, mIsSharedBridge,
                    mLocationURL, mIsBundleStripped, mDependencies, mCachingPolicy, mMetadata, mName);

            // Validation runs before serialization, so an invalid manifest throws
            // IllegalArgumentException and no JSON is produced.
            manifest.validate();

            try {
                // Round-trips the object through a Gson JSON string to get a JSONObject that uses
                // the annotated key names.
                manifest.setManifestJSON(new JSONObject(SsnapManifest.getGson().toJson(manifest)));
            } catch (JSONException e) {
                // A parse failure is only logged. The manifest is still returned, and its
                // getManifestJSON() returns null.
                Log.e("ManifestBuilder", "Unable to set manifest JSON:" + e.getMessage());
            }

            return manifest;
        }
    }

    public static class Location {

        @SerializedName("stripped")
        private final boolean mIsBundleStripped;

        @SerializedName("url")
        private final String mBundleURL;

        public Location(boolean isBundleStripped,
                String bundleURL) {
            this.mIsBundleStripped = isBundleStripped;
            this.mBundleURL = bundleURL;
        }

        public boolean isBundleStripped() {
            return mIsBundleStripped;
        }

        public String getBundleURL() {
            return mBundleURL;
        }
    }

    public static class Dependency {

        @SerializedName("name")
        private final String mName;

        @SerializedName("url")
        private final String mURL;

        @SerializedName("type")
        private final String mType;

        public Dependency(String depName,
                String depURL,
                String depType) {
            mName = depName;
            mURL = depURL;
            mType = depType;
        }

        public String getURL() {
            return mURL;
        }

        public String getName() {
            return mName;
        }

        public String getType() {
            return mType;
        }

        public boolean isEager() {
            // The match ignores case, so "Eager" and "EAGER" both count as eager.
            return mType.equalsIgnoreCase("eager");
        }
    }

    public static class CachingPolicy {

        public static final String TTL = "ttl";

        @SerializedName("type")
        private final String mType;

        @SerializedName("timeout")
        private final CachingTimeout mCachingTimeout;

        public CachingPolicy(String type, CachingTimeout timeout) {
            mType = type;
            mCachingTimeout = timeout;
        }

        public String getType() {
            return mType;
        }

        /**
         * Returns the total timeout in seconds, computed from the nested days and seconds values.
         */
        public long getTimeout() {
            return mCachingTimeout.getTimeout();
        }

        public static class CachingTimeout {

            @SerializedName("days")
            private final int mTimeoutDays;

            @SerializedName("seconds")
            private final int mTimeoutSeconds;

            public CachingTimeout(int timeoutDays, int timeoutSeconds) {
                mTimeoutDays = timeoutDays;
                mTimeoutSeconds = timeoutSeconds;
            }

            public long getTimeout() {
                // Days are converted to seconds and the seconds are added: days=1, seconds=30
                // gives 86400 + 30 = 86430. The result is a long, so large day counts do not
                // overflow an int.
                return TimeUnit.DAYS.toSeconds(mTimeoutDays) + mTimeoutSeconds;
            }
        }
    }

    public static class Metadata {
        @SerializedName("packageVersion")
        private String mPackageVersion;
        @SerializedName("deploymentStage")
        private String mDeploymentStage;

        public Metadata(String mPackageVersion, String mDeploymentStage) {
            this.mPackageVersion = mPackageVersion;
            this.mDeploymentStage = mDeploymentStage;
        }

        public String getPackageVersion() {
            return mPackageVersion;
        }

        public String getDeploymentStage() {
            return mDeploymentStage;
        }
    }
}
