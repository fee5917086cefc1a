/*
 * Reloads the shared cart when the system clock is set, but only if the cart holds a timed item
 * and is not already loading.
 */
package com.amazon.mShop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.amazon.mShop.control.cart.CartController;

public class TimeChangedReceiver extends BroadcastReceiver {
    public static final IntentFilter INTENT_FILTER = new IntentFilter("android.intent.action.TIME_SET");

    @Override
    public void onReceive(Context context, Intent intent) {
        CartController cartController = CartController.getInstance();
        // Skipping the reload while a load is in progress avoids starting a second load on top of
        // it.
        if (cartController.hasTimedCartItem() && !cartController.cartIsLoading()) {
            cartController.loadCart(null);
        }
    }
}
