/*
 * Names, as string constants, the events that the AppCX bottom sheet's web plugin records,
 * covering open and close requests, bad arguments and a sheet in the wrong state; the constructor
 * passes "AppCXBottomSheet" to the Metrics base class.
 */
package com.amazon.mShop.appCX.minerva;

import com.amazon.mShop.ninjaMetrics.Metrics;

/**
 * The events of the AppCX bottom sheet's web plugin.
 */
public class AppCXBottomSheetMetrics extends Metrics {

    public static final String MASH_OPEN_REQUEST = "mash_open_request";
    public static final String MASH_CLOSE_REQUEST = "mash_close_request";
    public static final String MASH_INVALID_ARGUMENTS = "mash_invalid_arguments";
    public static final String MASH_INVALID_BOTTOMSHEET_STATE = "mash_invalid_bottomsheet_state";

    public AppCXBottomSheetMetrics() {
        super("AppCXBottomSheet");
    }
}
