package com.amazon.mobile.notifications.spear;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.core.services.context.ContextService;
import com.amazon.core.services.deviceinformation.DeviceInformation;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.collect.ImmutableMap;

/**
 * Define the metric keys required for recording metrics.
 */
public class MetricKeys {
    /**
     * Map between {@link android.content.ComponentCallbacks2} keys and {@link String} values used
     * to record memory pressure.
     */
    public static final ImmutableMap<Integer, String> TRIM_MEMORY_KEYS = ImmutableMap
            .<Integer, String>builder()
            .put(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND, "background")
            .put(ComponentCallbacks2.TRIM_MEMORY_COMPLETE, "complete")
            .put(ComponentCallbacks2.TRIM_MEMORY_MODERATE, "moderate")
            .put(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL, "running_critical")
            .put(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW, "running_low")
            .build();

    /**
     * Each key is prefixed, so ORIENTATION becomes "AmazonAppAndroid-orientation". The keys are
     * distinct, which getMetricClassData relies on when it builds its map.
     */
    enum MetricClassKey {
        SYSTEM_VERSION("systemVersion"),
        ORIENTATION("orientation"),
        METRIC_GROUP("metricGroup"),
        MARKETPLACE("marketplace"),
        DEVICE_TYPE("deviceType");

        private final String mKey;

        MetricClassKey(final String key) {
            mKey = "AmazonAppAndroid-" + key;
        }

        @Override
        public String toString() {
            return mKey;
        }
    }

    /**
     * This is the value reported under the metricGroup key for every event.
     */
    private String mCurrentMetricGroup = "AndroidMetricValue";

    private MetricKeys() {
    }

    /**
     * Inner metric keys holder class for lazy init.
     */
    private static class MetricKeysHolder {
        /**
         * Created on the first getInstance call, when the holder class is initialized by the class
         * loader.
         */
        private static final MetricKeys INSTANCE = new MetricKeys();
    }

    /**
     * Getter for current {@link MetricKeys} instance.
     * 
     * @return the {@link MetricKeys} instance.
     */
    static MetricKeys getInstance() {
        return MetricKeysHolder.INSTANCE;
    }

    /**
     * Getter for metric service name.
     * 
     * @return metric service name to be used in metric recording.
     */
    final String getMetricServiceName() {
        // A version name of "1.2" gives "AmazonMShopClient/Android/Amazon-1.2".
        return "AmazonMShopClient/Android" + "/Amazon-"
                + ShopKitProvider.getService(ApplicationInformation.class).getVersionName();
    }

    /**
     * Getter for the map of Metric class keys and their Values, to be passed to Metric
     * Service for periodic data. Every {@link MetricClassKey} is populated with a value.
     * 
     * @return {@link ImmutableMap} of {@link String} Metric class keys and their {@link String} values
     */
    final ImmutableMap<String, String> getMetricClassData() {
        // The map is rebuilt on each call, so orientation and marketplace reflect the current
        // configuration rather than the values at first use.
        final Context context = ShopKitProvider.getService(ContextService.class).getAppContext();
        final Resources resources = context.getResources();

        final String orientationStr;
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientationStr = "Landscape";
        } else {
            // Any non-landscape orientation is reported as Portrait.
            orientationStr = "Portrait";
        }

        final ImmutableMap.Builder<String, String> mapBuilder = ImmutableMap.builder();
        mapBuilder.put(MetricClassKey.SYSTEM_VERSION.toString(), Build.VERSION.RELEASE);
        mapBuilder.put(MetricClassKey.ORIENTATION.toString(), orientationStr);
        mapBuilder.put(MetricClassKey.MARKETPLACE.toString(),
                ShopKitProvider.getService(Localization.class).getCurrentMarketplace()
                        .getObfuscatedId());
        mapBuilder.put(MetricClassKey.METRIC_GROUP.toString(), mCurrentMetricGroup);
        // A large screen is reported as "Tablet" and anything else as "Phone".
        mapBuilder.put(
                MetricClassKey.DEVICE_TYPE.toString(),
                ShopKitProvider.getService(DeviceInformation.class).isLargeScreen() ? "Tablet"
                        : "Phone");

        return mapBuilder.build();
    }
}
