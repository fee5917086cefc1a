package com.amazon.windowshop.fling.tray.item;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.amazon.windowshop.fling.FlingBindingManager;

import java.util.Locale;

/**
 * Holds the info for the product, asin, image url and the refTag for that product.  The ASIN is a global identifier
 * assigned to all products sold on amazon.
 *
 *
 */
public class ProductInfo {
    /** A global identifier assigned to all products sold on amazon */
    private final String mAsin;

    /** A url that represents the image to get that matches up with this objet */
    private String mImageUrl;

    /** A string that acts as a ref tag to help us collect metrics information */
    private String mRefTag;


    /**
     * The image url stays null until setImageUrl is called.
     */
    public ProductInfo(String asin, String refTag) {
        this(asin, null, refTag);
    }

    public ProductInfo(String asin, String imageUrl, String refTag) {
        mAsin = asin;
        mImageUrl = imageUrl;
        // A null or empty ref tag becomes "unk". Any other tag is lowercased with the English
        // locale, so the result does not depend on the device locale.
        mRefTag = TextUtils.isEmpty(refTag) ? "unk" : refTag.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Creates the product info with a ref tag taken from the metrics binding for the given rank.
     * 
     * @param context      The activity context used to look up the ref tag
     * @param asin         The asin we want to collect metrics on 
     * @param rank         The rank of that asin
     */
    public ProductInfo(Context context, String asin, int rank) {
        mAsin = asin;
        // The context must be an Activity, or the cast throws ClassCastException. This tag is not
        // lowercased, unlike in the other constructors, and the image url stays null.
        mRefTag = FlingBindingManager.getInstance().binding().bMetrics.getRefTagForProductInfo((Activity)context, rank);
        mRefTag = TextUtils.isEmpty(mRefTag) ? "unk" : mRefTag;
    }

    public String getAsin() {
        return mAsin;
    }

    public String getRefTag() {
        return mRefTag;
    }

    /**
     * Sets the image url that is used to get this particular biscutted object
     * @param imageUrl     the url that represents the image that will be biscuotized
     *
     */
    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
