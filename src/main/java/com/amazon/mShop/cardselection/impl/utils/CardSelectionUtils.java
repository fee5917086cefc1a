package com.amazon.mShop.cardselection.impl.utils;

import android.text.TextUtils;

import com.amazon.mShop.util.LocaleUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the card selection widget.
 */
public final class CardSelectionUtils {

    /**
     * An image url's file name: its base, any "._..._" style tags and the extension.
     */
    private static final Pattern IMAGE_FILE = Pattern.compile("^(.*/[^/.]+)(\\._[^/]*_)?(\\.\\w+)$");

    private CardSelectionUtils() {
    }

    public static String getMarketplaceId() {
        return LocaleUtils.getCurrentMarketplaceId();
    }

    /**
     * Asks the image server for the image scaled to fit a square of the given size, replacing any
     * style tags the url had: ".../I/51abc._AC_US40_.jpg" with 160 gives ".../I/51abc._SL160_.jpg".
     * A url that is not an image file, or a size of 0 or less, is returned unchanged.
     */
    public static String getImageUrlForSize(final String url, final int size) {
        if (TextUtils.isEmpty(url) || size <= 0) {
            return url;
        }
        final Matcher matcher = IMAGE_FILE.matcher(url);
        if (!matcher.matches()) {
            return url;
        }
        return matcher.group(1) + "._SL" + size + "_" + matcher.group(3);
    }
}
