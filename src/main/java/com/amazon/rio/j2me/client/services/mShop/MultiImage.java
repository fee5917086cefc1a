/*
 * Holds two image URLs, standardUrl and hiresUrl; standardUrl has a getter but no setter, so it is
 * assigned through its public field.
 */
package com.amazon.rio.j2me.client.services.mShop;

public final class MultiImage {
  public String standardUrl;
  public String hiresUrl;
  
  public final String getStandardUrl() {
    return this.standardUrl;
  }
  
  public final String getHiresUrl() {
    return this.hiresUrl;
  }
  
  public final void setHiresUrl(String value_) {
    this.hiresUrl = value_;
  }
}
