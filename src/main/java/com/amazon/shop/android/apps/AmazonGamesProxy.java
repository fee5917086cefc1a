/*
 * Describes the games app to AppProxy: a fixed package that isAppInstalled looks up, the ref
 * marker, and the content-libraries permission with the games library, which AppAction passes to
 * the parental controls check; launches use the inherited launcher intents.
 */
package com.amazon.shop.android.apps;

import android.content.Context;

import com.amazon.shop.android.parentalcontrols.ParentalControlsAdapter;

/**
 * The games app.
 */
public class AmazonGamesProxy extends AppProxy {
    @Override
    protected String getPackageName(final Context context) {
        return "com.amazon.ags.app";
    }

    @Override
    protected String getRefMarker() {
        return "games";
    }

    @Override
    public ParentalControlsAdapter.PermissionType getParentalControlsPermissionName() {
        return ParentalControlsAdapter.PermissionType.CONTENT_LIBRARIES;
    }

    @Override
    public ParentalControlsAdapter.ContentType getParentalControlsPermissionLibraryName() {
        return ParentalControlsAdapter.ContentType.GAMES;
    }
}
