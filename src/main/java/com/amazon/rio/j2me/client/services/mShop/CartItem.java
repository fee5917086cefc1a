/*
 * Describes one line of a cart as public fields, including price, quantity, merchant and badge
 * details, with getters for most of them. Price, points and shippingCharge are strings rather than
 * numbers. The boxed fields can be null, while the primitives default to 0 or false.
 */
package com.amazon.rio.j2me.client.services.mShop;

import java.util.List;

public class CartItem {
    public String itemId;
    public String offerId;
    public String asin;
    public String title;
    public String shortDescription;
    public String price;
    public int quantity;
    public List<String> messages;
    public boolean isSavedItem;
    public boolean isQuantityEditable;
    public String points;
    /**
     * Boxed, so it stays null when no value was set; getMsToExpiry returns it unchanged.
     */
    public Integer msToExpiry;
    public String imageUrl;
    public String byLine;
    public String shippingCharge;
    public Boolean deprecatedEligibleForPrimeShipping;
    public Boolean eligibleForSuperSaverShipping;
    public String binding;
    public MerchantInfo merchantInfo;
    public Badge badge;
    public Boolean isMinimumThresholdRequired;

    public String getAsin() {
        return asin;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Returns the primitive flag, so an item that was never marked reads as false.
     */
    public boolean getIsSavedItem() {
        return isSavedItem;
    }

    public String getPoints() {
        return points;
    }

    public Integer getMsToExpiry() {
        return msToExpiry;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getByLine() {
        return byLine;
    }

    public String getShippingCharge() {
        return shippingCharge;
    }

    public Boolean getEligibleForSuperSaverShipping() {
        return eligibleForSuperSaverShipping;
    }

    public String getBinding() {
        return binding;
    }

    public MerchantInfo getMerchantInfo() {
        return merchantInfo;
    }

    public Badge getBadge() {
        return badge;
    }

    public Boolean getIsMinimumThresholdRequired() {
        return isMinimumThresholdRequired;
    }
}
