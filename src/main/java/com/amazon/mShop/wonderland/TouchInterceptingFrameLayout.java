/*
 * A FrameLayout whose onInterceptTouchEvent claims every touch event while its flag is set,
 * keeping events from its children, and otherwise defers to the FrameLayout default.
 */
package com.amazon.mShop.wonderland;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that can intercept touch onto itself and its children
 */
public class TouchInterceptingFrameLayout extends FrameLayout {
    private boolean mShouldInterceptTouch;

    public TouchInterceptingFrameLayout(Context context) {
        super(context);
    }

    public TouchInterceptingFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass is consulted only when the flag is false.
        return mShouldInterceptTouch || super.onInterceptTouchEvent(ev);
    }

    public void setShouldInterceptTouch(boolean shouldInterceptTouch) {
        mShouldInterceptTouch = shouldInterceptTouch;
    }
}
