/*
 * Holds, with no setters, one smart-card request: the asin, plus the Sippable and Item that
 * SmartCardFetcher fills with the returned card. Every constructor goes through init, and toString
 * renders the asin and version as a query-string fragment.
 */
package com.amazon.windowshop.sipflow;

import com.amazon.windowshop.grid.model.item.Item;

public class SmartCardRequest {
    private static final String TAG = SmartCardRequest.class.getSimpleName();

    private int mVersion;
    private String mAsin;
    private Sippable mSippableItem;
    private Item mItem;

    public SmartCardRequest(final Sippable sippable, final String asin, final Item item) {
        init(sippable, asin, item, 1);
    }

    public SmartCardRequest(final Sippable sippable, final String asin) {
        init(sippable, asin, null, 1);
    }

    /**
     * Leaves both sippable and item null, so a request built here can't go through
     * SmartCardFetcher's hookup step.
     */
    public SmartCardRequest(final String asin) {
        init(null, asin, null, 1);
    }

    private void init(final Sippable sippable, final String asin, final Item item, int version) {
        mSippableItem = sippable;
        mAsin = asin;
        mItem = item;
        mVersion = 1;
    }

    public final Sippable getSippableItem() {
        return mSippableItem;
    }

    public final String getAsin() {
        return mAsin;
    }

    public final Item getItem() {
        return mItem;
    }

    /**
     * For example, asin "abc" gives "asin=abc&version=1", and a null asin prints as "asin=null".
     */
    public String toString() {
        return "asin=" + mAsin + "&version=" + mVersion;
    }
}
