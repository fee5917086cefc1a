package com.amazon.mShop.metrics;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Build;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.collect.ImmutableMap;

/**
 * Class used to generate uniformed metric class keys.
 *
 * Actual logging needs to be handled by the caller.
 */
@SuppressWarnings("PMD.ClassNamingShouldBeCamelRule")
public class MetricKeys {
    Localization mLocalization;
    /**
     * This is reported under the metricGroup key; nothing in this class assigns it again.
     */
    private String mCurrentMetricGroup = "AndroidMetricValue";

    /**
     * MetricClass keys
     *
     * This class collects all keys that need to be added to each MetricEvent.
     */
    enum MetricClassKey {
        SYSTEM_VERSION("systemVersion"),
        ORIENTATION("orientation"),
        METRIC_GROUP("metricGroup"),
        MARKETPLACE("marketplace"),
        DEVICE_TYPE("deviceType");

        private final String mKey;

        /**
         * All keys are prefixed with "AmazonAppAndroid-".
         *
         * @param key name of the key
         */
        MetricClassKey(String key) {
            // For example, ORIENTATION becomes "AmazonAppAndroid-orientation".
            mKey = "AmazonAppAndroid" + "-" + key;
        }

        @Override
        public String toString() {
            return mKey;
        }
    }

    /**
     * This maps onTrimMemory levels to labels. A level not listed here has no entry, so get
     * returns null.
     */
    public static final ImmutableMap<Integer, String> TRIM_MEMORY_KEYS = ImmutableMap.<Integer, String>builder()
            .put(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND , "background")
            .put(ComponentCallbacks2.TRIM_MEMORY_COMPLETE , "complete")
            .put(ComponentCallbacks2.TRIM_MEMORY_MODERATE , "moderate")
            .put(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL , "running_critical")
            .put(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW , "running_low")
            .build();

    /**
     * Singleton holder.
     */
    private static class MetricKeysHolder {

        /** Instance of the {@link com.amazon.mShop.metrics.MetricKeys}. */
        private static final MetricKeys INSTANCE = new MetricKeys();
    }

    /**
     * The constructor is private; the only instance comes from the holder class.
     */
    private MetricKeys() {
        // Intentionally Empty
    }

    /**
     * This is a thread safe method to get an instance of this MetricKeys.
     *
     * @return a singleton instance of the {@link com.amazon.mShop.metrics.MetricKeys}
     */
    static MetricKeys getInstance() {
        // The holder class is loaded on first call, which gives lazy and thread-safe creation
        // without locking.
        return MetricKeysHolder.INSTANCE;
    }

    /**
     * Obtain the service name of this metric service for the MetricEvent
     *
     * @return A string of the metric Service name
     */
    final String getMetricServiceName() {
        final String VERSION_NAME = ShopKitProvider.getService(ApplicationInformation.class).getVersionName();
        // For example, version name 1.2.3 gives "AmazonMShopClient/Android/Amazon-1.2.3".
        return "AmazonMShopClient" + "/" + "Android" + "/" + "Amazon" + "-" + VERSION_NAME;
    }

    /**
     * Return the MetricClass data for the event
     *
     * @return A map containing each of the MetricClass keys.
     */
    final ImmutableMap<String, String> getMetricClassData() {
        // Saving current state of orientation for metric
        final String currentOrientation = (ShopKitProvider.getService(ContextService.class).getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                ? "Landscape" : "Portrait";
        // The map is rebuilt on each call so orientation and marketplace match the current state.
        // The Guava builder rejects null values, so a null from any service throws here.
        final ImmutableMap<String, String> sMetricClassData = ImmutableMap.<String, String>builder()
                .put(MetricClassKey.SYSTEM_VERSION.toString(), Build.VERSION.RELEASE)
                .put(MetricClassKey.ORIENTATION.toString(), currentOrientation)
                .put(MetricClassKey.MARKETPLACE.toString(), ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId())
                .put(MetricClassKey.METRIC_GROUP.toString(), mCurrentMetricGroup)
                .put(MetricClassKey.DEVICE_TYPE.toString(), ShopKitProvider.getService(DeviceInformation.class).isLargeScreen() ? "Tablet" : "Phone")
                .build();
        return sMetricClassData;
    }

}
