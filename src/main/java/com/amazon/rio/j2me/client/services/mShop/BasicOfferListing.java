/*
 * Holds one offer for an item: its seller, condition, price, shipping, availability and badge. The
 * fields are public, and several also have getters, so both routes read the same value. setPrice
 * is the only setter.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class BasicOfferListing {
    public String offerId;
    public MerchantInfo merchantInfo;
    public String condition;
    public String conditionType;
    public String price;
    public String priceMessage;
    /**
     * The boolean fields are primitives and read false unless set, while percentSavings, an
     * Integer, can be null.
     */
    public boolean priceViolatesMap;
    public String priceSavings;
    public Integer percentSavings;
    public boolean giftWrapAvailable;
    public boolean eligibleForSuperSaverShipping;
    public boolean deprecatedEligibleForPrimeShipping;
    /**
     * A plain int, so it reads 0 when the decoded offer left it unset.
     */
    public int availabilityCondition;
    /**
     * Typed as a list of HyperText, so elements need no cast when read through
     * getAvailabilityMessages.
     */
    public List<HyperText> availabilityMessages;
    public ShippingOffer shippingOffer;
    public SpecialOffer specialOffer;
    public String fulfilledBy;
    public String points;
    public PricePerUnit pricePerUnit;
    public BadgeInfo badgeInfo;

    public String getOfferId() {
        return offerId;
    }

    public MerchantInfo getMerchantInfo() {
        return merchantInfo;
    }

    public String getCondition() {
        return condition;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(final String value) {
        this.price = value;
    }

    public boolean getPriceViolatesMap() {
        return priceViolatesMap;
    }

    public boolean getEligibleForSuperSaverShipping() {
        return eligibleForSuperSaverShipping;
    }

    public int getAvailabilityCondition() {
        return availabilityCondition;
    }

    public List<HyperText> getAvailabilityMessages() {
        return availabilityMessages;
    }

    public SpecialOffer getSpecialOffer() {
        return specialOffer;
    }

    public BadgeInfo getBadgeInfo() {
        return badgeInfo;
    }
}
