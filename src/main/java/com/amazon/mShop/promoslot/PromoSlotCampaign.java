package com.amazon.mShop.promoslot;

import com.amazon.mShop.amabot.ClickStreamMetaData;
import com.google.gson.annotations.SerializedName;

/**
 * One campaign of a Content Symphony promo slot response: what the slot shows, and the
 * clickstream data to log for it. Parsed with Gson.
 */
public class PromoSlotCampaign {

    /**
     * The slot's payload. Missing keys read as null strings and false borders.
     */
    public static class PromoSlotData {
        @SerializedName("imageUrl")
        private String mImageUrl;
        @SerializedName("a11string")
        private String mA11string;
        @SerializedName("refmarker")
        private String mRefmarker;
        @SerializedName("landingPageUrl")
        private String mLandingPageUrl;
        @SerializedName("p13nMetricsId")
        private String mP13nMetricsId;
        @SerializedName("showUpperBorder")
        private boolean mShowUpperBorder;
        @SerializedName("showLowerBorder")
        private boolean mShowLowerBorder;

        public String getImageUrl() {
            return mImageUrl;
        }

        /**
         * Replaces the image URL, e.g. with the one adjusted to the screen density.
         */
        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }

        public String getA11string() {
            return mA11string;
        }

        public String getRefmarker() {
            return mRefmarker;
        }

        public String getLandingPageUrl() {
            return mLandingPageUrl;
        }

        public String getP13nMetricsId() {
            return mP13nMetricsId;
        }

        public Boolean getShowUpperBorder() {
            return mShowUpperBorder;
        }

        public Boolean getShowLowerBorder() {
            return mShowLowerBorder;
        }
    }

    @SerializedName("promoData")
    private PromoSlotData mPromoSlotData;
    @SerializedName("clickStreamMetaData")
    private ClickStreamMetaData mClickStreamMetaData;

    public PromoSlotData getPromoSlotData() {
        return mPromoSlotData;
    }

    public ClickStreamMetaData getClickStreamMetaData() {
        return mClickStreamMetaData;
    }
}
