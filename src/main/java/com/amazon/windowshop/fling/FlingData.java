package com.amazon.windowshop.fling;

import android.graphics.drawable.Drawable;

import com.amazon.windowshop.fling.tray.item.ProductInfo;

/**
 * Marshalling information about an object for flinging.
 */
public final class FlingData<T> {
    /** Tag corresponding to this item. */
    public final T mTag;

    /** Drawable to represent this on the screen. */
    public final Drawable mDrawable;

    /**
     * Create a {@link FlingData} instance with the given values.
     *
     * @param tag      Tag of the underlying object being flung.
     * @param drawable Drawable representing the object on the screen.
     */
    public FlingData(
            final T tag,
            final Drawable drawable) {
        // One instance represents one fling and is passed unchanged to every listener callback for
        // it.
        mTag = tag;
        mDrawable = drawable;
    }

    /** The tray's product, the tag of the flings that FlingFragment's controller starts. */
    public ProductInfo getProductInfo() {
        return (ProductInfo) mTag;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    /** The controller builds the biscuit without a shadow, so this is the same drawable. */
    public Drawable getDrawableNoShadow() {
        return mDrawable;
    }
}
