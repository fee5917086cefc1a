package com.amazon.windowshop.fling.tray;

import android.view.MotionEvent;

import com.amazon.windowshop.fling.scratchpad.ProductInfo;

/**
 * Container to keep trails of information about a given touch item.
 */
public final class TrayItemTouchState {

    /**
     * Time when the MotionEvent was created.
     */
    long mStartTime = 0;

    /**
     * Location 'X' of where the initial touch originated.
     */
    float mTouchOriginalX;

    /**
     * Location 'Y' of where the initial touch originated.
     */
    float mTouchOriginalY;

    /**
     * Action index of the event that started the touch.
     */
    int mFirstTouchIndex;

    /**
     * The {@code TrayItem<T>} selected when the Tray was first touched.
     */
    TrayItem<ProductInfo> mSelectedItem;

    /**
     * @param startTime
     *            Time of the first event when the touch was created.
     * @param initialTouchX
     *            X coordinate location of the initial touch event.
     * @param initialTouchY
     *            Y coordinate location of the initial touch event.
     * @param firstTouchIndex
     *            Action index of the event that started the touch.
     */
    public TrayItemTouchState(final long startTime, final float initialTouchX,
            final float initialTouchY, final int firstTouchIndex) {
        mStartTime = startTime;
        mTouchOriginalX = initialTouchX;
        mTouchOriginalY = initialTouchY;
        mFirstTouchIndex = firstTouchIndex;
    }

    /**
     * @param ev
     *            First MotionEvent for the touch.
     */
    public TrayItemTouchState(final MotionEvent ev) {
        // Raw screen coordinates are kept because the removal manager places the dragged image in
        // screen space before converting to local coordinates.
        this(ev.getEventTime(), ev.getRawX(), ev.getRawY(), ev.getActionIndex());
    }

    /**
     * @return Whether or not an item got selected for this motion event.
     */
    public final boolean isItemSelected() {
        // Stays false until the long-press task or the accessibility remove path assigns
        // mSelectedItem, so callers use this to tell a plain touch from a lifted item.
        return mSelectedItem != null;
    }
}
