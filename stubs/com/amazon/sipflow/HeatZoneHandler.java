/*
 * Stand-in for the device's "sip flow" gesture kit (com.amazon.sipflow), which no registry serves: the zone of a
 * view that content can be pulled from, asked for while a finger hovers over it.
 */
package com.amazon.sipflow;

import android.graphics.Rect;
import android.view.View;

public interface HeatZoneHandler {

    /** The zone under the point, in the view's coordinates, or null where nothing can be pulled. */
    HeatZoneData onHover(View view, float x, float y);

    /** A zone that content can be pulled from. */
    final class HeatZoneData {
        public final Rect mBounds;

        public HeatZoneData(Rect bounds) {
            mBounds = new Rect(bounds);
        }
    }
}
