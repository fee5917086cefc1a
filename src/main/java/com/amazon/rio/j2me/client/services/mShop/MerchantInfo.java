/*
 * Public fields describing a seller. isAmazon is a boxed Boolean, so it can be null as well as
 * true or false.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class MerchantInfo {
    public String merchantName;
    public String merchantId;
    public String logo;
    public String sellerDetailsPageUrl;
    public Boolean isAmazon;

    public String getMerchantName() {
        return merchantName;
    }

    public String getSellerDetailsPageUrl() {
        return sellerDetailsPageUrl;
    }

    public Boolean getIsAmazon() {
        return isAmazon;
    }
}
