/*
 * Records Glow counter and timer metrics through DcmUtil's metrics factory, each in its own
 * MetricEvent tagged with the app version. Both public methods first check shouldLogMetrics. They
 * then rename the metric, putting "msh_" and a configured prefix in front and the marketplace
 * designator after an underscore. The single instance is built eagerly and holds no state.
 */
package com.amazon.mShop.packard.util;

import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.metrics.dcm.DcmUtil;
import com.amazon.mShop.packard.R;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * A utility class for simple metrics functionality.
 */
public class GlowMetricUtils {

    private static final GlowMetricUtils instance = new GlowMetricUtils();

    private GlowMetricUtils() {

    }

    public static GlowMetricUtils getInstance() {

        return instance;
    }

    public void logCountMetric(final String metricName) {

        // Example: with prefix "p_" and designator "D", "glow_x" is recorded as "msh_p_glow_x_D"
        // with count 1.
        if (shouldLogMetrics(metricName)) {
            final String modifiedMetricName = generateMetricName(metricName);

            final MetricEvent metricEvent = generateMetricEvent();
            metricEvent.addCounter(modifiedMetricName, 1);
            metricsFactory().record(metricEvent);
        }
    }

    public void logTimer(final String metricName, final long startTime, final long endTime) {

        if (shouldLogMetrics(metricName)) {
            // Clamps a negative span to zero: startTime 1000 and endTime 900 record 0 ms rather
            // than -100.
            final long timeMillis = Math.max(endTime - startTime, 0);

            final String modifiedMetricName = generateMetricName(metricName);

            final MetricEvent metricEvent = generateMetricEvent();
            metricEvent.addTimer(modifiedMetricName, timeMillis);
            metricsFactory().record(metricEvent);
        }
    }

    private boolean shouldLogMetrics(final String metricName) {
        // Needs both a non-empty name and the config_postRefMarker resource set to true; otherwise
        // nothing is recorded.
        return StringUtils.isNotEmpty(metricName) && ResourcesUtils.getBoolean(R.bool.config_postRefMarker);
    }

    private MetricEvent generateMetricEvent() {

        // Each metric gets a new event, so every counter or timer is recorded on its own.
        final MetricEvent metricEvent = metricsFactory().createMetricEvent("AmazonAppAndroid", "Glow");

        final ApplicationInformation applicationInformation = ShopKitProvider.getService(ApplicationInformation.class);
        final String versionName = applicationInformation.getVersionName();
        metricEvent.addString("appVersion", versionName);
        return metricEvent;
    }

    private String generateMetricName(final String metricPostfix) {
        // Prefix first, then suffix, giving "msh_" + prefix + name + "_" + marketplace.
        return generateMetricWithMarketplaceSuffix(generateMetricWithPrefix(metricPostfix));
    }

    /**
     * Updates a metric name using the app prefix App Chrome uses, prepended with "msh_".
     *
     * @param metricName the metric name
     * @return updated metric name
     */
    private String generateMetricWithPrefix(final String metricName) {

        final String prefix = ResourcesUtils.getString(R.string.config_app_chrome_platform_prefix);

        // append prefix
        if (StringUtils.isNotEmpty(metricName) && StringUtils.isNotEmpty(prefix)) {
            // If either string is empty, the name stays unchanged, so "msh_" is never added
            // without a prefix.
            return "msh_" + prefix + metricName;
        }
        // use original name as default
        return metricName;
    }
    /**
     * Adds the marketplace as a suffix to the metric name, using an underscore to separate the
     * metric name and marketplace designator.
     *
     * @param metricName the metric name
     * @return metric name with a marketplace suffix
     */
    private String generateMetricWithMarketplaceSuffix(final String metricName) {
        return generateMetricWithMarketplaceSuffix(metricName, "_");
    }

    private String generateMetricWithMarketplaceSuffix(final String metricName, final String separator) {

        final String marketplace = getMarketplace();
        // append suffix
        if (StringUtils.isNotEmpty(metricName) && StringUtils.isNotEmpty(marketplace)) {
            // With no current marketplace or an empty designator, the name goes out without a
            // suffix.
            return metricName + separator + marketplace;
        }
        // use original name as default
        return metricName;
    }

    private String getMarketplace() {

        String localizationDesignator = null;
        final Localization localization = ShopKitProvider.getService(Localization.class);
        final Marketplace currentMarketplace = localization.getCurrentMarketplace();

        if (currentMarketplace != null) {
            localizationDesignator = currentMarketplace.getDesignator();
        }

        // Null when the localization service reports no current marketplace.
        return localizationDesignator;
    }

    private MetricsFactory metricsFactory() {

        return DcmUtil.getDcmMetricsFactory();
    }

}
