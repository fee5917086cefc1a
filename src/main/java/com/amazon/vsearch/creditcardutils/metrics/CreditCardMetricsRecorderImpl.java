package com.amazon.vsearch.creditcardutils.metrics;

import android.app.Activity;

import com.amazon.vsearch.modes.listeners.metrics.creditcard.CreditCardMetricsRecorder;

/**
 * Credit card scan metrics of one screen, in the screen orientation sampled when it was built.
 */
public class CreditCardMetricsRecorderImpl implements CreditCardMetricsRecorder {

    private final Activity mActivity;
    private final int mOrientation;

    public CreditCardMetricsRecorderImpl(Activity activity, int orientation) {
        mActivity = activity;
        mOrientation = orientation;
    }
}
