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

    /** The ref marker of the item of a search result grid at its rank (its position from 1, as the grid shows it). */
    public static String getSearchItemRefMarker(int rank) {
        return "sr_" + rank;
    }

    /** The ref marker of the item of a browse grid at its rank (its position from 1, as the grid shows it). */
    public static String getBrowseItemRefMarker(int rank) {
        return "br_" + rank;
    }

    /** The ref marker of the item of a recommendations grid at its rank (its position from 1, as the grid shows it). */
    public static String getRecsItemRefMarker(int rank) {
        return "rec_" + rank;
    }
}
