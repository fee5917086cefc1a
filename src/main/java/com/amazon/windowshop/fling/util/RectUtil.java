package com.amazon.windowshop.fling.util;

import android.graphics.Rect;

/**
 * Rectangle geometry of the fling tray.
 */
public final class RectUtil {

    private RectUtil() {
    }

    /**
     * Whether the segment from (x0, y0) to (x1, y1) crosses an edge of the rectangle. If it does, out gets the
     * crossing point nearest to (x0, y0).
     */
    public static boolean intersectsLine(Rect rect, int x0, int y0, int x1, int y1, int[] out) {
        final int[][] edges = {
                {rect.left, rect.top, rect.right, rect.top},
                {rect.right, rect.top, rect.right, rect.bottom},
                {rect.left, rect.bottom, rect.right, rect.bottom},
                {rect.left, rect.top, rect.left, rect.bottom}};
        double best = Double.MAX_VALUE;
        boolean found = false;
        for (int[] e : edges) {
            final double dx = x1 - x0, dy = y1 - y0, ex = e[2] - e[0], ey = e[3] - e[1];
            final double denominator = dx * ey - dy * ex;
            if (denominator == 0) {
                continue;
            }
            // t runs along the segment, u along the edge: both must lie in [0, 1].
            final double t = ((e[0] - x0) * ey - (e[1] - y0) * ex) / denominator;
            final double u = ((e[0] - x0) * dy - (e[1] - y0) * dx) / denominator;
            if (t >= 0 && t <= 1 && u >= 0 && u <= 1 && t < best) {
                best = t;
                found = true;
                out[0] = (int) Math.round(x0 + t * dx);
                out[1] = (int) Math.round(y0 + t * dy);
            }
        }
        return found;
    }
}
