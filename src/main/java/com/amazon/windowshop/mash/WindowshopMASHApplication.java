/*
 * Supplies the MASH framework with the application context, a debug flag set by whether the app is
 * debuggable, and the user agent from the shared platform instance.
 */
package com.amazon.windowshop.mash;

import android.content.Context;

import com.amazon.mShop.android.util.AppUtils;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mobile.mash.MASHApplication;

public final class WindowshopMASHApplication implements MASHApplication {

    private Context mApplicationContext;

    public WindowshopMASHApplication(final Context context) {
        // The application context outlives any activity, so keeping it here does not hold the
        // caller's activity alive.
        this.mApplicationContext = context.getApplicationContext();
    }

    @Override
    public Context getApplicationContext() {
        return mApplicationContext;
    }

    @Override
    public boolean isDebugEnabled() {
        return AppUtils.isAppDebuggable(mApplicationContext);
    }

    @Override
    public String getAppCustomUserAgent() {
        return AndroidPlatform.getInstance().getUserAgent();
    }

}
