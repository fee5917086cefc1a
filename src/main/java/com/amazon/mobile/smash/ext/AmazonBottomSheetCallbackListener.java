package com.amazon.mobile.smash.ext;

/**
 * The opener of a bottom sheet, told before it shows and after it closes.
 */
public interface AmazonBottomSheetCallbackListener {
    void doPreBottomSheetOperation();

    /** Called when the sheet closed and asked for its post action (e.g. to reload the page). */
    void doPostBottomSheetOperation();

    void onCancel();
}
