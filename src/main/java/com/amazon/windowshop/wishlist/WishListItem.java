/*
 * Presents a wish list ListItem as a Product: offer and product come straight from mItem, which
 * must be set first, and the click-stream origin is always the wish list. mListId records which
 * list the item was loaded from.
 */
package com.amazon.windowshop.wishlist;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.item.Product;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.ListItem;

/**
 * The decorated wish list item.
 */
public final class WishListItem implements Product {
    // mItem is being decorated in this class.
    public ListItem mItem;
    public String mListId;

    @Override
    public BasicOfferListing getBasicOffer() {
        return mItem.getBasicOffer();
    }

    @Override
    public BasicProductInfo getBasicProduct() {
        return mItem.getBasicProduct();
    }

    @Override
    public ClickStreamTag getClickStreamTag() {
        return ClickStreamTag.ORIGIN_WISHLIST;
    }
}
