package com.amazon.mShop.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image helpers.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Shows the drawable in the view, unless it shows it already.
     */
    public static void setImageDrawable(ImageView imageView, Drawable drawable) {
        if (imageView != null && imageView.getDrawable() != drawable) {
            imageView.setImageDrawable(drawable);
        }
    }
}
