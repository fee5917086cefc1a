/*
 * Public-field record of one home item, with no accessors: asin, product and offer info,
 * remembersId, image URL, description, link and clickStreamOrigin.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class HomeItem {
    public String asin;
    public BasicProductInfo basicProduct;
    public BasicOfferListing basicOffer;
    public String remembersId;
    public String imageUrl;
    public String itemDescription;
    public String clickStreamOrigin;
    public UniversalLink link;
}
