/*
 * Carries the parameters of an offer-listings query, which OfferListingsClientRequestReply
 * encodes. sort and productGroupId have no setter, so they are set through their public fields.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class OfferListingsRequest {
  public String asin;
  public int page;
  public int size;
  public String conditionType;
  public String productGroupId;
  public String sort;
  
  public final void setAsin(String value_) {
    this.asin = value_;
  }
  
  public final void setPage(int value_) {
    this.page = value_;
  }
  
  public final void setSize(int value_) {
    this.size = value_;
  }
  
  public final void setConditionType(String value_) {
    this.conditionType = value_;
  }
}
