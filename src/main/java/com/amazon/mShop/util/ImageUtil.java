package com.amazon.mShop.util;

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
}
