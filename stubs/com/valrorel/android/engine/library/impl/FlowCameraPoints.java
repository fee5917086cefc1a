/*
 * Stand-in for the visual search flow state engine (a native vision library that no registry serves). It loads no
 * native code and finds nothing: it reports no results, no interest points and no metrics.
 */
package com.valrorel.android.engine.library.impl;

/** Corner points of a decoded object in camera coordinates (x0, y0, x1, y1, ...). */
public class FlowCameraPoints {

    private final float[] mPoints;

    public FlowCameraPoints(float[] points) {
        mPoints = points;
    }
}
