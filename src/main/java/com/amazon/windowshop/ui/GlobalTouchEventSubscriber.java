package com.amazon.windowshop.ui;

import android.view.MotionEvent;

/**
 * The publisher is passed back with each event, so one subscriber can listen to several
 * publishers.
 */
public interface GlobalTouchEventSubscriber {
    /**
     * Called when the publisher reports a global touch event.
     */
    boolean onGlobalTouched(GlobalTouchEventPublisher publisher, MotionEvent aEvent);
}
