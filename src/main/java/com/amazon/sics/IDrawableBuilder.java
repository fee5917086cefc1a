package com.amazon.sics;

import android.graphics.drawable.Drawable;

/**
 * Makes the drawable of an available image, a new one for each caller.
 */
interface IDrawableBuilder {

    Drawable makeDrawable();
}
