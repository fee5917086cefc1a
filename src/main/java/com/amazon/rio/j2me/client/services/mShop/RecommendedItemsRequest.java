/*
 * Parameters for fetching recommended items: a context string, a category, paging by startOffset
 * and count, and the largest image dimension wanted; setters exist for all fields but context.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class RecommendedItemsRequest {

    public String context;

    public int count;

    public int maxImageDimension;

    public int startOffset;

    public String category;

    // Sets the maximum image dimension to the given value.
    public final void setMaxImageDimension(int value_) {
        maxImageDimension = value_;
    }

    public final void setCategory(String value_) {
        category = value_;
    }

    public final void setStartOffset(int value_) {
        startOffset = value_;
    }

    public final void setCount(int value_) {
        count = value_;
    }
}
