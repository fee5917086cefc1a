package com.amazon.mShop.cart;

import com.amazon.mShop.control.cart.CartSubscriber;

/**
 * Adds cart count updates to the callbacks inherited from CartSubscriber.
 */
public interface MShopCartSubscriber extends CartSubscriber{
    /**
     * The cart has been updated.
     * @param cartCount The updated cart count.
     */
    public void onUpdateCartCount(int cartCount);
}
