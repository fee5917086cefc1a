/*
 * Keeps a cookie with the SSNAP version and availability up to date. initialize writes it once and
 * subscribes to user and marketplace-switch events, and each of those events rewrites the cookie
 * with current values.
 */
package com.amazon.mobile.ssnap.util;

import android.content.Intent;

import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.model.auth.UserListener;
import com.amazon.mShop.net.CookieBridge;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.localization.listener.MarketplaceSwitchListener;

import java.text.MessageFormat;
import java.util.Locale;

import javax.annotation.Nullable;

public class CookieWriter extends MarketplaceSwitchListener implements UserListener {
    private static final String SSNAP_COOKIE_KEY = "amzn-ssnap-ctxt";
    /**
     * Quoted braces stay literal, so version 6 with availability true gives
     * {"version":"6"%2C"isAvailable":"YES"}; the %2C is kept exactly as written.
     */
    private static final String SSNAP_COOKIE_VALUE_FORMAT =
            "'{'\"version\":\"{0, number, integer}\"%2C\"isAvailable\":\"{1}\"'}'";
    private static final String OPTION_YES = "YES";
    private static final String OPTION_NO = "NO";

    private final SsnapPlatform mSsnapPlatform;
    private final Availability mAvailability;
    /**
     * Guards initialize so that repeated calls neither rewrite the cookie nor register the
     * listeners a second time.
     */
    private boolean mInitialized = false;

    public CookieWriter(
            final SsnapPlatform ssnapPlatform,
            final Availability availability) {
        mSsnapPlatform = ssnapPlatform;
        mAvailability = availability;
    }

    public void initialize() {
        if (!mInitialized) {
            writeSSNAPContextCookie();
            User.addUserListener(this);
            // register for marketplace switch events
            ShopKitProvider.getService(Localization.class).registerMarketplaceSwitchListener(this);
            mInitialized = true;
        }
    }

    @Override
    public void userUpdated(User user) {
        writeSSNAPContextCookie();
    }

    @Override
    public void userSignedIn(User user) {
        writeSSNAPContextCookie();
    }

    @Override
    public void userSignedOut() {
        writeSSNAPContextCookie();
    }

    private void writeSSNAPContextCookie() {
        // Locale.US with the integer pattern keeps the version free of locale digits and grouping;
        // isAvailable may run the first ABI check, including a native library load, on the calling
        // thread.
        final String cookieValue = new MessageFormat(SSNAP_COOKIE_VALUE_FORMAT, Locale.US)
                .format(new Object[]{mSsnapPlatform.getSsnapVersion(),
                        mAvailability.isAvailable() ? OPTION_YES : OPTION_NO});

        CookieBridge.setCookie(
                ShopKitProvider.getService(ContextService.class).getAppContext(),
                false,
                SSNAP_COOKIE_KEY,
                cookieValue);
    }

    /**
     * The cookie is rewritten only after the switch completes; this notice does nothing.
     */
    @Override
    public void onMarketplaceSwitching(
            Marketplace fromMP, Locale fromLocale, Marketplace toMP, Locale toLocale, @Nullable Intent intent) {

    }

    @Override
    public void onMarketplaceSwitched(
            Marketplace fromMP, Locale fromLocale, Marketplace toMP, Locale toLocale, @Nullable Intent intent) {
        // Rewrites the cookie once the switch has finished.
        writeSSNAPContextCookie();
    }
}
