package com.amazon.mShop.net;

import com.amazon.mShop.metrics.dcm.RefMarkerMetricsRecorder;

/**
 * Entry point for firing a reference marker (the tag of a user action) from anywhere in the app.
 */
public final class RefMarkerObserver {

    private RefMarkerObserver() {
    }

    /**
     * Fires the reference marker as a clickstream event, without usage info.
     */
    public static void logRefMarker(String refMarker) {
        RefMarkerMetricsRecorder.getInstance().logRefMarker(refMarker, null);
    }
}
