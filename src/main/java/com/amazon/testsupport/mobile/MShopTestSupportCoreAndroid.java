package com.amazon.testsupport.mobile;

import android.content.Context;

/**
 * The Android side of test support: the application initializes it first thing, so that test support providers
 * reach the application's context.
 */
public final class MShopTestSupportCoreAndroid {

    private static Context sApplicationContext;

    private MShopTestSupportCoreAndroid() {
    }

    public static synchronized void init(final Context context) {
        sApplicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Context getApplicationContext() {
        return sApplicationContext;
    }
}
