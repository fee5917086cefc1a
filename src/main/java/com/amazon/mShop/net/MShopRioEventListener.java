package com.amazon.mShop.net;

import com.amazon.rio.j2me.client.services.RioEventListener;

/**
 * The app's listener for the notifications of its rio service calls.
 */
public final class MShopRioEventListener implements RioEventListener {

    private static final MShopRioEventListener INSTANCE = new MShopRioEventListener();

    private MShopRioEventListener() {
    }

    public static RioEventListener getRioEventListener() {
        return INSTANCE;
    }
}
