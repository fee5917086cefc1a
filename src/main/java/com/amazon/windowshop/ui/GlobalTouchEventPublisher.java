package com.amazon.windowshop.ui;

import android.app.Activity;

/**
 * Publisher of Global touch events. Publishers, add and remove these subscribers.
 */
public interface GlobalTouchEventPublisher {

    /**
     * Add given subscriber to receive all touch events.
     *
     * @param subscriber the subscriber to start receiving touch events.
     */
    public void addTouchEventSubscriber(GlobalTouchEventSubscriber subscriber);

    /**
     * Counterpart of addTouchEventSubscriber. The given subscriber stops receiving touch events.
     */
    public void removeTouchEventSubscriber(GlobalTouchEventSubscriber subscriber);

    /**
     *
     * @return activity for this publisher. useful for subscribers to be able to check the publisher activity.
     */
    public Activity getActivity();
}
