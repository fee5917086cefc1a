/*
 * Describes the audiobook app to AppProxy: a fixed package, its ref marker, and the audiobooks
 * library of content-libraries parental controls; the inherited launch intent puts the item id
 * into the asin extra, skipping it when empty.
 */
package com.amazon.shop.android.apps;

import android.content.Context;

import com.amazon.shop.android.parentalcontrols.ParentalControlsAdapter;

/**
 * The audiobook store app (an item is its sku).
 */
public class AudibleProxy extends AppProxy {
    @Override
    protected String getPackageName(final Context context) {
        return "com.audible.application.kindle";
    }

    @Override
    protected String getRefMarker() {
        return "audiobooks";
    }

    @Override
    public ParentalControlsAdapter.PermissionType getParentalControlsPermissionName() {
        return ParentalControlsAdapter.PermissionType.CONTENT_LIBRARIES;
    }

    @Override
    public ParentalControlsAdapter.ContentType getParentalControlsPermissionLibraryName() {
        return ParentalControlsAdapter.ContentType.AUDIOBOOKS;
    }
}
