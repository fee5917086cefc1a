/*
 * Builds store-scoped ref markers and sends them, or raw markers and timer values, to the
 * AppXLogMetrics service fetched from ShopKitProvider on each call.
 */
@file:JvmName("StoreModesMetricsLogger")
@file:JvmMultifileClass

package com.amazon.mShop.storemodes.metrics

import com.amazon.mShop.metrics.AppXLogMetrics
import com.amazon.mShop.storemodes.configurations.StoreConfig
import com.amazon.platform.service.ShopKitProvider

private fun formatStoreModesRefMarker(config: StoreConfig, refMarker: String): String {
    // The `as String` cast throws if "storeRefmarker" is missing or not a String. For example,
    // storeRefmarker "abc" with refMarker "x" gives "nav_s_abc_x".
    return "nav_s_${config.getValue("storeRefmarker") as String}_$refMarker"
}

/**
 * Click stream Metrics
 */
fun logTapMetrics(storeConfig: StoreConfig, componentIdentifier: String, widgetIdentifier: String) {
    // Component and widget are joined with an underscore, so "hdr" and "cart" become
    // "nav_s_abc_hdr_cart".
    ShopKitProvider.getService(AppXLogMetrics::class.java).logRefMarker(
            formatStoreModesRefMarker(storeConfig, "${componentIdentifier}_$widgetIdentifier"), null, true)
}

/**
 * Log App X metrics
 */
fun logMetrics(storeConfig: StoreConfig, refMarker: String) {
    ShopKitProvider.getService(AppXLogMetrics::class.java).logRefMarker(
            formatStoreModesRefMarker(storeConfig, refMarker))
}

fun logStoreModesMetrics(refMarker: String) {
    // Logs the marker as given, with no store prefix.
    ShopKitProvider.getService(AppXLogMetrics::class.java).logRefMarker(refMarker);
}

fun logTimerMetric(timerMetric: String, value: Double) {
    ShopKitProvider.getService(AppXLogMetrics::class.java).logTimerMetric(timerMetric,
            value)
}
