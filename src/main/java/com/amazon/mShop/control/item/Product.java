package com.amazon.mShop.control.item;

import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;

/**
 * A product that the user reached through some step (search, wish list, ...): its basic product
 * info and offer.
 */
public interface Product extends ClickStreamStep {

    BasicOfferListing getBasicOffer();

    BasicProductInfo getBasicProduct();
}
