package com.amazon.pantry;

import com.amazon.cart.MShopCartSubscriber;

/**
 * Passes cart count changes on to the registered MShopCartSubscriber instances.
 */
public interface PantryCartService {
    /**
     * Clears internal state.
     */
    void reset();

    /**
     * Adds a new MShopCartSubscriber
     * @param cartSubscriber
     */
    void addCartSubscriber(final MShopCartSubscriber cartSubscriber);

    /**
     * Removes a MShopCartSubscriber
     * @param cartSubscriber
     */
    void removeCartSubscriber(final MShopCartSubscriber cartSubscriber);

    /**
     * Notifies Pantry Cart Subscribers of cart count changes.
     * @param newCartCount
     */
    void notifyCartReceived(final int newCartCount);

    /**
     * Reports whether this service is active. The implementation shown always returns true.
     */
    boolean isEnabled();
}
