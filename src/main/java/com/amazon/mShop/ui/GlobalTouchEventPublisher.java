/*
 * Lets subscribers register for touch events that the implementer publishes.
 */
package com.amazon.mShop.ui;

public interface GlobalTouchEventPublisher {
    void addTouchEventSubscriber(GlobalTouchEventSubscriber subscriber);
}
