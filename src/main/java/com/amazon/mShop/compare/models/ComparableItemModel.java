/*
 * Holds one item in a comparison, with nested badge, title, price, shipping and review models.
 * Jackson builds it through the annotated constructor and skips unknown JSON properties. The
 * no-argument constructor and setters let code build or change it by hand. The helper methods read
 * through the nested models and return null, false, 0 or an empty string when a nested model is
 * absent. Review data is turned into a star drawable id and a formatted review count for display.
 */
package com.amazon.mShop.compare.models;

import com.amazon.mShop.compare.CompareUtils;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.NumberFormat;
import java.util.Locale;

import main.compare.R;

/**
 * Represents an item that is comparable to another item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComparableItemModel{
    private String asin;
    private BadgeDataModel badgeData;
    private String imageUrl;
    private TitleModel title;
    private PriceInfoModel priceInfo;
    private boolean priceMapShown;
    private boolean canAddToCart;
    private ShippingInfoModel shippingInfo;
    private ReviewDataModel reviewData;

    /**
     * A property absent from the JSON arrives as null for objects and false for the two booleans.
     */
    @JsonCreator
    public ComparableItemModel(
                @JsonProperty("asin") String asin,
                @JsonProperty("badgeData") BadgeDataModel badgeData,
                @JsonProperty("imageUrl") String imageUrl,
                @JsonProperty("title") TitleModel title,
                @JsonProperty("priceInfo") PriceInfoModel priceInfo,
                @JsonProperty("priceMapShown") boolean priceMapShown,
                @JsonProperty("canAddToCart") boolean canAddToCart,
                @JsonProperty("shippingInfo") ShippingInfoModel shippingInfo,
                @JsonProperty("reviewData") ReviewDataModel reviewData

) {
        this.asin = asin;
        this.badgeData = badgeData;
        this.imageUrl = imageUrl;
        this.title = title;
        this.priceInfo = priceInfo;
        this.priceMapShown = priceMapShown;
        this.canAddToCart = canAddToCart;
        this.shippingInfo = shippingInfo;
        this.reviewData = reviewData;
    }

    public ComparableItemModel() {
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

    public ShippingInfoModel getShippingInfo() {
        return shippingInfo;
    }

    public void setShippingInfo(ShippingInfoModel shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    public ReviewDataModel getReviewData() {
        return reviewData;
    }

    public void setReviewData(ReviewDataModel reviewData) {
        this.reviewData = reviewData;
    }

    // Helper methods.

    public String getTitleText() {
        // Null when there is no title model, as well as when the model's own title is null.
        return title != null ? title.getTitle() : null;
    }

    public String getBuyingPrice() {
        // Buying price and regular price both come from priceInfo and are null without it.
        return priceInfo != null ? priceInfo.getPrice() : null;
    }

    public String getRegularPrice() {
        return priceInfo != null ? priceInfo.getRegularPrice() : null;
    }

    public boolean isBestSeller() {
        // Constant-first equals makes a null rank type give false rather than throw.
        return badgeData != null && CompareUtils.BADGE_TYPE_BEST_SELLER.equals(badgeData.getRankType());
    }

    public boolean isPrimeEligible() {
        // Items with no shipping info count as not Prime-eligible.
        return shippingInfo != null ? shippingInfo.isPrimeEligible() : false;
    }

    /**
     * Maps whole stars 1 to 5 plus the half-star flag to a drawable; for example, 3 stars with a
     * half star returns stars_3_5. At 5 stars the half flag is ignored.
     */
    public int getRatingStarsResId() {
        if (reviewData != null) {
            reviewData.getStars();
            boolean hasHalfStar = reviewData.isHasHalfStar();
            int intStars = reviewData.getStars();
            if (intStars == 1) {
                return hasHalfStar ? R.drawable.stars_1_5 : R.drawable.stars_1;
            } else if (intStars == 2) {
                return hasHalfStar ? R.drawable.stars_2_5 : R.drawable.stars_2;
            } else if (intStars == 3) {
                return hasHalfStar ? R.drawable.stars_3_5 : R.drawable.stars_3;
            } else if (intStars == 4) {
                return hasHalfStar ? R.drawable.stars_4_5 : R.drawable.stars_4;
            } else if (intStars == 5) {
                return R.drawable.stars_5;
            }
        }
        // Reached for missing review data or any star count outside 1 to 5, such as 0; 0 is not a
        // valid resource id.
        return 0;
    }

    public String getNumReviewsAsString() {
        String numReviews = "";
        // A count of zero or less yields the empty string, so no parentheses are shown.
        if (reviewData != null && reviewData.getNumReviews() > 0) {
            // Groups digits with US separators whatever the device locale, so 12345 becomes
            // "(12,345)".
            numReviews = String.format("(%s)", NumberFormat.getNumberInstance(Locale.US).format(reviewData.getNumReviews()));
        }
        return numReviews;
    }

    /**
     * badgeData is left out; each absent nested model prints as "null".
     */
    @Override
    public String toString() {
        return String.format("{asin=%s imageUrl=%s " +
                "title=%s priceInfo=%s " +
                "priceMapShown=%b canAddToCart=%b " +
                "shippingInfo=%s reviewData=%s}",
                asin, imageUrl, title == null ? "null" :title.toString(),
                priceInfo == null ? "null" : priceInfo.toString(),
                priceMapShown, canAddToCart,
                shippingInfo == null ? "null" : shippingInfo.toString(),
                reviewData == null ? "null" : reviewData.toString());
    }

}
