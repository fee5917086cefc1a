/*
 * Describes the video app to AppProxy: the fixed package that isAppInstalled checks and launch
 * intents target, its ref marker, and the content-libraries permission with the video library that
 * AppAction hands to the parental controls check.
 */
package com.amazon.shop.android.apps;

import android.content.Context;

import com.amazon.shop.android.parentalcontrols.ParentalControlsAdapter;

/**
 * The video app.
 */
public class AmazonVideoProxy extends AppProxy {
    @Override
    protected String getPackageName(final Context context) {
        return "com.amazon.avod";
    }

    @Override
    protected String getRefMarker() {
        return "videos";
    }

    @Override
    public ParentalControlsAdapter.PermissionType getParentalControlsPermissionName() {
        return ParentalControlsAdapter.PermissionType.CONTENT_LIBRARIES;
    }

    @Override
    public ParentalControlsAdapter.ContentType getParentalControlsPermissionLibraryName() {
        return ParentalControlsAdapter.ContentType.VIDEO;
    }
}
