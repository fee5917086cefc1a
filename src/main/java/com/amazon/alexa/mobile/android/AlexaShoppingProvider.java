package com.amazon.alexa.mobile.android;

/**
 * Interface that abstracts out access to visual view
 */
public interface AlexaShoppingProvider {

    /**
     * @return boolean indicating if visual view is available
     */
    boolean isAvailable();

    /**
     * @return ShoppingUICallback that are passed to router
     */
    ShoppingUICallback getShoppingUICallback();

    /**
     * @return boolean indicating if only the client attribute should be added to the event.
     */
    boolean isAddingClientAttributeContextOnly();
}
