/*
 * Picks how a metric's domain, component and name are represented, depending on whether the DCP
 * metrics library is present at runtime. getInstance checks for the DCP MetricIdentifier class and
 * returns either a wrapper around a real MetricIdentifier or a fake that yields null. The nested
 * Level enum maps the platform's two levels onto the DCP levels.
 */
package com.amazon.identity.platform.metric;

import com.amazon.dcp.metrics.MetricIdentifier;
import com.amazon.identity.platform.util.PlatformUtils;

/**
 * Class that facilitates the creation of the Metric Identifier.
 */

public abstract class PlatformMetricIdentifier {
    public abstract MetricIdentifier getMetricIdentifier();

    /**
     * The class check runs on every call and each call builds a new object: if the DCP class is
     * reported available, the arguments go into a real MetricIdentifier, otherwise into
     * FakeMetricsIdentifier.
     */
    public static PlatformMetricIdentifier getInstance(final String domain,
                                                final String component,
                                                final String name) {
        if (PlatformUtils.isClassAvailable("com.amazon.dcp.metrics.MetricIdentifier")) {
            return new DCPMetricIdentifier(domain, component, name);
        }

        return new FakeMetricsIdentifier(domain, component, name);
    }

    /**
     * Chosen when the DCP class is missing; it discards domain, component and name, and
     * getMetricIdentifier returns null, so any caller that unwraps it must handle null.
     */
    public static final class FakeMetricsIdentifier
            extends
                PlatformMetricIdentifier {
        private FakeMetricsIdentifier(final String domain,
                                      final String component,
                                      final String name) {

        }

        @Override
        public final MetricIdentifier getMetricIdentifier() {
            return null;
        }
    }

    public static final class DCPMetricIdentifier
            extends
                PlatformMetricIdentifier {
        private final MetricIdentifier mMetricIdentifier;

        private DCPMetricIdentifier(final String domain,
                                   final String component,
                                   final String name) {
            // Built once here, so every getMetricIdentifier call returns this same instance.
            this.mMetricIdentifier = new MetricIdentifier(domain, component, name);
        }

        private DCPMetricIdentifier(final
                           MetricIdentifier.Level loggingLevel,
                           final String domain,
                           final String component,
                           final String name) {
            this.mMetricIdentifier = new MetricIdentifier(loggingLevel, domain, component, name);
        }

        @Override
        public final MetricIdentifier getMetricIdentifier() {
            return mMetricIdentifier;
        }
    }

    public static enum Level {
        /**
         * This is to be used to send the metrics that we want to report under normal conditions.
         */
        INFO,

        /**
         * This is to be used to send metrics that are reported as a result of an error condition.
         */
        ERROR;

        /**
         * Maps this level to the level of the underlying DCP Metric Collector.
         */
        public static MetricIdentifier.Level getDCPMetricIdentifierLevel(final PlatformMetricIdentifier.Level
                                                                   platformMetricIdentifierLevel) {
            // Compared by identity, which is enough for enum constants; each platform level maps
            // to the DCP level of the same name.
            if (platformMetricIdentifierLevel == PlatformMetricIdentifier.Level.INFO) {
                return MetricIdentifier.Level.INFO;
            } else if (platformMetricIdentifierLevel == PlatformMetricIdentifier.Level.ERROR) {
                return MetricIdentifier.Level.ERROR;
            } else {
                // Reached only for a null argument, because INFO and ERROR are the enum's only
                // constants; null fails both comparisons and raises this exception instead of
                // returning a null DCP level.
                throw new RuntimeException("Unsupported Metric Level");
            }
        }
    }
}
