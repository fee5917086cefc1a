package com.amazon.windowshop.fling.tray.item;

import android.view.MotionEvent;

/**
 * Maintains touch state information for a <code>TrayItem</code>.
 */
public class TrayItemTouchState 
{
    private long mStartTime = 0;
    private float mTouchOriginalX;
    private float mTouchOriginalY;
    /**
     * Holds an action (pointer) index taken from the first event, not a pointer ID.
     */
    private int mFirstTouchIndex;
    private TrayItem mSelectedItem;

    /**
     * Constructor.
     * @param startTime The start time for the touch state (from when the item touch began).
     * @param touchOriginalX The original touch x position.
     * @param touchOriginalY The original touch y position.
     * @param firstTouchIndex The index of the first touch.
     */
    public TrayItemTouchState(long startTime, float touchOriginalX, float touchOriginalY,
            int firstTouchIndex) {
        mStartTime = startTime;
        mTouchOriginalX = touchOriginalX;
        mTouchOriginalY = touchOriginalY;
        mFirstTouchIndex = firstTouchIndex;
    }

    /**
     * Constructor.
     * @param ev A dispatched touch event.
     */
    public TrayItemTouchState(MotionEvent ev) {
        // Raw coordinates are screen based, so later raw positions compare correctly even if the
        // view moves.
        this(ev.getEventTime(), ev.getRawX(), ev.getRawY(), ev.getActionIndex());
    }

    /**
     * Sets the selected <code>TrayItem</code> for this touch state.
     * @param selectedItem The selected <code>TrayItem</code>.
     */
    public void setSelectedItem(TrayItem selectedItem) {
        mSelectedItem = selectedItem;
    }

    /**
     * Determines whether an item is selected.
     * @return <code>true</code> if an item is selected; <code>false</code> otherwise.
     */
    public boolean isItemSelected() {
        return mSelectedItem != null;
    }
    
    /**
     * Gets the selected <code>TrayItem</code>.
     * @return The selected <code>TrayItem</code>.
     */
    public TrayItem getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * Gets the original x-axis position of the touch.
     * @return The original x-axis position of the touch.
     */
    public float getOriginalX() {
        return mTouchOriginalX;
    }

    /**
     * Gets the original y-axis position of the touch.
     * @return The original y-axis position of the touch.
     */
    public float getOriginalY() {
        return mTouchOriginalY;
    }

    /**
     * Gets the delta between now and the original touch time.
     * @param ev A dispatched touch event.
     * @return The time delta in milliseconds.
     */
    public long getTimeDelta(MotionEvent ev) {
        // Both times come from MotionEvent.getEventTime, so the difference is in milliseconds.
        return ev.getEventTime() - mStartTime;
    }

    /**
     * Determines whether the distance between the raw event x/y and 
     * the original x/y exceeds the given touch slop.
     * @param ev A dispatched touch event.
     * @param touchSlop The touch slop in pixels.
     * @return <code>true</code> if the distance between the original position and event position
     * exceeds the touch slop; <code>false</code> otherwise.
     */
    public boolean movedMoreThanTouchSlop(MotionEvent ev, int touchSlop) {
        float xDelta = Math.abs(ev.getRawX() - mTouchOriginalX);
        float yDelta = Math.abs(ev.getRawY() - mTouchOriginalY);
        // Uses the larger of the two axis distances, truncated to int. For example, dx 7.9 and dy
        // 3 give 7, which does not exceed a slop of 7.
        int touchDelta = (int) Math.max(xDelta, yDelta);
        return touchDelta > touchSlop;
    }

    /**
     * Compares the action index of the <code>MotionEvent</code> with the index of the first touch.
     * @param ev A dispatched touch event.
     * @return <code>true</code> if the action index differs from the first touch index;
     * <code>false</code> otherwise.
     */
    public boolean isSameTouch(MotionEvent ev) {
        return ev.getActionIndex() != mFirstTouchIndex;
    }
}
