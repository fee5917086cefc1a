package com.amazon.mShop.control.locale;

import com.amazon.mShop.control.GenericSubscriber;

/**
 * Subscriber to language switch notifications.
 */
public interface LocaleSwitchSubscriber extends GenericSubscriber {

    /**
     * The language switch has completed; currentCode is the code the server reports as current.
     */
    void onLocaleSwitchCompleted(String currentCode);
}
