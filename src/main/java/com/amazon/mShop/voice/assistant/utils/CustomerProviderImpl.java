/*
 * Answers customer and device queries by passing each call to a platform singleton or helper. It
 * keeps no state of its own, so each value is read fresh at call time.
 */
package com.amazon.mShop.voice.assistant.utils;

import android.content.Context;

import com.amazon.mShop.net.CookieBridge;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.platform.AppLocale;
import com.amazon.mShop.sso.SSOUtil;

import java.util.Locale;

/**
 * Retrieves customer specific information from the shopping platform.
 */
public class CustomerProviderImpl implements CustomerProvider {

    @Override
    public String getSessionId() {
        // Read from the cookie layer on each call, so it follows session changes.
        return CookieBridge.getCurrentSessionId();
    }

    @Override
    public String getDeviceId() {
        return AndroidPlatform.getInstance().getDeviceId();
    }

    @Override
    public String getDirectedId(final Context ctx) {
        // The account lookup is the only one that needs a Context.
        return SSOUtil.getCurrentAccount(ctx);
    }

    @Override
    public String getApplicationVersion() {
        return AndroidPlatform.getInstance().getApplicationVersion();
    }

    @Override
    public Locale getCurrentLocale() {
        return AppLocale.getInstance().getCurrentLocale();
    }
}
