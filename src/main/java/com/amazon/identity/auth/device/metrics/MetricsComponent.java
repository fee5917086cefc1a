/*
 * Builds metric identifiers tagged with this component's name and a domain taken from the
 * "MetricsDomain" resource, or "GenericMetrics" when that resource is absent. The level-aware
 * overload checks at runtime for the DCP MetricIdentifier class and returns either a DCP-backed
 * identifier or a fake one.
 */
package com.amazon.identity.auth.device.metrics;

import android.content.Context;

import com.amazon.identity.auth.device.utils.ResourceHelper;
import com.amazon.identity.platform.metric.PlatformMetricIdentifier;
import com.amazon.identity.platform.util.PlatformUtils;

public class MetricsComponent {
    private final String mComponentName;
    private final String mDomain;

    public MetricsComponent(String componentName, Context context) {
        this.mComponentName = componentName;
        // Read once at construction, so every metric from this instance shares one domain.
        this.mDomain = ResourceHelper.getStringOrDefault(context, "MetricsDomain", "GenericMetrics");
    }

    public final String getDomain() {
        return this.mDomain;
    }

    public final PlatformMetricIdentifier generateMetric(String metricName) {
        return PlatformMetricIdentifier.getInstance(this.mDomain, this.mComponentName, metricName);
    }

    public final PlatformMetricIdentifier generateMetric(PlatformMetricIdentifier.Level level, String metricName) {
        String domain = this.mDomain;
        String componentName = this.mComponentName;
        // Looked up by class name; when the class is absent, the level is dropped and a
        // FakeMetricsIdentifier is returned.
        if (PlatformUtils.isClassAvailable("com.amazon.dcp.metrics.MetricIdentifier")) {
            return new PlatformMetricIdentifier.DCPMetricIdentifier(PlatformMetricIdentifier.Level.getDCPMetricIdentifierLevel(level), domain, componentName, metricName, null);
        }
        return new PlatformMetricIdentifier.FakeMetricsIdentifier(domain, componentName, metricName, null);
    }
}
