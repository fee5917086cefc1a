/*
 * Parameters for a deal lookup: deal id, item id, variation and prefetch flags, and maximum image
 * and swatch sizes. Only the deal id and the variation flag have setters.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class DealRequest {
  public String dealId;

  public String asin;

  public Boolean showVariations;

  public Integer maxImageDimension;

  public Integer maxSwatchDimension;

  public Boolean noPrefetchChildren;

    public final void setDealId(final String dealId){
        this.dealId = dealId;
    }

    public final void setShowVariations(final Boolean showVariations){
        this.showVariations = showVariations;
    }
}
