package com.amazon.mobile.ssnap.metrics;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mobile.ssnap.clientstore.featurestore.Feature;
import com.amazon.mobile.ssnap.clientstore.metrics.SsnapMetric;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * {@link SsnapMetricEvent} - is the encapsulation of {@link SsnapMetric} to assist with generating
 * more verbose product specific metrics names based on the {@link SsnapMetric} version.  In
 * addition, if there are exceptions associated with the metric, the exception will be tracked.
 */
public class SsnapMetricEvent {

    private SsnapMetric mBaseMetric;
    private String mMetricLogged;
    private Exception mException;
    /**
     * Events made through the public constructors keep this empty map, so their metadata is never
     * null.
     */
    private Map<String, String> mMetadata = new HashMap<>();
    private String mFeatureName;

    /**
     * A builder API for creating a SsnapMetricEvent
     */
    public static class Builder {

        private SsnapMetric mBaseMetric;
        private Feature mFeature;
        private Exception mException;
        private List<String> mAppendedMetricNames;
        private Map<String, String> mMetadata;
        private String mFeatureName;

        public Builder(final SsnapMetric baseMetric) {
            Preconditions.checkArgument(baseMetric != null, "ssnapMetric can not be null.");
            mMetadata = new HashMap<>();
            mAppendedMetricNames = new ArrayList<>();
            mBaseMetric = baseMetric;
        }

        /**
         * Associated Feature with the metric
         */
        public Builder feature(final Feature feature) {
            // Sets the feature name too. A later featureName() call replaces the stored name, but
            // build() still names the metric after this feature whenever it is non-null.
            mFeature = feature;
            // feature(null) clears the feature but keeps any feature name set earlier.
            if (feature != null) {
                mFeatureName = feature.getFeatureName();
            }
            return this;
        }

        /**
         * Associate Feature name with the metric
         */
        public Builder featureName(final String featureName) {
            mFeatureName = featureName;
            return this;
        }

        /**
         * Associate the Exception with the metric
         */
        public Builder exception(final Exception exception) {
            mException = exception;
            return this;
        }

        /**
         * Add additional characteristics to make this specific occurrence more easily identifiable
         */
        public Builder appendToMetricName(final String graphable) {
            mAppendedMetricNames.add(graphable);
            return this;
        }

        /**
         * Add the URI and associate that with the metric
         */
        public Builder uri(final Uri uri) {
            // The uri must be non-null. It is stored under "URI", and a repeated call replaces the
            // earlier value.
            mMetadata.put("URI", uri.toString());
            return this;
        }

        /**
         * Add any key-value metadata you want associated with this metric
         */
        public Builder metadata(final String key, final String value) {
            // A repeated key replaces the earlier value.
            mMetadata.put(key, value);
            return this;
        }

        public SsnapMetricEvent build() {
            // Example: base "FEATURE_LAUNCH", featureName "Cart" and appended "a" then "b" give
            // "FEATURE_LAUNCH-Cart-a-b". Appended parts follow in call order.
            String logName = generateVerboseMetricName(mBaseMetric, mFeature, mFeatureName);
            if (!mAppendedMetricNames.isEmpty()) {
                logName = logName + "-" + StringUtils.join(mAppendedMetricNames, "-");
            }
            // The event holds the builder's own metadata map. Metadata added through this builder
            // after build() therefore shows up in the built event.
            return new SsnapMetricEvent(logName, mBaseMetric, mMetadata, mException, mFeatureName);
        }
    }

    private SsnapMetricEvent(final SsnapMetric baseMetric, @Nullable final Feature feature,
                             @Nullable final String featureName) {
        mBaseMetric = baseMetric;
        mMetricLogged = generateVerboseMetricName(baseMetric, feature, featureName);
        // A non-null feature wins over the featureName argument.
        mFeatureName = feature != null ? feature.getFeatureName() : featureName;
    }

    /**
     * Constructs an SsnapMetricEvent instance.
     *
     * @param baseMetric The base metric; its {@link SsnapMetric#getName()} is used as the metric name.
     */
    public SsnapMetricEvent(final SsnapMetric baseMetric) {
        this(baseMetric, null, null);
    }

    /**
     * Constructs an SsnapMetricEvent instance.
     *
     * @param baseMetric Defaults to the {@link SsnapMetric#getName()} if feature
     *                   parameter is null.
     * @param feature    The feature
     */
    public SsnapMetricEvent(final SsnapMetric baseMetric, final Feature feature) {
        this(baseMetric, feature, null);
    }

    /**
     * Constructs an SsnapMetricEvent instance.
     *
     * @param baseMetric  Defaults to the {@link SsnapMetric#getName()} if the feature
     *                    name is empty.
     * @param featureName The feature name
     */
    public SsnapMetricEvent(final SsnapMetric baseMetric, final String featureName) {
        this(baseMetric, null, featureName);
    }

    private SsnapMetricEvent(final String metricLogged, final SsnapMetric baseMetric,
                             @Nullable final Map<String, String> metadata, @Nullable final Exception exception,
                             @Nullable final String featureName) {
        mMetricLogged = metricLogged;
        mBaseMetric = baseMetric;
        mMetadata = metadata;
        mException = exception;
        mFeatureName = featureName;
    }

    /**
     * Examples: with a feature named "Cart" whose manifest version is "3", the result is
     * "BASE-Cart-3". With no manifest it is "BASE-Cart-null", because String.format prints null as
     * "null". With only featureName "Cart" it is "BASE-Cart".
     */
    private static String generateVerboseMetricName(final SsnapMetric baseMetric, @Nullable final Feature feature,
                                                    @Nullable final String featureName) {
        Preconditions.checkArgument(baseMetric != null, "baseMetric can not be null");

        if (feature != null) {
            return String.format("%s-%s-%s", baseMetric.getName(), feature.getFeatureName(),
                    feature.getManifest() != null ? feature.getManifest().getPackageVersion() : null);
        } else if (!TextUtils.isEmpty(featureName)) {
            return String.format("%s-%s", baseMetric.getName(), featureName);
        } else {
            return baseMetric.getName();
        }
    }

    /**
     * Returns the featureName
     */
    @Nullable
    public String getFeatureName() {
        return mFeatureName;
    }

    /**
     * Returns the metric name.  The details of this string are determined in the creation of the
     * {@link SsnapMetricEvent}
     */
    public String getName() {
        return mMetricLogged;
    }

    /**
     * Returns the {@link SsnapMetric} associated with this step
     */
    public SsnapMetric getBaseMetric() {
        return mBaseMetric;
    }

    /**
     * If there is an exception thrown in this step, get a reference to it
     */
    @Nullable
    public Exception getException() {
        return mException;
    }

    /**
     * Returns the metadata of the metric.
     *
     * @return A map that field the corresponding the value for the named field
     */
    @Nullable
    public Map<String, String> getMetadata() {
        return mMetadata;
    }

    /**
     * Equality compares only name, metadata and exception. Base metric and feature name are
     * ignored. Exceptions compare by Throwable.equals, which is identity.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean equals = false;
        if (obj instanceof SsnapMetricEvent) {
            final SsnapMetricEvent that = (SsnapMetricEvent) obj;
            equals =
                    Objects.equal(this.getName(), that.getName())
                            && Objects.equal(this.getMetadata(), that.getMetadata())
                            && Objects.equal(this.getException(), that.getException());
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal events hash alike.
        return Objects.hashCode(getName(), getMetadata(), getException());
    }

    @Override
    public String toString() {
        return getName();
    }
}
