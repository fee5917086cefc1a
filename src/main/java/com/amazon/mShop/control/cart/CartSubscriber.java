package com.amazon.mShop.control.cart;

import com.amazon.mShop.control.GenericSubscriber;
import com.amazon.rio.j2me.client.services.mShop.CartItem;
import com.amazon.rio.j2me.client.services.mShop.CartItems;

/**
 * Told of the cart that each cart call returns.
 */
public interface CartSubscriber extends GenericSubscriber {

    void onCartReceived(CartItems cartItems);

    /**
     * The check-out time left for a timed item changed (its offer holds only that long).
     */
    void onCartDidUpdateCheckOutTimerForItem(CartItem cartItem);
}
