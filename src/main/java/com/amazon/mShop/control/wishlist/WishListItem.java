package com.amazon.mShop.control.wishlist;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.item.Product;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.rio.j2me.client.services.mShop.ListItem;

/**
 * A {@link Product} that represents an item within a user's wish list
 */
public final class WishListItem implements Product {

  /** The {@link ListItem} that this product represents */
  public ListItem mItem;

  /** The List identifier */
  public String mListId;

  @Override
  public ClickStreamTag getClickStreamTag() {
    return ClickStreamTag.ORIGIN_WISHLIST;
  }

  @Override
  public BasicOfferListing getBasicOffer() {
    // mItem must be set before these getters are called. WishListBrowser fills it with non-null
    // product and offer objects.
    return mItem.getBasicOffer();
  }

  @Override
  public BasicProductInfo getBasicProduct() {
    return mItem.getBasicProduct();
  }
}
