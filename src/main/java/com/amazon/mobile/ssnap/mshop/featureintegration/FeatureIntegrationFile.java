package com.amazon.mobile.ssnap.mshop.featureintegration;

import com.amazon.mobile.ssnap.exceptions.SsnapFeatureIntegrationFileException;
import com.amazon.mobile.ssnap.mshop.featureintegration.abs.AbsSegmentsInfo;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.io.CharStreams;
import com.google.common.io.Closeables;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of an FIF (feature integration file).
 */
public class FeatureIntegrationFile {

    private final String mVersion;
    /**
     * Parsed files are never merged; only the Builder can set this to true.
     */
    private final boolean mIsMerged;
    private final String mBaseCdnUrl;
    private final AbsSegmentsInfo mAbsSegments;
    /**
     * Immutable, so getFeatures can hand it out without a copy.
     */
    private final ImmutableMap<String, MShopFeatureProfile> mFeatures;

    /**
     * Constructor.
     *
     * @param jsonString - the parsed JSON root of the FIF.
     * @throws SsnapFeatureIntegrationFileException If the JSON couldn't be parsed or
     *                                              is otherwise invalid.
     */
    public FeatureIntegrationFile(final JSONObject jsonString)
            throws SsnapFeatureIntegrationFileException {
        Preconditions.checkArgument(jsonString != null, "FIF JSONObject must not be null");

        // A missing "version" yields "unknown" instead of failing.
        mVersion = jsonString.optString(JsonKey.VERSION, "unknown");
        mIsMerged = false;
        // Base URL must be parsed before features, which resolve their relative CDN URLs against
        // it.
        mBaseCdnUrl = parseBaseCdnUrl(jsonString);
        // Parsed before features because each feature is built with these segments.
        mAbsSegments = parseAbsSegments(jsonString);
        mFeatures = parseFeatures(jsonString, mBaseCdnUrl, mAbsSegments);
    }

    /**
     * Convenience constructor. A {@link Reader} can for example be obtained by calling
     * {@link android.content.res.Resources#openRawResource(int)} or
     * {@link android.content.res.AssetManager#open(String)}.
     *
     * @param jsonReader - the reader of JSON string
     */
    public FeatureIntegrationFile(final Reader jsonReader)
            throws SsnapFeatureIntegrationFileException {
        this(toJSONObject(jsonReader));
    }

    /**
     * Returns the FIF version.
     *
     * @return the FIF version.
     */
    public String getVersion() {
        return mVersion;
    }

    /**
     * Returns a boolean indicating whether the FIF was created by merging
     *
     * @return a boolean indicating whether the FIF was created by merging
     */
    public boolean isMerged() {
        // Not part of equals or hashCode, so a merged and an unmerged file with the same content
        // compare equal.
        return mIsMerged;
    }

    /**
     * Returns the base CDN URL against which relative CDN URLs are calculated.
     *
     * @return the base CDN URL against which relative CDN URLs are calculated.
     */
    public String getBaseCdnUrl() {
        return mBaseCdnUrl;
    }

    /**
     * Returns an unmodifiable map of feature profiles.
     *
     * @return an unmodifiable map of feature profiles.
     */
    public ImmutableMap<String, MShopFeatureProfile> getFeatures() {
        return mFeatures;
    }

    /**
     * Returns the ABS configurations
     *
     * @return AbsSegmentsInfo
     */
    public AbsSegmentsInfo getAbsSegments() {
        return mAbsSegments;
    }

    /**
     * Override Object.hashCode().
     *
     * @return the hash code of this FIF
     */
    @Override
    public int hashCode() {
        // Covers the same four fields as equals; mIsMerged is left out of both.
        return Objects.hashCode(
                mVersion, mBaseCdnUrl, mFeatures, mAbsSegments
        );
    }

    /**
     * Override Object.equals().
     *
     * @param object - object to compare
     * @return true if two objects contain same content, otherwise false
     */
    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof FeatureIntegrationFile)) {
            return false;
        }
        final FeatureIntegrationFile other = (FeatureIntegrationFile) object;
        return Objects.equal(mVersion, other.mVersion)
                && Objects.equal(mBaseCdnUrl, other.mBaseCdnUrl)
                && Objects.equal(mFeatures, other.mFeatures)
                && Objects.equal(mAbsSegments, other.mAbsSegments);
    }

    private String parseBaseCdnUrl(final JSONObject root) {
        try {
            // Rejects both a missing key and an explicit JSON null.
            checkNull(root, JsonKey.BASE_CDN_URL);
            // Rejects "baseCDNUrl": "", so the returned URL is never empty.
            checkStringEmpty(root, JsonKey.BASE_CDN_URL);
            return root.getString(JsonKey.BASE_CDN_URL);
        } catch (final JSONException e) {
            throw new SsnapFeatureIntegrationFileException("Unable to parse baseCDNUrl", e);
        }
    }

    private ImmutableMap<String, MShopFeatureProfile> parseFeatures(
            final JSONObject root, final String baseCdnUrl, final AbsSegmentsInfo absSegmentsInfo) {
        // Always holds for the JSON constructor since parseBaseCdnUrl already rejected null and
        // empty.
        Preconditions.checkArgument(!(null == baseCdnUrl || baseCdnUrl.isEmpty()),"baseCDNUrl must not be null or empty");
        try {
            checkNull(root, JsonKey.FEATURES);
            // A FIF must list at least one feature; "features": [] is rejected.
            checkArrayEmpty(root, JsonKey.FEATURES);
            return FeatureProfileJsonParser.fromJSONArray(
                    root.getJSONArray(JsonKey.FEATURES),
                    baseCdnUrl,
                    absSegmentsInfo);
        } catch (final JSONException e) {
            throw new SsnapFeatureIntegrationFileException("Unable to parse features", e);
        }
    }

    private AbsSegmentsInfo parseAbsSegments(final JSONObject root) {
        // Optional field. No ABS config means no segments
        final JSONObject absConfig = root.optJSONObject(JsonKey.ABS_CONFIG);
        if (absConfig == null) {
            return AbsSegmentsInfo.EMPTY;
        } else {
            try {
                // Once ABSConfig is present, "segments" is required and must be an array, but it
                // may be empty.
                return AbsSegmentsInfo.fromJSONArray(absConfig.getJSONArray(JsonKey.ABS_SEGMENTS));
            } catch (final JSONException e) {
                throw new SsnapFeatureIntegrationFileException(
                        "Unable to parse ABSConfig.segments", e);
            }
        }
    }

    private static void checkNull(final JSONObject root, final String key) throws JSONException {
        if (root.isNull(key)) {
            throw new JSONException(key + " is NULL");
        }
    }

    private static void checkStringEmpty(final JSONObject root, final String key)
            throws JSONException {
        // getString throws first if the key is absent.
        if (root.getString(key).isEmpty()) {
            throw new JSONException(key + " is empty");
        }
    }

    private static void checkArrayEmpty(final JSONObject root, final String key)
            throws JSONException {
        if (root.getJSONArray(key).length() == 0) {
            throw new JSONException(key + " is empty");
        }
    }

    private static JSONObject toJSONObject(final Reader reader)
            throws SsnapFeatureIntegrationFileException {
        try {
            // The whole stream is read into a String before parsing.
            return new JSONObject(CharStreams.toString(reader));
        } catch (final JSONException | IOException e) {
            throw new SsnapFeatureIntegrationFileException(e);
        } finally {
            // Always closes the caller's reader, quietly, whether parsing succeeded or not.
            Closeables.closeQuietly(reader);
        }
    }

    // Builds FeatureIntegrationFile instances, e.g. merged ones
    public static class Builder {

        private String mVersion;
        private boolean mIsMerged;
        private String mBaseCdnUrl;
        /**
         * Insertion-ordered by default; ImmutableMap.copyOf keeps that order in the built file.
         */
        private Map<String, MShopFeatureProfile> mFeatures = new LinkedHashMap<>();
        private AbsSegmentsInfo mAbsSegments = AbsSegmentsInfo.EMPTY;

        public Builder version(final String version) {
            mVersion = version;
            return this;
        }

        public Builder isMerged(final boolean isMerged) {
            mIsMerged = isMerged;
            return this;
        }

        public Builder baseCdnUrl(final String baseCdnUrl) {
            mBaseCdnUrl = baseCdnUrl;
            return this;
        }

        public Builder features(final Map<String, MShopFeatureProfile> features) {
            // The map is stored by reference and copied only at build time, so changes made before
            // build are picked up; a null map makes build throw.
            mFeatures = features;
            return this;
        }

        public Builder absSegments(final AbsSegmentsInfo absSegments) {
            mAbsSegments = absSegments;
            return this;
        }

        public FeatureIntegrationFile build() {
            return new FeatureIntegrationFile(this);
        }
    }

    // The keys for JSON attributes to be parsed into this FIF
    public static class JsonKey {
        public static final String VERSION = "version";
        public static final String BASE_CDN_URL = "baseCDNUrl";
        public static final String FEATURES = "features";
        /**
         * Same key as the debug configuration file's ABSConfig.
         */
        public static final String ABS_CONFIG = "ABSConfig";
        public static final String ABS_SEGMENTS = "segments";
    }

    /**
     * Constructor used by builder.
     */
    private FeatureIntegrationFile(final Builder builder) {
        mVersion = builder.mVersion;
        mIsMerged = builder.mIsMerged;
        mBaseCdnUrl = builder.mBaseCdnUrl;
        mAbsSegments = builder.mAbsSegments;
        // Snapshot of the builder's map, so later changes to it do not affect this instance.
        mFeatures = ImmutableMap.copyOf(builder.mFeatures);
    }
}
