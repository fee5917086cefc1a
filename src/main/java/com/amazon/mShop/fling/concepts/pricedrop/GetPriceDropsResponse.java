/*
 * Holds a price drop response: a flag for showing the price drop menu option and the list of
 * per-item price drops, filled by Gson when PriceDropDataSource parses the endpoint's JSON.
 * Equality and hashing both cover the flag and the list, so equal responses hash alike.
 */
package com.amazon.mShop.fling.concepts.pricedrop;

import java.util.List;

/**
 * Container for the response from getting price drops for a list.
 */
public class GetPriceDropsResponse {
    /*
     * Indicates to show the price drop menu option in the wishlist UI.
     */
    boolean showPriceDropMenuOption;
    /*
     * List of price drop information for items in a list.
     */
    List<PriceDrop> priceDrops;

    @Override
    public String toString() {
        return "GetPriceDropsResponse(showPriceDropMenuOption="+ isShowPriceDropMenuOption()+", priceDrops=" + getPriceDrops()+")";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetPriceDropsResponse)) {
            return false;
        }
        GetPriceDropsResponse other = (GetPriceDropsResponse) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) {
            return false;
        }
        if (isShowPriceDropMenuOption() != other.isShowPriceDropMenuOption()) {
            return false;
        }

        List<PriceDrop> thisPriceDrops = getPriceDrops();
        List<PriceDrop> otherPriceDrops = other.getPriceDrops();
        // Two null lists count as equal; otherwise the list's own equals compares each PriceDrop
        // in order.
        if (thisPriceDrops == null ? otherPriceDrops != null : !thisPriceDrops.equals(otherPriceDrops)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual( Object other) {
        return other instanceof GetPriceDropsResponse;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // True adds 79, false 97, a null list 43; a true flag with a null list gives
        // (1*59+79)*59+43 = 8185.
        result = result * PRIME + (isShowPriceDropMenuOption() ? 79 : 97);

        List<PriceDrop> priceDropList = getPriceDrops();
        result = result * PRIME + (priceDropList == null ? 43 : priceDropList.hashCode());
        return result;
    }

    public void setPriceDrops(List<PriceDrop> priceDrops) {
        this.priceDrops = priceDrops;
    }

    public void setShowPriceDropMenuOption(boolean showPriceDropMenuOption) {
        this.showPriceDropMenuOption = showPriceDropMenuOption;
    }

    public boolean isShowPriceDropMenuOption() {
        return showPriceDropMenuOption;
    }

    public List<PriceDrop> getPriceDrops() {
        return priceDrops;
    }
}
