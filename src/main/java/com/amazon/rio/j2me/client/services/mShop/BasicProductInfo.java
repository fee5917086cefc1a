/*
 * Holds the basic details of one product as public fields, so any code can read or write them
 * directly. The getters and setters cover only some fields and do nothing beyond returning or
 * storing the value. Prices such as listPrice and tradeInPrice are kept as strings, not numbers.
 */
package com.amazon.rio.j2me.client.services.mShop;

public class BasicProductInfo {
    public String asin;
    public String title;
    public String shortDescription;
    public String byLine;
    public String productGroupId;
    public String bindingSymbol;
    public String imageUrl;
    /**
     * This is a primitive int, so it reads as 0 when never set, unlike the boxed Integer and
     * Boolean fields, which stay null.
     */
    public int availabilityCondition;
    public String listPrice;
    public String variationParentAsin;
    public String variationPriceRange;
    public Boolean defaultParent;
    /**
     * The two offer summaries are separate objects, and each stays null until something assigns
     * it.
     */
    public OffersSummary usedAndNewSummary;
    public OffersSummary newSummary;
    public int imagesCount;
    public Integer averageOverallRating;
    public int customerReviewsCount;
    public Boolean blackCurtain;
    public String tradeInPrice;

    public String getAsin() {
        return asin;
    }

    public void setAsin(final String value) {
        this.asin = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String value) {
        this.title = value;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getByLine() {
        return byLine;
    }

    public void setByLine(final String value) {
        this.byLine = value;
    }

    public String getProductGroupId() {
        return productGroupId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(final String value) {
        this.imageUrl = value;
    }

    public int getAvailabilityCondition() {
        return availabilityCondition;
    }

    public Integer getAverageOverallRating() {
        return averageOverallRating;
    }

    public int getCustomerReviewsCount() {
        return customerReviewsCount;
    }

    public Boolean getBlackCurtain() {
        return blackCurtain;
    }

    public void setListPrice(final String value) {
        this.listPrice = value;
    }
}
