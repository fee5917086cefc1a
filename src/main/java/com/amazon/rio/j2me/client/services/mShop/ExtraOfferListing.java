/*
 * Holds one offer's merchant rating figures, comments, shipping text and sns price strings as
 * public fields, with plain getters for four of them.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class ExtraOfferListing {
    /**
     * Ratings and counts are boxed Integers, so an unset one stays null and the getters return
     * null rather than zero.
     */
    public Integer merchantRating;
    public String merchantRatingMessage;
    public Integer merchantRatingCount;
    public Integer merchantRatingPercentPositive;
    public String comments;
    public String shippingMessage;
    public String shippingCharge;
    public String snsDiscountPercent;
    public String snsSignUpPrice;
    public String snsDiscountedPricePerUnit;

    public Integer getMerchantRatingCount() {
        return merchantRatingCount;
    }

    public Integer getMerchantRatingPercentPositive() {
        return merchantRatingPercentPositive;
    }

    public String getComments() {
        return comments;
    }

    public String getShippingCharge() {
        return shippingCharge;
    }
}
