/*
 * Stand-in for the visual search flow state engine (a native vision library that no registry serves). It loads no
 * native code and finds nothing: it reports no results, no interest points and no metrics.
 */
package com.valrorel.android.engine.library;

import android.graphics.Rect;

/** Implemented by a mode that scans only part of the camera frame. */
public interface FSEROIProvider {

    void onFragmentViewRendered(int width, int height);

    Rect getFSEScanningWindow();
}
