/*
 * Exposes a process-wide deep-link start flag; it starts false, and this file only reads it.
 */
package com.amazon.mShop.appgrade.listeners;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppgradeDeepLinkingStartupListener {

    private static final AtomicBoolean IS_DEEPLINK_START = new AtomicBoolean(false);

    public static Boolean isDeeplinkStart() {
        return IS_DEEPLINK_START.get();
    }
}
