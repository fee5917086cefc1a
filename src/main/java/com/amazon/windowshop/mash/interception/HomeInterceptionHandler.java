/*
 * Sends an intercepted home URL to the home screen through HomeActivity.goHome, with the refmarker
 * in a bundle; when the context is already HomeActivity it does nothing and returns false.
 */
package com.amazon.windowshop.mash.interception;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.amazon.mobile.mash.interception.UrlIntercepterConfigEntry;
import com.amazon.mobile.mash.interception.UrlInterceptionHandler;
import com.amazon.windowshop.home.HomeActivity;

/**
 * Intercept home urls. The urls are intercepted and the home page is launched through
 * an intent.
 */
public final class HomeInterceptionHandler extends UrlInterceptionHandler {

    public HomeInterceptionHandler(Context context, Uri uri, UrlIntercepterConfigEntry entry) {
        super(context, uri, entry);
    }

    @Override
    public final boolean handle() {
        boolean handled = false;
        final Context context = mContext;
        if (!(context instanceof HomeActivity)) {
            final Bundle bundle = new Bundle();
            // The refmarker is stored under the same INTENT_KEY_REFMARKER key that the cart
            // handler uses for its intent extra.
            bundle.putString("INTENT_KEY_REFMARKER", getRefmarker());
            HomeActivity.goHome(context, bundle);
            handled = true;
        }
        return handled;
    }
}
