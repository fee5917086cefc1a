package com.amazon.sics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Builds drawables of a decoded bitmap, bounded to width x height. Whether it has transparency
 * is the bitmap's own.
 */
final class SicsBitmapDrawable implements IDrawableBuilder {

    private final Resources resources;
    private final Bitmap bitmap;
    private final int width;
    private final int height;

    SicsBitmapDrawable(final Resources resources, final Bitmap bitmap, final int width, final int height,
            final boolean hasTransparency) {
        this.resources = resources;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    @Override
    public Drawable makeDrawable() {
        final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
