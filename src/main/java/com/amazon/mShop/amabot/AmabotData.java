package com.amazon.mShop.amabot;

import com.amazon.mShop.menu.rdc.model.Item;
import com.amazon.mShop.menu.rdc.model.RawData;

/**
 * What an Amabot slot showed: the slot item's id and the image that was displayed.
 */
public class AmabotData {

    private final String mItemId;
    private final String mImageUrl;

    public AmabotData(final String itemId, final String imageUrl) {
        mItemId = itemId;
        mImageUrl = imageUrl;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Creates an instance from a slot item's raw data.
     */
    public static AmabotData fromRawData(final RawData rawData) {
        final Item item = new Item(rawData);
        return new AmabotData(item.getItemId(), item.getImageUrl());
    }
}
