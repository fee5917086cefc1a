package com.amazon.mShop.util;

import com.amazon.mShop.chrome.extensions.VisibleChromeExtension;

/**
 * Shows or hides a piece of the chrome from a count of hide requests: it is visible while nothing asks to hide it.
 * The requests count for the tracked object (e.g. the current navigation location); a request to undo a hide made
 * for another object is ignored. Locked (a modal page), the count no longer changes until it is reset.
 *
 * @param <T> the type of the tracked object
 */
public class VisibilityManager<T> {
    private final VisibleChromeExtension mTarget;
    private T mTrackedObject;
    private int mHiddenCount;
    private boolean mLocked;

    public VisibilityManager(final VisibleChromeExtension target) {
        mTarget = target;
    }

    public void setCurrentTrackedObject(final T trackedObject) {
        mTrackedObject = trackedObject;
    }

    public T getCurrentTrackedObject() {
        return mTrackedObject;
    }

    public VisibilityManager<T> increaseHiddenCount() {
        if (!mLocked) {
            mHiddenCount++;
        }
        return this;
    }

    public VisibilityManager<T> decreaseHiddenCount() {
        if (!mLocked && mHiddenCount > 0) {
            mHiddenCount--;
        }
        return this;
    }

    /** Undoes a hide request made while the given object was tracked, if it still is. */
    public VisibilityManager<T> decreaseHiddenCount(final T trackedObject) {
        return trackedObject == mTrackedObject ? decreaseHiddenCount() : this;
    }

    /** No hide requests, and changes allowed again. */
    public VisibilityManager<T> resetHiddenCount() {
        mHiddenCount = 0;
        mLocked = false;
        return this;
    }

    /** Keeps the count as it is until the next reset. */
    public void lockChanges() {
        mLocked = true;
    }

    public void updateVisibilityNow() {
        mTarget.setVisible(mHiddenCount == 0);
    }
}
