/*
 * Adapts the mShop platform singletons to the MASH application interface, so MASH reads the app
 * context, debug flag and user agent from the same sources as the rest of mShop.
 */
package com.amazon.mShop.mash;

import android.content.Context;

import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mobile.mash.MASHApplication;

/**
 * Implements {@link MASHApplication} interface for mShop.
 */
public class MShopMASHApplication implements MASHApplication {

    @Override
    public Context getApplicationContext() {
        // Each call asks the platform singleton again rather than keeping a copy.
        return AndroidPlatform.getInstance().getApplicationContext();
    }

    @Override
    public boolean isDebugEnabled() {
        // A fixed debug setting, not a per-call check.
        return DebugSettings.DEBUG_ENABLED;
    }

    @Override
    public String getAppCustomUserAgent() {
        return AndroidPlatform.getInstance().getUserAgent();
    }
}
