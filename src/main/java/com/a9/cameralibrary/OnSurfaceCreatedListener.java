package com.a9.cameralibrary;

import android.graphics.Point;

/**
 * Told the aspect ratio of the chosen preview size, so the layout around the preview can match it.
 */
public interface OnSurfaceCreatedListener {
    Point adjustSurfaceSize(double visibleRatio, int orientationMode);
}
