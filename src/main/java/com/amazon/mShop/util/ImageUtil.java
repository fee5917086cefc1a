package com.amazon.mShop.util;

import android.graphics.Rect;
import android.text.TextUtils;

/**
 * Image url helpers of the app's screens.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * The image's id in the image server's urls: the file name up to its first dot, so that
     * ".../images/I/51abc._SL160_.jpg" and ".../images/I/51abc.jpg" both give "51abc".
     *
     * @return the id, or null for an empty url or one without a file name
     */
    public static String getImageId(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url;
        final int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        final String fileName = path.substring(path.lastIndexOf('/') + 1);
        final int dot = fileName.indexOf('.');
        final String id = dot >= 0 ? fileName.substring(0, dot) : fileName;
        return TextUtils.isEmpty(id) ? null : id;
    }

    /**
     * The url without its image server tags: ".../I/51abc._SL160_.jpg" gives ".../I/51abc.jpg".
     */
    static String stripTags(final String url) {
        final int slash = url.lastIndexOf('/');
        final int firstDot = url.indexOf('.', slash + 1);
        final int lastDot = url.lastIndexOf('.');
        if (firstDot < 0 || firstDot == lastDot) {
            return url;
        }
        return url.substring(0, firstDot) + url.substring(lastDot);
    }

    /** Puts the tags before the url's extension, after the tags it has. */
    static String appendTags(final String url, final String tags) {
        final int slash = url.lastIndexOf('/');
        final int lastDot = url.lastIndexOf('.');
        if (lastDot <= slash) {
            return url;
        }
        final int firstDot = url.indexOf('.', slash + 1);
        final String separator = firstDot == lastDot ? "._" : url.charAt(lastDot - 1) == '_' ? "" : "_";
        return url.substring(0, lastDot) + separator + tags + url.substring(lastDot);
    }

    /** The image scaled to fit the width and height. */
    public static String getImageUrl(final String url, final int width, final int height) {
        return appendTags(stripTags(url), "SX" + width + "_SY" + height + "_");
    }

    /** The image with its own tags kept, then scaled to fit the width and height. */
    public static String getImageUrlAppendingTags(final String url, final int width, final int height) {
        return appendTags(url, "SX" + width + "_SY" + height + "_");
    }

    /** The image with its longest side scaled to the size. */
    public static String getSquareImageUrl(final String url, final int size) {
        return appendTags(stripTags(url), "SL" + size + "_");
    }

    /**
     * The image scaled to the width and/or height (0 leaves that side free) and cropped to the
     * rectangle when one is given.
     */
    public static String getLargeImageUrl(final String url, final int width, final int height, final Rect crop) {
        final StringBuilder tags = new StringBuilder();
        if (width > 0) {
            tags.append("SX").append(width).append('_');
        }
        if (height > 0) {
            tags.append("SY").append(height).append('_');
        }
        if (crop != null) {
            tags.append("CR").append(crop.left).append(',').append(crop.top).append(',')
                    .append(crop.width()).append(',').append(crop.height()).append('_');
        }
        final String stripped = stripTags(url);
        return tags.length() == 0 ? stripped : appendTags(stripped, tags.toString());
    }
}
