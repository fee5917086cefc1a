/*
 * Immutable settings for one asset, assembled through Builder. build checks that eight of the nine
 * fields are non-null before calling the private constructor, which copies the builder's values.
 * Only previousBundleStorageKey may stay null. equals and hashCode cover all nine fields, so two
 * settings built from the same values are interchangeable, such as inside FileStoreAsset equality.
 */
package com.amazon.bundle.store.assets.repositories;

import com.amazon.bundle.store.assets.StoreAssetSettings;
import com.amazon.bundle.store.assets.StoreAssetType;
import com.amazon.bundle.store.certificates.StoreCertificateSettings;
import com.amazon.bundle.store.internal.utils.Preconditions;

/**
 * A2Z based implementation of {@link StoreAssetSettings}.
 *
 */
public final class A2ZStoreAssetSettings implements StoreAssetSettings {
    private final String previousBundleStorageKey;
    private final String name;
    private final StoreAssetType type;
    private final String signature;
    private final String url;
    private final StoreCertificateSettings certificateSettings;
    private final SourceResolution sourceResolution;
    private final String featureId;
    private final String segmentId;

    /**
     * Private, so every instance passes through Builder.build and its null checks.
     */
    private A2ZStoreAssetSettings(Builder builder) {
        this.name = builder.name;
        this.type = builder.type;
        this.signature = builder.signature;
        this.url = builder.url;
        this.certificateSettings = builder.certificateSettings;
        this.featureId = builder.featureId;
        this.segmentId = builder.segmentId;
        this.previousBundleStorageKey = builder.previousBundleStorageKey;
        this.sourceResolution = builder.sourceResolution;
    }

    @Override
    public String getFeatureId() {
        return featureId;
    }

    @Override
    public String getSegmentId() {
        return segmentId;
    }

    @Override
    public String getPreviousBundleStorageKey() {
        return previousBundleStorageKey;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public StoreAssetType getType() {
        return type;
    }

    @Override
    public String getSignature() {
        return signature;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public StoreCertificateSettings getCertificateSettings() {
        return certificateSettings;
    }

    @Override
    public SourceResolution getSourceResolution() {
        return sourceResolution;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        A2ZStoreAssetSettings that = (A2ZStoreAssetSettings) o;

        // Plain equals calls are used because build guarantees these fields are non-null. An
        // object of a different class never compares equal, even if it implements the same
        // interface.
        if (!name.equals(that.name)) return false;
        if (type != that.type) return false;
        if (!signature.equals(that.signature)) return false;
        if (!url.equals(that.url)) return false;
        if (!certificateSettings.equals(that.certificateSettings)) return false;
        if (!featureId.equals(that.featureId)) return false;
        if (!segmentId.equals(that.segmentId)) return false;
        if (!sourceResolution.equals(that.sourceResolution)) return false;
        // previousBundleStorageKey is the one optional field, so it is compared null-safely: two
        // null keys match, while a null key and a non-null key do not.
        return previousBundleStorageKey != null
            ? previousBundleStorageKey.equals(that.previousBundleStorageKey)
            : that.previousBundleStorageKey == null;
    }

    @Override
    public int hashCode() {
        // Combines the fields in the same order as equals, using the multiplier 31. A null
        // previousBundleStorageKey contributes 0, which keeps hashCode consistent with equals.
        int result = name.hashCode();
        result = 31 * result + type.hashCode();
        result = 31 * result + signature.hashCode();
        result = 31 * result + url.hashCode();
        result = 31 * result + certificateSettings.hashCode();
        result = 31 * result + featureId.hashCode();
        result = 31 * result + segmentId.hashCode();
        result = 31 * result + sourceResolution.hashCode();
        result = 31 * result + (previousBundleStorageKey != null ? previousBundleStorageKey.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists all nine fields. certificateSettings and sourceResolution are rendered through
        // their own toString.
        return "A2ZStoreAssetSettings{" +
            "previousBundleStorageKey='" + previousBundleStorageKey + '\'' +
            ", name='" + name + '\'' +
            ", type=" + type +
            ", signature='" + signature + '\'' +
            ", url='" + url + '\'' +
            ", certificateSettings='" + certificateSettings + '\'' +
            ", sourceResolution='" + sourceResolution + '\'' +
            ", featureId='" + featureId + '\'' +
            ", segmentId='" + segmentId + '\'' +
            '}';
    }

    /**
     * Mutable, with plain fields. Each setter returns the builder for chaining, and build can be
     * called more than once, each time producing a new instance from the current values.
     */
    public static final class Builder {
        private String name;
        private StoreAssetType type;
        private String signature;
        private String url;
        private StoreCertificateSettings certificateSettings;
        /**
         * Preset to ANY. build still checks it for null, like the required fields.
         */
        private SourceResolution sourceResolution = SourceResolution.ANY;
        private String featureId;
        private String segmentId;
        private String previousBundleStorageKey;

        public Builder featureId(String featureId) {
            this.featureId = featureId;
            return this;
        }

        public Builder segmentId(String segmentId) {
            this.segmentId = segmentId;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder type(StoreAssetType type) {
            this.type = type;
            return this;
        }

        public Builder signature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder certificateSettings(StoreCertificateSettings settings) {
            this.certificateSettings = settings;
            return this;
        }

        /**
         * Fails through Preconditions.nonNull with the given message at the first missing value.
         * For example, a builder given everything but url fails with "url isn't specified".
         * featureId and segmentId are required here too.
         */
        public A2ZStoreAssetSettings build() {
            Preconditions.nonNull(name, "name isn't specified");
            Preconditions.nonNull(type, "type isn't specified");
            Preconditions.nonNull(signature, "signature isn't specified");
            Preconditions.nonNull(url, "url isn't specified");
            Preconditions.nonNull(certificateSettings, "certificate settings isn't specified");
            Preconditions.nonNull(sourceResolution, "sourceResolution isn't specified");
            Preconditions.nonNull(featureId, "featureId isn't specified");
            Preconditions.nonNull(segmentId, "segmentId isn't specified");
            return new A2ZStoreAssetSettings(this);
        }
    }
}
