package com.amazon.vsearch.giftcardutils.metrics;

import android.app.Activity;

import com.amazon.vsearch.modes.listeners.metrics.giftcard.GiftCardMetricsRecorder;

/**
 * Gift card scan metrics of one screen, in the screen orientation sampled when it was built.
 */
public class GiftCardMetricsRecorderImpl implements GiftCardMetricsRecorder {

    private final Activity mActivity;
    private final int mOrientation;

    public GiftCardMetricsRecorderImpl(Activity activity, int orientation) {
        mActivity = activity;
        mOrientation = orientation;
    }
}
