package com.amazon.mShop.weblab;

import android.content.Context;

/**
 * Supplies what the weblab client is created and reset with. Implementations read the values at
 * call time, so the client always sees the current session and customer.
 */
public interface WeblabDataProvider {
    Context getApplicationContext();

    String getAppVersion();

    String getSessionId();

    /**
     * @return the directed id of the signed-in customer, or null
     */
    String getDirectedId();

    String getMShopUrl();
}
