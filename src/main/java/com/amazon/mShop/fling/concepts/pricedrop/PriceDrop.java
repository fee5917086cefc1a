/*
 * Value object for one item's price drop: its asin, the price at add kept as text, a whole-number
 * drop percentage and a flag saying whether to notify the user. PriceDropDataSource finds entries
 * by asin, and TrayItemPriceDrop reads the notify flag to decide whether to badge an image.
 * Equality and hashing both use all four fields, so equal objects hash alike.
 */
package com.amazon.mShop.fling.concepts.pricedrop;

/**
 * Contains price drop information for an item.
 */
public class PriceDrop {
    /**
     * ASIN of the item.
     */
    private String asin;
    /**
     * Last price seen while price tracking item.
     */
    private String priceAtAdd;
    /**
     * Percentage off price drop.
     */
    private int priceDropPercentage;
    /**
     * Flag to notify user about a price drop.
     */
    private boolean notifyPriceDrop;

    @Override
    public String toString() {
        return "PriceDrop(asin="+ getAsin()+", priceAtAdd=" + getPriceAtAdd()+", priceDropPercentage=" + getPriceDropPercentage()+", notifyPriceDrop=" + isNotifyPriceDrop()+ ")";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PriceDrop)) {
            return false;
        }
        PriceDrop other = (PriceDrop) o;
        // Asking the other object's canEqual keeps equality symmetric if a subclass narrows
        // canEqual.
        if (!other.canEqual(this)) {
            return false;
        }

        String thisAsin = getAsin();
        String otherAsin = other.getAsin();
        if (thisAsin == null ? otherAsin != null: !thisAsin.equals(otherAsin)) {
            return false;
        }

        String thisPriceAtAdd = getPriceAtAdd();
        String otherPriceAtAdd = other.getPriceAtAdd();
        // Prices compare as strings, so "10.00" and "10.0" are not equal.
        if (thisPriceAtAdd == null ? otherPriceAtAdd != null: !thisPriceAtAdd.equals(otherPriceAtAdd)) {
            return false;
        }
        if (getPriceDropPercentage() != other.getPriceDropPercentage()) {
            return false;
        }
        if (isNotifyPriceDrop() != other.isNotifyPriceDrop()) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof PriceDrop;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;

        String SasinValue = getAsin();
        // Each null string adds 43 in place of its hash.
        result = result * PRIME + (SasinValue == null ? 43 : SasinValue.hashCode());
        String SpriceAtAddValue = getPriceAtAdd();
        result = result * PRIME + (SpriceAtAddValue == null ? 43 : SpriceAtAddValue.hashCode());
        // With both strings null, percentage 0 and notify false, the steps give 102, 6061, 357599
        // and finally 21098438.
        result = result * PRIME + getPriceDropPercentage();
        result = result * PRIME + (isNotifyPriceDrop() ? 79 : 97);

        return result;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public void setNotifyPriceDrop(boolean notifyPriceDrop) {
        this.notifyPriceDrop = notifyPriceDrop;
    }

    public void setPriceAtAdd(String priceAtAdd) {
        this.priceAtAdd = priceAtAdd;
    }

    public void setPriceDropPercentage(int priceDropPercentage) {
        this.priceDropPercentage = priceDropPercentage;
    }

    public String getAsin() {
        return asin;
    }

    public String getPriceAtAdd() {
        return priceAtAdd;
    }

    public int getPriceDropPercentage() {
        return priceDropPercentage;
    }

    public boolean isNotifyPriceDrop() {
        return notifyPriceDrop;
    }
}
