/*
 * Holds a compared item with the same Jackson binding as ComparableItemModel, including the
 * annotated constructor and skipped unknown properties. The fields and helpers the two classes
 * share behave the same way. Since no shipping or review models are held, there are no Prime,
 * rating or review-count helpers.
 */
package com.amazon.mShop.compare.models;

import com.amazon.mShop.compare.CompareUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Version of ComparableItemModel that does not include reviews or shipping information.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComparedItemModel {
    private String asin;
    private BadgeDataModel badgeData;
    private String imageUrl;
    private TitleModel title;
    private PriceInfoModel priceInfo;
    private boolean priceMapShown;
    private boolean canAddToCart;

    /**
     * Absent JSON properties become null, and the two booleans become false.
     */
    @JsonCreator
    public ComparedItemModel(
            @JsonProperty("asin") String asin,
            @JsonProperty("badgeData") BadgeDataModel badgeData,
            @JsonProperty("imageUrl") String imageUrl,
            @JsonProperty("title") TitleModel title,
            @JsonProperty("priceInfo") PriceInfoModel priceInfo,
            @JsonProperty("priceMapShown") boolean priceMapShown,
            @JsonProperty("canAddToCart") boolean canAddToCart

) {
        this.asin = asin;
        this.badgeData = badgeData;
        this.imageUrl = imageUrl;
        this.title = title;
        this.priceInfo = priceInfo;
        this.priceMapShown = priceMapShown;
        this.canAddToCart = canAddToCart;
    }

    public ComparedItemModel() {
    }

    // Setters & getters.

    public String getAsin() {
        return asin;
    }

    public void setAsin(String asin) {
        this.asin = asin;
    }

    public BadgeDataModel getBadgeData() {
        return badgeData;
    }

    public void setBadgeData(BadgeDataModel badgeData) {
        this.badgeData = badgeData;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public TitleModel getTitle() {
        return title;
    }

    public void setTitle(TitleModel title) {
        this.title = title;
    }

    public PriceInfoModel getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfoModel priceInfo) {
        this.priceInfo = priceInfo;
    }

    public boolean isPriceMapShown() {
        return priceMapShown;
    }

    public void setPriceMapShown(boolean priceMapShown) {
        this.priceMapShown = priceMapShown;
    }

    public boolean isCanAddToCart() {
        return canAddToCart;
    }

    public void setCanAddToCart(boolean canAddToCart) {
        this.canAddToCart = canAddToCart;
    }


    // Helper methods.

    public String getTitleText() {
        // Null when the title model is missing.
        return title != null ? title.getTitle() : null;
    }

    public String getBuyingPrice() {
        // Both price helpers read priceInfo and return null when it is absent.
        return priceInfo != null ? priceInfo.getPrice() : null;
    }

    public String getRegularPrice() {
        return priceInfo != null ? priceInfo.getRegularPrice() : null;
    }

    public boolean isBestSeller() {
        // False with no badge or with a null rank type; otherwise true only on an exact match with
        // CompareUtils.BADGE_TYPE_BEST_SELLER.
        return badgeData != null && CompareUtils.BADGE_TYPE_BEST_SELLER.equals(badgeData.getRankType());
    }

    @Override
    public String toString() {
        // badgeData is omitted, and a missing title or priceInfo prints as "null".
        return String.format("{asin=%s imageUrl=%s " +
                        "title=%s priceInfo=%s " +
                        "priceMapShown=%b canAddToCart=%b}",
                asin, imageUrl, title == null ? "null" :title.toString(),
                priceInfo != null ? priceInfo.toString() : "null",
                priceMapShown, canAddToCart);
    }

}
