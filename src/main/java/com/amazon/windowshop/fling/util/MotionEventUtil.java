package com.amazon.windowshop.fling.util;

import android.view.MotionEvent;

/**
 * Provides common {@link MotionEvent} utility functions.
 */
public final class MotionEventUtil {

  /**
   * Returns the raw x coordinate of a pointer in the motion event.
   *
   * @param motionEvent The motion event in a view.
   * @param pointerIndex The pointer index.
   * @return the raw x coordinate of the pointer.
   */
  public static int getRawX(MotionEvent motionEvent, int pointerIndex) {
    // getRawX covers only the first pointer, so its raw-to-view offset is added to the given
    // pointer's view x. With getX 10 and getRawX 110 the offset is 100, and a pointer at 40 maps
    // to 140.
    return Math.round(motionEvent.getX(pointerIndex) + motionEvent.getRawX() - motionEvent.getX());
  }

  /**
   * Returns the raw y coordinate of a pointer in the motion event.
   *
   * @param motionEvent The motion event in a view.
   * @param pointerIndex The pointer index.
   * @return the raw y coordinate of the pointer.
   */
  public static int getRawY(MotionEvent motionEvent, int pointerIndex) {
    // Same offset approach as getRawX, applied to the y axis.
    return Math.round(motionEvent.getY(pointerIndex) + motionEvent.getRawY() - motionEvent.getY());
  }
}
