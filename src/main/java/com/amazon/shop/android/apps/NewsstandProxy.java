/*
 * Describes the reader app's newsstand to the app-launching code. It gives the package to open,
 * the ref marker that tags its launches, and the parental-controls permission and content library
 * it is checked under.
 */
package com.amazon.shop.android.apps;

import android.content.Context;

import com.amazon.shop.android.parentalcontrols.ParentalControlsAdapter;

/**
 * The reader app's newsstand (magazines and newspapers).
 */
public class NewsstandProxy extends AppProxy {
    @Override
    protected String getPackageName(final Context context) {
        // This is the same package as the reader app itself, so the newsstand is reached through
        // that app.
        return "com.amazon.kindle";
    }

    @Override
    protected String getRefMarker() {
        return "newsstand";
    }

    @Override
    public ParentalControlsAdapter.PermissionType getParentalControlsPermissionName() {
        return ParentalControlsAdapter.PermissionType.CONTENT_LIBRARIES;
    }

    @Override
    public ParentalControlsAdapter.ContentType getParentalControlsPermissionLibraryName() {
        return ParentalControlsAdapter.ContentType.NEWSSTAND;
    }
}
