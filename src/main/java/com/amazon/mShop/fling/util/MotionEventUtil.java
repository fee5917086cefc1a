/*
 * Converts pointer coordinates to screen coordinates by adding the offset rawX - x (or rawY - y)
 * of the primary pointer. Example: getX()=10 and getRawX()=110 give an offset of 100, so a pointer
 * at x=40 maps to 140. The historical variants also use the current offset.
 */
package com.amazon.mShop.fling.util;

import android.view.MotionEvent;

/**
 * Utility class that provides helper methods for capturing the raw MotionEvent values.
 */
public class MotionEventUtil
{
    public static int getRawX(MotionEvent ev, int pointerIndex)
    {
        return Math.round(ev.getX(pointerIndex) + ev.getRawX() - ev.getX());
    }

    public static int getRawY(MotionEvent ev, int pointerIndex)
    {
        return Math.round(ev.getY(pointerIndex) + ev.getRawY() - ev.getY());
    }

    public static int getHistoricalRawX(MotionEvent ev, int pointerIndex, int pos)
    {
        return Math.round(ev.getHistoricalX(pointerIndex, pos) + ev.getRawX() - ev.getX());
    }

    public static int getHistoricalRawY(MotionEvent ev, int pointerIndex, int pos)
    {
        return Math.round(ev.getHistoricalY(pointerIndex, pos) + ev.getRawY() - ev.getY());
    }
}
