package com.amazon.mShop.core.features.wrappers;

import com.amazon.mShop.net.CookieBridge;

/**
 * The session of the app's cookies, as the features that key their data by session read it.
 */
public class CookieBridgeWrapper {

    public String getSessionId() {
        return CookieBridge.getCurrentSessionId();
    }
}
