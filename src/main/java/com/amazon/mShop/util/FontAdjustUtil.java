package com.amazon.mShop.util;

import android.graphics.Typeface;

import com.amazon.mShop.font.api.FontService;
import com.amazon.platform.service.ShopKitProvider;

/**
 * Hands a view's typeface to the font service, which fits it to the marketplace's script; without
 * the service the typeface stays as it is.
 */
public final class FontAdjustUtil {

    private FontAdjustUtil() {
    }

    public static Typeface adjustTypeface(Typeface typeface) {
        final FontService fontService = ShopKitProvider.getServiceOrNull(FontService.class);
        return fontService == null ? typeface : fontService.adjustTypeface(typeface);
    }
}
