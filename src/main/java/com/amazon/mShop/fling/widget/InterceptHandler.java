package com.amazon.mShop.fling.widget;

import android.view.MotionEvent;

/**
 * A touch handler inside a {@link SharedInterceptRelativeLayout}: several handlers share the touch stream, and the
 * layout decides which one gets it and cancels the others.
 */
public interface InterceptHandler {

    /** Returns true if the event should be intercepted and sent to this handler. */
    boolean onInterceptTouchEvent(MotionEvent event);

    /** Receives the events of a touch stream that this handler intercepted. */
    boolean onTouchEvent(MotionEvent event);

    /** This handler will no longer receive touches: it aborts what it was preparing to do. */
    void cancel();
}
