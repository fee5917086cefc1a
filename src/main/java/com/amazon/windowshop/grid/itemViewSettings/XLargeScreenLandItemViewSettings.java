package com.amazon.windowshop.grid.itemViewSettings;

import android.content.Context;

/**
 * Similar to its super but adjusts image size and text location for XLARGE landscape layouts
 * 
 */
public class XLargeScreenLandItemViewSettings extends XLargeScreenItemViewSettings {
    private static final float IMAGE_PERCENT_ON_LARGE_SCREEN_LANDSCAPE = 0.80f;
    protected final float TEXT_HEIGHT_INCHES_LARGE_SCREEN = 0.11f;

    public XLargeScreenLandItemViewSettings(Context c) {
        super(c);
    }

    @Override
    protected void computeDimensions(Context context) {
        super.computeDimensions(context);
        // At 160 dpi a 211 px row gives a 168 px image, and text starts at 21 * 2 + 168 = 210 px.
        mImageDim = (int) (mHeight * IMAGE_PERCENT_ON_LARGE_SCREEN_LANDSCAPE);
        // mTextX depends on mImageDim, so it is recomputed after the image size changes.
        mTextX = mPadding * 2 + mImageDim;
    }
}
