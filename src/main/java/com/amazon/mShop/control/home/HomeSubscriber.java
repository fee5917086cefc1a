package com.amazon.mShop.control.home;

import com.amazon.mShop.control.ObjectSubscriber;

/**
 * Subscriber that is notified about Home Calls.
 */
public interface HomeSubscriber extends ObjectSubscriber {

    /**
     * This callback is executed right before a HomeCall is made.
     */
    public void preHomeCallStarted();

    /**
     * This callback is executed when a HomeCall is started.
     */
    public void onHomeCallStarted();
}
