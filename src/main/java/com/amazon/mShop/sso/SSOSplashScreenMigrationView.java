package com.amazon.mShop.sso;

import android.content.Context;

/**
 * The single sign-on welcome as {@link SSOSplashScreenFragment} shows it: the screen of
 * {@link SSOBootstrapScreenView}.
 */
public class SSOSplashScreenMigrationView extends SSOBootstrapScreenView {

    public SSOSplashScreenMigrationView(final Context context) {
        super(context);
    }
}
