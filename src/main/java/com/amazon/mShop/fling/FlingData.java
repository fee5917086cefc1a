package com.amazon.mShop.fling;

import android.graphics.drawable.Drawable;

import com.amazon.mShop.fling.tray.item.ProductInfo;

/**
 * Represents the data related to a fling interaction.
 */
public class FlingData {

    /**
     * Holds one fling's product and two biscuit drawables. The shadowed drawable is the one the
     * controller animates from the start. The drawables have no setters, so they stay as created.
     */
    private final ProductInfo mProductInfo;
    private Drawable mDrawable;
    private Drawable mDrawableNoShadow;

    /**
     * Creates a new fling data.
     * @param productInfo the product info of the item
     * @param drawable the drawable of the item, with a shadow.
     * @param drawableNoShadow the drawable of the item, without a shadow.
     */
    public FlingData(final ProductInfo productInfo, final Drawable drawable, final Drawable drawableNoShadow) {
        mProductInfo = productInfo;
        mDrawable = drawable;
        mDrawableNoShadow = drawableNoShadow;
    }

    /**
     * Gets the product info of this fling.
     */
    public ProductInfo getProductInfo() {
        return mProductInfo;
    }

    /**
     * Gets the drawable of this fling.
     */
    public Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * Gets the drawable of this fling without a shadow.
     */
    public Drawable getDrawableNoShadow() {
        return mDrawableNoShadow;
    }
}
