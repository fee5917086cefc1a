/*
 * Text view for a simple drawer item that applies the regular Ember font when it is available and
 * tints any left compound drawable white.
 */
package com.amazon.mShop.wonderland;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.amazon.mShop.gno.FontUtils;
import com.google.common.base.Optional;

/**
 * Simple page item View, with or without a left side icon.
 */
public class WonderlandGNOSimpleView extends TextView{

    public WonderlandGNOSimpleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        final Optional<Typeface> optTypeface = FontUtils.getAmazonEmberRegularFont();
        if (optTypeface.isPresent()) {
            setTypeface(optTypeface.get());
        }

        // The filter multiplies by white and then adds white, so every colour channel saturates
        // and the icon becomes solid white while keeping its alpha.
        final ColorFilter cf = new LightingColorFilter(Color.WHITE, Color.WHITE);
        Drawable[] carArray = getCompoundDrawables();
        // Only index 0, the left drawable, is tinted, and it may be null.
        if (carArray != null && carArray.length > 0 && carArray[0] != null) {
            carArray[0].setColorFilter(cf);
        }
    }
}
