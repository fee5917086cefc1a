/*
 * Sizes grid item cells for extra-large screens. computeHeight scales the base cell height by
 * 1.15. computeDimensions lets the superclass fill every dimension first, then overwrites the
 * image size, text offset, title line limit, icon padding and text heights.
 */
package com.amazon.windowshop.grid.itemViewSettings;

import android.content.Context;

/**
 * Similar to its super but adjust text sizes, padding and location for XLARGE layouts
 * 
 */
public class XLargeScreenItemViewSettings extends ItemViewSettings {
    protected static final int MAX_TITLE_LINES_LARGE_SCREEN = 4;
    protected static final float CELL_HEIGHT_PERCENT_ON_LARGE_SCREEN = 1.15f;
    protected static final float IMAGE_PERCENT_ON_LARGE_SCREEN = 0.78f;
    protected final float TEXT_HEIGHT_INCHES_LARGE_SCREEN = 0.125f;
    protected final float TEXT_HEIGHT__GRAY_INCHES_LARGE_SCREEN = 0.11f;

    public XLargeScreenItemViewSettings(Context c) {
        super(c);
    }

    @Override
    protected int computeHeight(Context context) {
        // For example, if mDeviceDPI times CELL_HEIGHT_INCHES is 200 pixels, the height is (int)
        // 230.0 = 230.
        return (int) (mDeviceDPI * CELL_HEIGHT_INCHES * CELL_HEIGHT_PERCENT_ON_LARGE_SCREEN);
    }


    @Override
    protected void computeDimensions(Context context) {
        // Must run first, or the superclass would overwrite the values set below.
        super.computeDimensions(context);
        // override the heights for larger screens
        mImageDim = (int) (mHeight * IMAGE_PERCENT_ON_LARGE_SCREEN);
        // Text starts past the image, with one padding on each side of it.
        mTextX = mPadding * 2 + mImageDim;
        mMaxTitleLines = MAX_TITLE_LINES_LARGE_SCREEN;
        mIconPadding = (int) (mHeight * ICON_PADDING_PERCENT);
        // At 240 dpi this gives 30 pixels, and the gray line below gives (int) 26.4 = 26. A
        // same-named field declared in a subclass does not change the value read here.
        mTextHeight = (int) (mDeviceDPI * TEXT_HEIGHT_INCHES_LARGE_SCREEN);
        mTextHeightGrayPaint = (int) (mDeviceDPI * TEXT_HEIGHT__GRAY_INCHES_LARGE_SCREEN);
    }
}
