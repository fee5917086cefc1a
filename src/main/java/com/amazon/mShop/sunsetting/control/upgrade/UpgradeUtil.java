/*
 * Opens the app's store listing with a view intent on the market scheme. If no activity handles
 * that scheme, it falls back to the store's web listing for the same package.
 */
package com.amazon.mShop.sunsetting.control.upgrade;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.platform.AndroidPlatform;

/**
 * Opens the app's page in the app store, where the customer can update it.
 */
public final class UpgradeUtil {
    static final String MARKET_DETAILS = "market://details?id=";
    static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";

    private UpgradeUtil() {
    }

    public static void upgrade() {
        // The application context is not an activity, so every intent needs
        // FLAG_ACTIVITY_NEW_TASK, which newViewIntent adds.
        final Context context = AndroidPlatform.getInstance().getApplicationContext();
        final String packageName = context.getPackageName();
        try {
            // The package name is appended to the prefix, so the listing opened is always this
            // app's own.
            context.startActivity(newViewIntent(MARKET_DETAILS + packageName));
        } catch (final ActivityNotFoundException e) {
            // No store app: the store's web page.
            context.startActivity(newViewIntent(WEB_DETAILS + packageName));
        }
    }

    private static Intent newViewIntent(final String uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
