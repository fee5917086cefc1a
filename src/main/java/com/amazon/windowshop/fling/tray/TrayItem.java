/*
 * Holds one tray entry: its image, a no-image fallback, the caller's tag, the remote list item,
 * and the visual state TrayAdapter copies onto the view at each bind.
 */
package com.amazon.windowshop.fling.tray;

import android.graphics.drawable.Drawable;

import com.amazon.rio.j2me.client.services.mShop.ListItem;

public final class TrayItem<T> {
    public Drawable mDrawable;
    public Drawable mNoImageDrawable;
    public T mTag;
    public float mHeightClipFraction;
    public float mAlpha;
    public int mTranslationY;
    public ListItem mRemoteItem;
    public String mContentDescription;
    public int mVisibility;
    public boolean mHasRequestedContent = false;

    public TrayItem(Drawable bitmap, T tag, ListItem remoteItem) {
        this(bitmap, tag);
        mRemoteItem = remoteItem;
    }

    /**
     * Clip fraction and alpha of 1 show the item fully. mVisibility defaults to 0, which equals
     * View.VISIBLE.
     */
    private TrayItem(Drawable bitmap, T tag) {
        mDrawable = bitmap;
        mTag = tag;
        mHeightClipFraction = 1.0f;
        mAlpha = 1.0f;
        mRemoteItem = null;
    }

    /**
     * Returns null only when both drawables are null.
     */
    public final Drawable getDrawable() {
        return mDrawable != null ? mDrawable : mNoImageDrawable;
    }
}
