package com.amazon.mShop.sso;

import android.content.Context;

/**
 * The single sign-on welcome as {@link SSOSplashScreenActivity} shows it: the screen of
 * {@link SSOBootstrapScreenView}.
 */
public class SSOSplashScreenView extends SSOBootstrapScreenView {

    public SSOSplashScreenView(final Context context) {
        super(context);
    }
}
