/*
 * Rewrites an image URL by putting a size suffix chosen from the device's screen density in place
 * of the dot before its file extension.
 */
package com.amazon.mShop.wonderland;

import android.util.DisplayMetrics;

import com.amazon.mShop.platform.AndroidPlatform;

import org.apache.commons.io.FilenameUtils;

public enum WonderlandUtil {

    INSTANCE;

    /**
     * Each suffix ends in a dot, which stands in for the dot removed along with the extension.
     */
    private static String WonderlandCard1xImageDimension = "._QL90_SX300_.";
    private static String WonderlandCard2xImageDimension = "._QL90_SX600_.";
    private static String WonderlandCard3xImageDimension = "._QL90_SX900_.";

    /**
     * Get the dpi adjusted imageurl from the deck metadata.
     * 
     * @param imageURL original image url
     * @return dpi adjusted imageurl
     */
    public static String getDPIAdjustedImageURL(String imageURL) {
        // A null URL is returned as null without reading the display density.
        if (imageURL == null) {
            return null;
        }
        return appendImageDimensionSuffix(imageURL);
    }

    private static String appendImageDimensionSuffix(String imageURL) {
        String imageExtension = FilenameUtils.getExtension(imageURL);
        // For example, img.jpg on a DENSITY_XHIGH device becomes img._QL90_SX600_.jpg; a URL with
        // no extension keeps its full text and ends with the suffix's trailing dot.
        imageURL = FilenameUtils.removeExtension(imageURL).concat(getImageDimension(getDeviceDpi()).concat(imageExtension));
        return imageURL;
    }

    public static int getDeviceDpi() {
        return AndroidPlatform.getInstance().getApplicationContext().getResources().getDisplayMetrics().densityDpi;
    }

    private static String getImageDimension(int dpi) {
        String imageDimension;
        switch (dpi) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
                imageDimension = WonderlandCard1xImageDimension;
                break;
            case DisplayMetrics.DENSITY_HIGH:
            case DisplayMetrics.DENSITY_XHIGH:
                imageDimension = WonderlandCard2xImageDimension;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_XXXHIGH:
                imageDimension = WonderlandCard3xImageDimension;
                break;
            // Any density that is not listed, such as one above DENSITY_XXXHIGH or between the
            // listed buckets, falls back to the largest suffix.
            default:
                imageDimension = WonderlandCard3xImageDimension;
                break;
        }
        return imageDimension;
    }
}
