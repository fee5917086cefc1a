/*
 * Names, as string constants, the events that the non-blocking bottom sheet's web plugin records;
 * the constructor passes "NonBlockingBottomSheet" to the Metrics base class.
 */
package com.amazon.mShop.appCX.minerva;

import com.amazon.mShop.ninjaMetrics.Metrics;

/**
 * The events of the non-blocking bottom sheet's web plugin.
 */
public class NonBlockingBottomSheetMetrics extends Metrics {

    /**
     * The open, close and invalid-arguments strings are the same as in AppCXBottomSheetMetrics;
     * only the name passed to the base class constructor differs.
     */
    public static final String MASH_OPEN_REQUEST = "mash_open_request";
    public static final String MASH_CALL_OPEN_API = "mash_call_open_api";
    public static final String MASH_FAILED_TO_OPEN = "mash_failed_to_open";
    public static final String MASH_CLOSE_REQUEST = "mash_close_request";
    public static final String MASH_INVALID_ACTIVITY = "mash_invalid_activity";
    public static final String MASH_INVALID_ARGUMENTS = "mash_invalid_arguments";
    public static final String MASH_BOTTOMSHEET_NOT_READY = "mash_bottomsheet_not_ready";
    public static final String MASH_UNKNOWN = "mash_unknown";

    public NonBlockingBottomSheetMetrics() {
        super("NonBlockingBottomSheet");
    }
}
