/*
 * Holds one product variation: its asin, a raw List of variation attributes, offers, a list price,
 * an image count and a basic offer; only asin has a getter.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class VariationProductInfo {
    public String asin;
    public List variationAttributes;
    public OffersSummary offersSummary;
    public String listPrice;
    public int imagesCount;
    public BasicOfferListing basicOffer;

    public String getAsin() {
        return asin;
    }
}
