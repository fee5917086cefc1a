package com.amazon.mShop.core.features.wrappers;

import android.content.Context;

import com.amazon.mShop.net.CookieBridge;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

import java.util.Map;

/**
 * The session of the app's cookies, as the features that key their data by session read it.
 */
public class CookieBridgeWrapper {

    public String getSessionId() {
        return CookieBridge.getCurrentSessionId();
    }

    /**
     * The named cookie of the current marketplace, as a one-entry map; empty when it has none.
     */
    public Map<String, String> getCookie(String name, Context context) {
        return CookieBridge.getCookieForMarketplace(name, context,
                ShopKitProvider.getService(Localization.class).getCurrentMarketplace().getObfuscatedId());
    }
}
