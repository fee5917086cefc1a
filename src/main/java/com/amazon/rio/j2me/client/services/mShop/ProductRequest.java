/*
 * Holds the parameters of a product call as public fields; primitive fields default to 0 or false,
 * while boxed ones stay null until assigned.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class ProductRequest {
    public String asin;
    public String offerId;
    public int maxImageDimension;
    public int reviewsCount;
    public int offerListingsCount;
    public Integer variationsModelOverride;
    public boolean variationChild;
    public Boolean noPrefetchChildren;
    public Boolean excludeImage;
    public Integer maxSwatchDimension;
    public String clickStreamOrigin;
    public Integer simsCount;
}
