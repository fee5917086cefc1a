/*
 * Stand-in for the device's direct-texture drawable (com.amazon.android.graphics.drawable.DirectTextureDrawable on the
 * maker's tablets), which no registry serves: this device has no direct textures, so none can be made.
 */
package com.amazon.android.graphics.drawable;

import android.content.res.Resources;

public class DirectTextureDrawable {

    public DirectTextureDrawable(final Resources resources) {
        throw new UnsupportedOperationException("This device has no direct textures");
    }

    public void allocate(final int width, final int height, final int pixelFormat) {
        throw new UnsupportedOperationException("This device has no direct textures");
    }

    public void free() {
    }
}
