/*
 * Callback that receives an updated cart item count.
 */
package com.amazon.cart;

public interface MShopCartSubscriber {
    void onUpdateCartCount(int count);
}
