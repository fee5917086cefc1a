/*
 * Stand-in for the visual search flow state engine (a native vision library that no registry serves). It loads no
 * native code and finds nothing: it reports no results, no interest points and no metrics.
 */
package com.valrorel.android.engine.library.events;

import android.graphics.PointF;

import java.util.List;

public interface FlowInterestPointListener {

    void onReceiveInterestPoints(List<PointF> interestPoints);
}
