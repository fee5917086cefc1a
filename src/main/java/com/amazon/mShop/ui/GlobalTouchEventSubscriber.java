package com.amazon.mShop.ui;

import android.view.MotionEvent;

/**
 * Told of each touch that a {@link GlobalTouchEventPublisher} sees, anywhere on its screen.
 */
public interface GlobalTouchEventSubscriber {
    /**
     * @return true if the subscriber consumed the touch
     */
    boolean onGlobalTouched(GlobalTouchEventPublisher publisher, MotionEvent event);
}
