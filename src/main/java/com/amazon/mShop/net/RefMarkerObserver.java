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

    /** The ref marker of the item at the position (from 0) of a search result grid. */
    public static String getSearchItemRefMarker(int position) {
        return "sr_" + (position + 1);
    }

    /** The ref marker of the item at the position (from 0) of a browse grid. */
    public static String getBrowseItemRefMarker(int position) {
        return "br_" + (position + 1);
    }

    /** The ref marker of the item at the position (from 0) of a recommendations grid. */
    public static String getRecsItemRefMarker(int position) {
        return "rec_" + (position + 1);
    }
}
