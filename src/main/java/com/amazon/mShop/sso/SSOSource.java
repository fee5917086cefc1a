package com.amazon.mShop.sso;

/**
 * Where a sign-in was started from, as the sign-in events report it.
 */
public enum SSOSource {
    SIGNIN_PROMPT,
    SSO_SPLASH_SCREEN,
    APP
}
