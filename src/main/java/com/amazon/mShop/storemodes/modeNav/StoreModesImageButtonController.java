package com.amazon.mShop.storemodes.modeNav;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An icon button of the store's mode nav bar. Its icon is tinted with the store's button color,
 * unless it keeps its own colors (a logo), in which case that color only highlights it when pressed.
 */
public class StoreModesImageButtonController extends StoreModesButtonController {
    private final ImageView mImageView;
    private final boolean mKeepIconColors;

    StoreModesImageButtonController(ImageView imageView, String description, boolean keepIconColors,
                                    StoreModesOnClickListener listener) {
        super(imageView, description, listener);
        mImageView = imageView;
        mKeepIconColors = keepIconColors;
    }

    @Override
    void refreshButtonColors(int colorValue) {
        super.refreshButtonColors(colorValue);
        if (!mKeepIconColors) {
            mImageView.setColorFilter(colorValue, PorterDuff.Mode.SRC_ATOP);
        }
    }

    void refreshIcon(Drawable icon) {
        mImageView.setImageDrawable(icon);
    }
}
