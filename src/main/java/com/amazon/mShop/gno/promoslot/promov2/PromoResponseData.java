/*
 * Gson model of the promo response. The root "campaigns" object holds a "mainmenu" list of
 * campaigns, and each campaign has a "promoData" entry with the image URL, accessibility string,
 * ref marker, landing URL, height and two border flags. Gson fills the fields by reflection, and
 * only getters are exposed.
 */
package com.amazon.mShop.gno.promoslot.promov2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An immutable class representing the data in the promo-slot json response.
 */
public class PromoResponseData {

    /**
     * This is a non-static inner class that differs from
     * com.amazon.mShop.gno.promoslot.PromoSlotData, though both map "imageUrl" and
     * "landingPageUrl".
     */
    public class PromoSlotData {

        @SerializedName("imageUrl")
        private String mImageUrl;

        @SerializedName("a11string")
        private String mA11string;

        @SerializedName("refmarker")
        private String mRefmarker;

        @SerializedName("landingPageUrl")
        private String mLandingPageUrl;

        /**
         * Primitive fields default to 0 or false when the JSON key is missing.
         */
        @SerializedName("height")
        private int mHeight;

        @SerializedName("showUpperBorder")
        private boolean mShowUpperBorder;

        @SerializedName("showLowerBorder")
        private boolean mShowLowerBorder;

        public String getImageUrl() {
            return mImageUrl;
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

        public int getHeight() {
            return mHeight;
        }

        /**
         * Both border getters autobox a primitive, so they never return null.
         */
        public Boolean getShowUpperBorder() {
            return mShowUpperBorder;
        }

        public Boolean getShowLowerBorder() {
            return mShowLowerBorder;
        }
    }

    public static class PromoSlotCampaign {
        @SerializedName("promoData")
        private PromoSlotData promoSlotData;

        public PromoSlotData getPromoSlotData() {
            return promoSlotData;
        }
    }

    /**
     * Gson leaves the list null when "mainmenu" is missing from the response.
     */
    public static class PromoSlotCampaigns {

        @SerializedName("mainmenu")
        private ArrayList<PromoSlotCampaign> mainMenuCampaignList;


        public ArrayList<PromoSlotCampaign> getMainMenuCampaignList() {
            return mainMenuCampaignList;
        }
    }

    @SerializedName("campaigns")
    private PromoSlotCampaigns promoSlotCampaigns;

    public PromoSlotCampaigns getPromoSlotCampaigns() {
        return promoSlotCampaigns;
    }

}
