package com.amazon.mShop.storemodes.utils;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * A class containing utility methods for manipulating drawables
 */
public class StoreDrawableUtils {

    private StoreDrawableUtils() {
        // empty default constructor
    }

    /**
     * Given a color integer, return a Drawable for that color fill
     *
     * @param color Color to colorize the drawable
     * @return A drawable for the given color
     */
    public static Drawable getDrawableForColor(int color) {
        Drawable clrDrawable = new ColorDrawable(color);

        return clrDrawable;
    }

    /**
     * Given a color integer, create a ColorFilter for colorizing bitmap drawables
     *
     * @param color Color to colorize the drawable
     * @return A color filter for the given color
     */
    public static ColorFilter createColorFilter(int color){
        // SRC_IN keeps the drawable's alpha and replaces its color. The icon's shape stays, and
        // every opaque pixel takes the given color.
        return new PorterDuffColorFilter(color,PorterDuff.Mode.SRC_IN);
    }

    /**
     * Utility to create a LayerDrawable for a border. Order is left, top, right, bottom.
     *
     * @param colorBorder
     * @param colorBackground
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @return LayerDrawable
     */
    public static LayerDrawable getBackgroundAndBorders(int colorBorder, int colorBackground, int left, int top, int right, int bottom) {
        // There are exactly two layers: index 0 holds the background color and index 1 the border
        // color.
        Drawable[] layers = new Drawable[2];

        //Background goes in the bottom layer (0)
        Drawable backgroundDrawable = new ColorDrawable(colorBackground);
        layers[0] = backgroundDrawable;

        //Border stroke goes on top providing a border to the fill color.
        Drawable strokeDrawable = new ColorDrawable(colorBorder);
        layers[1] = strokeDrawable;

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // Only layer 1 is inset, shrunk by the given pixel amounts on each side. Layer 0 fills the
        // whole bounds and shows in the inset strips.
        layerDrawable.setLayerInset(1, left, top, right, bottom);
        return layerDrawable;
    }

    /**
     * Convert dp to float pixels.
     * @param resources
     * @param dp dpi
     * @return float float pixels.
     */
    public static float dpToPixels(Resources resources, float dp) {
        // Density is pixels per dp. For example, 16dp at density 2.0 gives 32.0px. The result is
        // not rounded.
        float scale = resources.getDisplayMetrics().density;
        return (dp * scale);
    }
}
