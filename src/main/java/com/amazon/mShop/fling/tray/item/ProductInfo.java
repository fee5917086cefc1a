/*
 * Holds a product's ASIN, a ref tag and an optional image URL. An empty or null ref tag falls back
 * to "unk".
 */
package com.amazon.mShop.fling.tray.item;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.amazon.mShop.fling.FlingBindingManager;

import java.util.Locale;

public class ProductInfo {

    private static final String UNKNOWN_REFTAG = "unk";
    private final String mAsin;
    private String mRefTag;
    private String mImageUrl;

    public ProductInfo(final String asin) {
        this(asin, UNKNOWN_REFTAG);
    }

    public ProductInfo(final String asin, final String refTag) {
        this(asin, null, refTag);
    }

    public ProductInfo(final String asin, String imageUrl, final String refTag) {
        mAsin = asin;
        mImageUrl = imageUrl;
        // Example: "SR_ABC" becomes "sr_abc", and null or "" becomes "unk". Locale.ENGLISH keeps
        // the lower-casing the same on every device locale.
        mRefTag = TextUtils.isEmpty(refTag) ? UNKNOWN_REFTAG : refTag.toLowerCase(Locale.ENGLISH);
    }

    public ProductInfo(Context context, final String asin, int index) {
        mAsin = asin;
        // The ref tag comes from the binding's metrics for the given index, and the context must
        // be an Activity or the cast throws. This tag is not lower-cased, and the image URL stays
        // null until setImageUrl.
        mRefTag = FlingBindingManager.getInstance().binding().bMetrics.getRefTagForProductInfo((Activity)context, index);
        mRefTag = TextUtils.isEmpty(mRefTag) ? UNKNOWN_REFTAG : mRefTag;
    }

    public String getAsin() {
        return mAsin;
    }

    public String getRefTag() {
        return mRefTag;
    }

    public void setImageUrl(String url) {
        mImageUrl = url;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
