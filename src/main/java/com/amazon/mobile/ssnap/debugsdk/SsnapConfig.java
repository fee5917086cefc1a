/*
 * Holds debug overrides for loading, read from JSON by fromJson or built through the setters, with
 * each JSON key fixed by the @SerializedName constants below. Optional flags are stored as
 * nullable Booleans so that a key missing from the JSON can be told apart from an explicit false,
 * and each getter then applies its own default. Per-feature CDN overrides are kept in a map keyed
 * by feature name. Cached bundle and manifest entries share one base type that carries a body, its
 * URL, an optional signature and certificate URL, and a last-updated time.
 */
package com.amazon.mobile.ssnap.debugsdk;

import android.text.TextUtils;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

public class SsnapConfig {
    private static final String BASE_CDN = "baseCDN";
    private static final String LAUNCH_ENV = "launchEnvironment";
    private static final String FIF_URL = "fifUrl";
    private static final String FIF_DOWNLOAD_ENABLED = "fifDownloadEnabled";
    private static final String RELEASE_EXCEPTION_HANDLER = "releaseExceptionHandler";
    private static final String RELEASE_EXCEPTION_HANDLER_ENABLED = "releaseReactExceptionHandlerEnabled";
    private static final String SIGNATURE_VALIDATION = "signatureValidation";
    private static final String FEATURES = "features";
    private static final String FEATURE_NAME = "featureName";
    private static final String BUNDLE_STORE_CACHE = "bundleStoreCache";
    private static final String MANIFEST_STORE_CACHE = "manifestStoreCache";
    private static final String BODY = "body";
    private static final String BODY_URL = "bodyUrl";
    private static final String CERTIFICATE_URL = "certificateURL";
    private static final String SIGNATURE = "signature";
    private static final String LAST_UPDATED = "lastUpdated";
    private static final String GLOBAL_BASE_CDN_ENABLED = "globalBaseCdnEnabled";
    private static final String GLOBAL_BASE_CDN = "globalBaseCDN";

    /**
     * One shared Gson instance serves every fromJson call.
     */
    private static final Gson sGson = new Gson();
    @SerializedName(FIF_URL)
    private String mFifUrl;
    @SerializedName(LAUNCH_ENV)
    private String mLaunchEnviornment;
    @SerializedName(SIGNATURE_VALIDATION)
    private Boolean mSignatureVerificationEnabled;
    @SerializedName(RELEASE_EXCEPTION_HANDLER)
    private Boolean mReleaseExceptionHandlerEnabled;
    @SerializedName(GLOBAL_BASE_CDN)
    private String mGlobalBaseCDN;
    @SerializedName(GLOBAL_BASE_CDN_ENABLED)
    private Boolean mGlobalBaseCdnEnabled;
    @SerializedName(FIF_DOWNLOAD_ENABLED)
    private Boolean mFifDownloadEnabled;
    @SerializedName(RELEASE_EXCEPTION_HANDLER_ENABLED)
    private Boolean mReleaseReactExceptionHandlerEnabled;
    @SerializedName(FEATURES)
    private Map<String, FeatureOverride> mFeatureOverrides = new HashMap<>();
    @SerializedName(BUNDLE_STORE_CACHE)
    private Set<CachedBundle> mCachedBundles = new HashSet<>();
    @SerializedName(MANIFEST_STORE_CACHE)
    private Set<CachedManifest> mCachedManifests = new HashSet<>();

    public String getFifUrl() {
        return mFifUrl;
    }

    public Boolean getSignatureVerificationEnabled() {
        // Absent reads as false: null gives false, TRUE gives true, FALSE gives false.
        return mSignatureVerificationEnabled != null && mSignatureVerificationEnabled;
    }

    public Boolean getReleaseExceptionHandlerEnabled() {
        return mReleaseExceptionHandlerEnabled != null && mReleaseExceptionHandlerEnabled;
    }

    public String getGlobalBaseCDN() {
        return mGlobalBaseCDN;
    }

    public Boolean getGlobalBaseCdnEnabled() {
        return mGlobalBaseCdnEnabled != null && mGlobalBaseCdnEnabled;
    }

    public Boolean getFifDownloadEnabled() {
        // Absent reads as true: null gives true, and only an explicit FALSE gives false.
        return mFifDownloadEnabled == null || mFifDownloadEnabled;
    }

    public Boolean getReleaseReactExceptionHandlerEnabled() {
        // Same default as getFifDownloadEnabled, so this flag is on unless it is set to false.
        return mReleaseReactExceptionHandlerEnabled == null || mReleaseReactExceptionHandlerEnabled;
    }

    public String getLaunchEnvironment() {
        return mLaunchEnviornment;
    }

    /**
     * Returns the live map rather than a copy, so changes made through it change this config.
     */
    public Map<String, FeatureOverride> getFeatureOverrides() { return mFeatureOverrides; }

    @Nullable
    public FeatureOverride getFeatureOverride(@Nullable String featureName) {
        // Returns null when no override has that name, which includes a null name unless one was
        // stored under a null key.
        return mFeatureOverrides.get(featureName);
    }

    public Set<CachedBundle> getCachedBundles() { return mCachedBundles; }

    public Set<CachedManifest> getCachedManifests() { return mCachedManifests; }

    public void setFifUrl(String fifUrl) {
        mFifUrl = fifUrl;
    }

    public void setSignatureVerificationEnabled(boolean signatureValidationEnabled) {
        mSignatureVerificationEnabled = signatureValidationEnabled;
    }

    public void setReleaseExceptionHandlerEnabled(boolean releaseExceptionHandlerEnabled) {
        mReleaseExceptionHandlerEnabled = releaseExceptionHandlerEnabled;
    }

    public void setGlobalBaseCDN(String globalBaseCDN) {
        mGlobalBaseCDN = globalBaseCDN;
    }

    public void setGlobalBaseCdnEnabled(boolean globalBaseCdnEnabled) {
        mGlobalBaseCdnEnabled = globalBaseCdnEnabled;
    }

    public void setFifDownloadEnabled(boolean fifDownloadEnabled) {
        mFifDownloadEnabled = fifDownloadEnabled;
    }

    public void setReleaseReactExceptionHandlerEnabled(boolean releaseReactExceptionHandlerEnabled) {
        mReleaseReactExceptionHandlerEnabled = releaseReactExceptionHandlerEnabled;
    }

    public void setLaunchEnviornment(String launchEnviornment) {
        mLaunchEnviornment = launchEnviornment;
    }

    public void addFeatureOverride(FeatureOverride featureOverride) {
        // An override whose name is already present replaces the earlier one instead of adding a
        // second.
        mFeatureOverrides.put(featureOverride.getFeatureName(), featureOverride);
    }

    public void removeFeatureOverride(@Nullable String featureName) {
        mFeatureOverrides.remove(featureName);
    }

    public void addCachedBundle(CachedBundle bundle) {
        // Set membership uses CachedEntity.equals, which compares all five fields, so two bundles
        // with the same bodyUrl but different lastUpdated both stay in the set.
        mCachedBundles.add(bundle);
    }

    public void addCachedManifest(CachedManifest manifest) {
        mCachedManifests.add(manifest);
    }

    public static SsnapConfig fromJson(String json) {
        // Gson creates the config through its implicit no-argument constructor, so the collection
        // initializers run and keys missing from the JSON leave those collections empty rather
        // than null.
        return sGson.fromJson(json, SsnapConfig.class);
    }

    /**
     * Pairs a feature name with the CDN that should be used for that feature in place of the usual
     * one.
     */
    public static class FeatureOverride {
        @SerializedName(FEATURE_NAME)
        private final String mFeatureName;
        @SerializedName(BASE_CDN)
        private final String mCDNOverride;

        public FeatureOverride(String featureName, String cdnOverride) {
            // Both arguments must be non-null and non-empty, and a failing check throws
            // IllegalArgumentException. Gson cannot call this constructor because the class has no
            // no-argument constructor, so overrides parsed from JSON are not run through these
            // checks.
            com.google.common.base.Preconditions
                    .checkArgument(!TextUtils.isEmpty(featureName), "Invalid featureName");
            com.google.common.base.Preconditions
                    .checkArgument(!TextUtils.isEmpty(cdnOverride), "Invalid cdnOverride");

            mFeatureName = featureName;
            mCDNOverride = cdnOverride;
        }

        public String getCDNOverride() { return mCDNOverride; }

        public String getFeatureName() {
            return mFeatureName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FeatureOverride that = (FeatureOverride) o;

            // Two overrides are equal only when both the name and the CDN match.
            return Objects.equal(mFeatureName, that.mFeatureName) &&
                    Objects.equal(mCDNOverride, that.mCDNOverride);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(mFeatureName, mCDNOverride);
        }
    }

    /**
     * Common state of a cached bundle or manifest: the required body and body URL, plus a
     * signature, certificate URL and timestamp that can change after construction.
     */
    private static class CachedEntity {
        @SerializedName(BODY)
        private final String mBody;
        @SerializedName(BODY_URL)
        private final String mBodyUrl;
        @Nullable
        @SerializedName(SIGNATURE)
        private String mSignature;
        @Nullable
        @SerializedName(CERTIFICATE_URL)
        private String mCertificateURL;
        /**
         * Left at 0 until setLastUpdated is called.
         */
        @SerializedName(LAST_UPDATED)
        private long mLastUpdated;

        /**
         * Private, so entries can only be created through the CachedBundle and CachedManifest
         * subclasses.
         */
        private CachedEntity(String body, String bodyUrl) {
            com.google.common.base.Preconditions
                    .checkArgument(!TextUtils.isEmpty(body), "Invalid body");
            com.google.common.base.Preconditions
                    .checkArgument(!TextUtils.isEmpty(bodyUrl), "Invalid bodyURL");

            mBody = body;
            mBodyUrl = bodyUrl;
        }

        public String getBody() {
            return mBody;
        }

        public String getBodyUrl() {
            return mBodyUrl;
        }

        @Nullable
        public String getSignature() {
            return mSignature;
        }

        @Nullable
        public String getCertificateURL() {
            return mCertificateURL;
        }

        public long getLastUpdated() {
            return mLastUpdated;
        }

        /**
         * Signature, certificate URL and lastUpdated all feed equals and hashCode, so set them
         * before adding the entity to a set; changing them afterwards changes its hash, and the
         * set can no longer find that entry.
         */
        public void setSignature(@Nullable String signature) {
            mSignature = signature;
        }

        public void setCertificateURL(@Nullable String certificateURL) {
            mCertificateURL = certificateURL;
        }

        public void setLastUpdated(long lastUpdated) {
            mLastUpdated = lastUpdated;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The getClass comparison keeps a CachedBundle from ever equalling a CachedManifest,
            // even when every field is the same.
            if (o == null || getClass() != o.getClass()) return false;

            CachedEntity that = (CachedEntity) o;

            return mLastUpdated == that.mLastUpdated &&
                    Objects.equal(mBody, that.mBody) &&
                    Objects.equal(mBodyUrl, that.mBodyUrl) &&
                    Objects.equal(mSignature, that.mSignature) &&
                    Objects.equal(mCertificateURL, that.mCertificateURL);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(mBody, mBodyUrl, mSignature, mCertificateURL, mLastUpdated);
        }
    }

    /**
     * Adds no state of its own; the subclass type is what places an entry in the bundle set
     * instead of the manifest set.
     */
    public static class CachedBundle extends CachedEntity {
        public CachedBundle(String body, String bodyUrl) {
            super(body, bodyUrl);
        }
    }

    public static class CachedManifest extends CachedEntity {
        public CachedManifest(String body, String bodyUrl) {
            super(body, bodyUrl);
        }
    }
}
