package com.amazon.mShop.navigationmenu.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class takes in a MASH image url and does two things.
 * <p/>
 * 1. Trims the "appendages" to get the "base/source" image url.
 * 2. Appends the special tags for size and style from MASH to the source image url.
 * <p/>
 * The appendage begins with "._" and ends with "_" right before the file extension; it is trimmed off
 * to get the source image url.
 * <p/>
 * Size tags have the form _SX(width)_SY(height), e.g. _SX111_SY49.
 */
public class ImageUtil
{
    // Whitelisted domains MASH images hosted on.(This might miss out images hosted on any new servers.)
    private static final Pattern IMAGE_SERVER;
    // What we need to trim out of the url
    private final static Pattern TRIMMER;
    // What we need to add (before the extension) to the url
    private final static Pattern SUFFIX;
    // What we need to retain (after the trim) to the url
    private final static Pattern MSA;

    static {
        // Anchored with ^, so the host must open the string; find() then only needs the prefix up
        // to /images/, and the rest of the path is not checked.
        IMAGE_SERVER = Pattern
            .compile("^https?://(.*images-.*|m\\.media-|media-services\\.integ\\.|.*\\.iad[0-9]+\\.)amazon(\\.[\\w\\d]+)+(:[0-9]+)?/images/");

        // "._" preamble, any style/size tags, closing "_", then the extension which is kept
        TRIMMER = Pattern.compile("\\._.+_(\\.\\w+)$");
        // Group 1 is the extension, which the replacement keeps through $1.
        SUFFIX = Pattern.compile("(\\.\\w+$)");
        // Group 1 is the style appendage with its underscores, e.g. "_AC_US40_" from
        // "pic._AC_US40_.jpg".
        MSA = Pattern.compile("\\.(_.+_)\\.\\w+$");
    }

    /**
     * Test to see if the url is MASH image server url.
     *
     * @param url The url we wish to test.
     * @return true if its a recognized MASH image server url
     */
    protected static boolean isImageUrl(final String url) {

        // A null url counts as not an image url, so every public method returns null for it.
        if (url != null) {
            return IMAGE_SERVER.matcher(url).find();
        }
        return false;
    }

    //the actual workhorse
    private static String appendTags(final String url, final String tags) {
        // Stays null for any url the IMAGE_SERVER pattern rejects.
        String launchUrl = null;
        if (isImageUrl(url)) {
            final String msaStyle = getMSAStyleString(url);
            // The suffix is applied to the trimmed url and the old style is put back after the new
            // tags. "pic._AC_US40_.jpg" with "_SX111_SY49" gives "pic._SX111_SY49_AC_US40_.jpg";
            // "pic.jpg" gives "pic._SX111_SY49_.jpg".
            launchUrl = SUFFIX.matcher(getImageUrl(url))
                .replaceAll("." + tags + ((TextUtils.isEmpty(msaStyle)) ? "_$1" : msaStyle + "$1"));
        }
        return launchUrl;
    }

    private static String getMSAStyleString(final String url) {
        String msaString = null;
        final Matcher msa = MSA.matcher(url);
        // Null when the url carries no appendage.
        if (msa.find()) {
            msaString = msa.group(1);
        }
        return msaString;
    }

    /**
     * Transform the given url of a MASH image to a final absolute url.
     *
     * @param url       The url of the source image.
     * @param maxWidth  Maximum width of image in display. Image pipeline will provide a resized image that fits in this region.
     * @param maxHeight Maximum height of image in display. Image pipeline will provide a resized image that fits in this region.
     * @return The final absolute url
     */
    public static String getImageUrlAppendingTags(final String url, final int maxWidth, final int maxHeight) {
        return (appendTags(url, getSizeTags(maxWidth, maxHeight)));
    }

    private static String getSizeTags(final int maxWidth, final int maxHeight) {
        final StringBuilder sb = new StringBuilder();
        // A zero or negative dimension is left out, e.g. (111, 0) gives "_SX111".
        if (maxWidth > 0) {
            sb.append("_SX").append(maxWidth);
        }

        if (maxHeight > 0) {
            sb.append("_SY").append(maxHeight);
        }
        return sb.toString();
    }

    /**
     * Transform the given MASH SIP url to an image url.
     *
     * @param url The MASH SIP url.
     * @return Absolute url for an image.
     */
    public static String getImageUrl(final String url) {
        // A url without an appendage passes through unchanged; "pic._AC_US40_.jpg" becomes
        // "pic.jpg".
        return (isImageUrl(url)) ? TRIMMER.matcher(url).replaceAll("$1") : null;
    }

}
