/*
 * Gson-mapped promo slot settings: landing page URL, image URL and an optional border flag.
 */
package com.amazon.mShop.gno.promoslot;

import com.google.gson.annotations.SerializedName;

public class PromoSlotData {
    @SerializedName("landingPageUrl")
    private String mLandingPageUrl;

    @SerializedName("imageUrl")
    private String mImageUrl;

    @SerializedName("border")
    private Boolean mHasBorder;

    public String getLandingPageUrl() {
        return mLandingPageUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * The flag is a boxed Boolean so a missing "border" key stays null, and null reads as false.
     */
    public boolean hasBorders() {
        return (mHasBorder != null) ? mHasBorder.booleanValue() : false;
    }
}
