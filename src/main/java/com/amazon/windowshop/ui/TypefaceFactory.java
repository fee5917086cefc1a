/*
 * Supplies Typeface instances for a fixed set of named font variants, one getter for each variant.
 */
package com.amazon.windowshop.ui;

import android.graphics.Typeface;

public interface TypefaceFactory {
    public Typeface getGNOBoldTypeface();

    public Typeface getGNOItalicTypeface();

    public Typeface getGNONormalTypeface();

    public Typeface getGNOLightTypeface();

    public Typeface getNeLightTypeface();

    public Typeface getTBGothicMedTypeface();

    public Typeface getMYingHeiSTypeface();

    public Typeface getLtBoldTypeface();
}
