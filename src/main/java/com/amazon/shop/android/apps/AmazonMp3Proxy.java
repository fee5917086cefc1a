/*
 * Gives the music proxies their shared package, ref marker, content-libraries permission and music
 * library; the album and search subclasses add nothing of their own, while the URL subclass
 * replaces only the item intent, so each of them inherits these values.
 */
package com.amazon.shop.android.apps;

import android.content.Context;

import com.amazon.shop.android.parentalcontrols.ParentalControlsAdapter;

/**
 * The music store app; its proxies differ in the kind of item they open.
 */
public abstract class AmazonMp3Proxy extends AppProxy {
    @Override
    protected String getPackageName(final Context context) {
        return "com.amazon.mp3";
    }

    @Override
    protected String getRefMarker() {
        return "music";
    }

    @Override
    public ParentalControlsAdapter.PermissionType getParentalControlsPermissionName() {
        return ParentalControlsAdapter.PermissionType.CONTENT_LIBRARIES;
    }

    @Override
    public ParentalControlsAdapter.ContentType getParentalControlsPermissionLibraryName() {
        return ParentalControlsAdapter.ContentType.MUSIC;
    }
}
