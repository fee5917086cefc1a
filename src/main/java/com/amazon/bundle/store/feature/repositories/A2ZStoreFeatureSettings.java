/*
 * Immutable value object that holds a feature id, a segment id and a source resolution. It
 * compares and hashes by all three fields.
 */
package com.amazon.bundle.store.feature.repositories;

import com.amazon.bundle.store.StoreSettings;
import com.amazon.bundle.store.feature.StoreFeatureSettings;

/**
 * {@link A2ZStoreFeatureSettings} is an implementation of
 * {@link StoreFeatureSettings} identified by feature id, segment id and
 * source resolution.
 */
public final class A2ZStoreFeatureSettings implements StoreFeatureSettings {
    /**
     * Identifies the feature and, together with segmentId, forms part of the metadata request
     * path.
     */
    private final String featureId;
    private final String segmentId;
    private final StoreSettings.SourceResolution sourceResolution;

    public A2ZStoreFeatureSettings(
            final String featureId,
            final String segmentId,
            final StoreSettings.SourceResolution sourceResolution
    ) {
        this.featureId = featureId;
        this.segmentId = segmentId;
        this.sourceResolution = sourceResolution;
    }

    /**
     * A convenience constructor that fixes the source resolution to ANY.
     */
    public A2ZStoreFeatureSettings(
            final String featureId,
            final String segmentId
    ) {
        this(
                featureId,
                segmentId,
                StoreSettings.SourceResolution.ANY
        );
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
    public StoreSettings.SourceResolution getSourceResolution() {
        return sourceResolution;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final A2ZStoreFeatureSettings that = (A2ZStoreFeatureSettings) o;
        // Compares by value over all three fields. The exact class must match, so another
        // StoreFeatureSettings implementation is never equal to this one, even with identical ids.
        return featureId.equals(that.featureId)
                && sourceResolution.equals(that.sourceResolution)
                && segmentId.equals(that.segmentId);
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares with the usual multiplier of 31, as result
        // = 31 * (31 * featureId hash + segmentId hash) + sourceResolution hash, so equal settings
        // always hash alike.
        int result = featureId.hashCode();
        result = 31 * result + segmentId.hashCode();
        result = 31 * result + sourceResolution.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "A2ZStoreFeatureSettings{" +
                "featureId='" + featureId + '\'' +
                ", segmentId='" + segmentId + '\'' +
                ", sourceResolution='" + sourceResolution + '\'' +
                '}';
    }
}
