/*
 * Immutable certificate settings, created through the nested Builder, which rejects a missing URL
 * or feature id and leaves the segment id optional. Identity rests on the URL alone: equals,
 * hashCode and toString ignore featureId and segmentId. As a result, two settings for the same URL
 * but different features compare equal and hash alike.
 */
package com.amazon.bundle.store.certificates.repositories;

import com.amazon.bundle.store.certificates.StoreCertificateSettings;
import com.amazon.bundle.store.internal.utils.Preconditions;

/**
 * The A2Z store certificate settings: the certificate URL, feature id and segment id.
 */
public final class A2ZStoreCertificateSettings implements StoreCertificateSettings {
    private final String url;
    private final String featureId;
    private final String segmentId;

    private A2ZStoreCertificateSettings(Builder builder) {
        this.url = builder.url;
        this.featureId = builder.featureId;
        this.segmentId = builder.segmentId;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public String getFeatureId() {
        return this.featureId;
    }

    @Override
    public String getSegmentId() {
        return this.segmentId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        A2ZStoreCertificateSettings resource = (A2ZStoreCertificateSettings) o;
        // Only url is compared, which keeps equality consistent with hashCode; url cannot be null
        // here because build checks it.
        return url.equals(resource.url);
    }

    @Override
    public int hashCode() {
        // The factor of 7 does not change what the hash depends on: equal settings still share a
        // hash code because both use only url.
        return url.hashCode() * 7;
    }

    @Override
    public String toString() {
        return "A2ZStoreCertificateSettings{" +
                "url='" + url + '\'' +
                '}';
    }

    public static final class Builder {
        private String url;
        private String featureId;
        private String segmentId;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder featureId(String featureId) {
            this.featureId = featureId;
            return this;
        }

        public Builder segmentId(String segmentId) {
            this.segmentId = segmentId;
            return this;
        }

        public A2ZStoreCertificateSettings build() {
            // segmentId has no check, so getSegmentId may return null on a built instance.
            Preconditions.nonNull(url, "url isn't specified");
            Preconditions.nonNull(featureId, "featureId isn't specified");
            return new A2ZStoreCertificateSettings(this);
        }
    }
}
