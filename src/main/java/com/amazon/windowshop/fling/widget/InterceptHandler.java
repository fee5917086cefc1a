package com.amazon.windowshop.fling.widget;

import android.view.MotionEvent;

/**
 * This interface is only used by views that are contained inside of a
 * SharedInterceptRelativeLayout. Multiple views can contain touch logic, but will
 * not fight for the touch stream. The shared ancestor will decide who gets to
 * use the touch stream and cancel others
 * 
 */
public interface InterceptHandler {
    /**
     * Called only when this view is contained inside a
     * SharedInterceptRelativeLayout or other compatible layout. This will return
     * true if the MotionEvent should be intercepted and sent to this view
     */
    abstract boolean onInterceptTouchEvent(MotionEvent event);

    /**
     * Called only when this view is contained inside a
     * SharedInterceptRelativeLayout or other compatible layout along with
     * onInterceptTouch. If the touch is intercepted, then this will be called
     * and the intercept handler can interact and make updates accordingly
     */
    abstract boolean onTouchEvent(MotionEvent event);

    /**
     * Called from the parent SharedInterceptRelativeLayout that this view will no
     * longer receive touches this view should abort whatever intercept action
     * it was preparing to do
     */
    abstract void cancel();
}
