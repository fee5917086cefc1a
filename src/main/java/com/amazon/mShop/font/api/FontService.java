package com.amazon.mShop.font.api;

import android.graphics.Typeface;

/**
 * Replaces the app's typefaces with adjusted ones where a condition (e.g. the marketplace) asks for it.
 */
public interface FontService {
    /**
     * @return the typeface to use in place of the given one (the given one when nothing applies).
     */
    Typeface adjustTypeface(Typeface typeface);
}
