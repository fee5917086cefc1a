/*
 * Describes the app store app to AppProxy: its fixed package, its ref marker, and the
 * parental-controls permission and apps library that AppAction checks before starting it.
 */
package com.amazon.shop.android.apps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.shop.android.parentalcontrols.ParentalControlsAdapter;

/**
 * The app store: its home, or an app's page (amzn://apps/android, as the store picker's app search).
 */
public class AmazonAppStoreProxy extends AppProxy {
    @Override
    protected String getPackageName(final Context context) {
        return "com.amazon.venezia";
    }

    @Override
    protected String getRefMarker() {
        return "apps";
    }

    @Override
    public ParentalControlsAdapter.PermissionType getParentalControlsPermissionName() {
        return ParentalControlsAdapter.PermissionType.CONTENT_LIBRARIES;
    }

    @Override
    public ParentalControlsAdapter.ContentType getParentalControlsPermissionLibraryName() {
        return ParentalControlsAdapter.ContentType.APPS;
    }

    @Override
    public Intent getLaunchIntent(final Context context, final String navigationRefMarker, final String asin) {
        // Unlike the base version, the item rides in an amzn view URI rather than an extra and no
        // package is set, so Android picks the handler by URI; the asin is appended as given, even
        // when empty.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?asin=" + asin));
        intent.putExtra(EXTRA_REF, navigationRefMarker);
        return intent;
    }
}
