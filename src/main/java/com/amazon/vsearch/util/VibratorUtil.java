/*
 * Keeps one process-wide Vibrator wrapper that buzzes the phone for a given number of
 * milliseconds, but only when the device has a vibrator.
 */
package com.amazon.vsearch.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * Gives the haptic feedback of a successful scan.
 */
public final class VibratorUtil {

    private static VibratorUtil sInstance;

    private final Vibrator mVibrator;

    private VibratorUtil(Context context) {
        // The application context lets the singleton outlive the caller's activity without holding
        // on to it.
        mVibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Synchronized so two first callers can't build two instances; contexts passed on later calls
     * are ignored.
     */
    public static synchronized VibratorUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VibratorUtil(context);
        }
        return sInstance;
    }

    public void vibratePhone(long milliseconds) {
        // A missing service, or a device without a vibrator, makes the call a no-op.
        if (mVibrator != null && mVibrator.hasVibrator()) {
            mVibrator.vibrate(milliseconds);
        }
    }
}
