/*
 * Holds a product's ASIN, an optional image URL and a reference tag. Every constructor leaves the
 * tag non-empty, falling back to "unk".
 */
package com.amazon.windowshop.fling.scratchpad;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mShop.net.RefMarkerObserver;
import com.amazon.windowshop.browse.LegacyBrowseActivity;
import com.amazon.windowshop.grid.RecommendationsActivity;
import com.amazon.windowshop.grid.SearchActivity;

import java.util.Locale;

/**
 * A collection of data for a product
 *
 */
public final class ProductInfo {
    final String mAsin;
    String mImageUrl;
    public String mRefTag;

    public ProductInfo(String asin, String refTag) {
        this(asin, null, refTag);
    }

    public ProductInfo(String asin, String imageUrl, String refTag) {
        mAsin = asin;
        mImageUrl = imageUrl;
        // Supplied tags are lower-cased with the English locale, so the result does not depend on
        // the device language; "ABC" becomes "abc".
        mRefTag = TextUtils.isEmpty(refTag) ? "unk" : refTag.toLowerCase(Locale.ENGLISH);
    }

    public ProductInfo(Context activity, String asin, int scratchpadPosition) {
        mAsin = asin;
        // The tag comes from the activity type and the scratchpad position. A null or other
        // context leaves it empty, so "unk" is used. This path does not lower-case the tag.
        if (activity != null) {
            if (activity instanceof SearchActivity) {
                mRefTag = RefMarkerObserver.getSearchItemRefMarker(scratchpadPosition);
            } else if (activity instanceof LegacyBrowseActivity) {
                mRefTag = RefMarkerObserver.getBrowseItemRefMarker(scratchpadPosition);
            } else if (activity instanceof RecommendationsActivity) {
                mRefTag = RefMarkerObserver.getRecsItemRefMarker(scratchpadPosition);
            }
        }
        mRefTag = TextUtils.isEmpty(mRefTag) ? "unk" : mRefTag;
    }
}
