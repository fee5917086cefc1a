package com.amazon.windowshop.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Reusable code for WindowShop for rules applied to touch events outside the view.
 * This class can be used to determine if a given {@link android.view.MotionEvent} should be processed by the current view.
 */
public final class WindowshopViewBoundsChecker
{
    /**
     * Function that determines if the given {@link android.view.MotionEvent} is in bounds. This should be used to determine if a touch event should be processed by the application.
     * @param context used for finding out the touch slop.
     * @param event The touch event to check. The behavior is determined by the current raw x and y coordinates.
     * @param targetLocation The top left coordinates of the view that should overlap.
     * @param width The width of the view that should overlap.
     * @param height The height of the view that should overlap.
     * @return true if the touch is considered in bounds and false otherwise.
     */
    public static boolean isEventInBounds(final Context context, final MotionEvent event, final int[] targetLocation, final int width, final int height) {

        //treat any touches slightly outside of the bounds as a touch inside of the bounds
        final ViewConfiguration vc = ViewConfiguration.get(context);
        // The slop widens every side of the target by the same amount.
        final int slop = vc.getScaledWindowTouchSlop();

        // Example: target at (100, 50), size 200x80, slop 16 gives left 84, right 316, top 34,
        // bottom 146.
        final int rightBound = targetLocation[0] + width + slop;
        final int bottomBound = targetLocation[1] + height + slop;
        final int topBound = targetLocation[1] - slop;
        final int leftBound = targetLocation[0] - slop;

        final float rawX = event.getRawX();
        final float rawY = event.getRawY();
        //ignore event if x is before the target or y is past its bottom
        if (rawX <= leftBound ||
            rawY >= bottomBound) {
            return false;
        }
        //process if the x is less than the right bound
        //or if the y is above the top bound and the x is past the right bound
        return rawX < rightBound || (rawY < topBound && rawX > rightBound);
    }

    /**
     * Whether the touch event is in bounds of the view, as it stands on the screen.
     */
    public static boolean isEventInBounds(final MotionEvent event, final View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        return isEventInBounds(view.getContext(), event, location, view.getWidth(), view.getHeight());
    }
}
