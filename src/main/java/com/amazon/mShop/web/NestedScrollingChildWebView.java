/*
 * Provides a web view that offers each vertical drag to a nested scrolling parent, such as a
 * coordinator layout, before the page scrolls. onTouchEvent works on a copy of each event, shifted
 * by how far the parent has moved the view during the gesture. It hands each move's delta to the
 * parent and passes the shifted copy to the web view. The NestedScrollingChild methods only
 * delegate to the support helper. mScrolling is true from a down event until the next up or
 * cancel.
 */
package com.amazon.mShop.web;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;

import com.amazon.mobile.mash.MASHWebView;

import org.apache.cordova.CordovaInterface;

/**
 * A MASH web view that takes part in nested scrolling, so that the bars of a coordinator layout
 * collapse and expand with the page, and that tells whether the user is scrolling it.
 */
public class NestedScrollingChildWebView extends MASHWebView implements NestedScrollingChild {
    /**
     * Tracks the current nested scrolling parent and does the dispatching for every
     * NestedScrollingChild method below.
     */
    private final NestedScrollingChildHelper mChildHelper = new NestedScrollingChildHelper(this);
    /**
     * Out arrays reused on every move so no allocation happens per event; index 1 holds the
     * vertical value.
     */
    private final int[] mScrollConsumed = new int[2];
    private final int[] mScrollOffset = new int[2];
    private int mLastY;
    /**
     * Total shift the parent caused in this gesture, added to each event so the page sees
     * positions as if the view had not moved.
     */
    private int mNestedOffsetY;
    private boolean mScrolling;

    public NestedScrollingChildWebView(Context context) {
        super(context);
        // Enabled at construction; while disabled, the helper starts no nested scroll and the
        // parent never sees the drags.
        setNestedScrollingEnabled(true);
    }

    public NestedScrollingChildWebView(Context context, CordovaInterface cordova) {
        super(context, cordova);
        setNestedScrollingEnabled(true);
    }

    /** @return true while the user drags the page */
    public boolean isScrolling() {
        return mScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int y = (int) event.getY();
        // A copy is used so the caller's event is left unchanged; it is recycled once super has
        // handled it.
        final MotionEvent nestedEvent = MotionEvent.obtain(event);
        nestedEvent.offsetLocation(0, mNestedOffsetY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                mScrolling = true;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, which means the content should scroll down.
                // Example: last y 500, now 480, dy 20.
                final int dy = mLastY - y;
                mLastY = y;
                if (dispatchNestedPreScroll(0, dy, mScrollConsumed, mScrollOffset)) {
                    // Continuing the example, if the parent consumes 20 and moves the view up 20
                    // (offset -20), mLastY becomes 500, the copy shifts 20, and mNestedOffsetY
                    // gains 20 + (-20) = 0.
                    mLastY = y - mScrollOffset[1];
                    nestedEvent.offsetLocation(0, mScrollConsumed[1]);
                    mNestedOffsetY += mScrollConsumed[1] + mScrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mScrolling = false;
                // Reset so the next gesture starts with unshifted events.
                mNestedOffsetY = 0;
                stopNestedScroll();
                break;
            default:
                break;
        }
        // The web view scrolls only by what reaches it through the shifted copy; its result is
        // what this method returns.
        final boolean handled = super.onTouchEvent(nestedEvent);
        nestedEvent.recycle();
        return handled;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
