/*
 * Gson and Java-serializable model of one card, whose fields are filled from the JSON keys named
 * by each SerializedName and read back through getters. toString writes the object back to JSON
 * with nulls kept. equals and hashCode decide identity from the image URL, landing page URL and
 * card order, and equals also checks the template type. The weblab object is transient, so neither
 * Java serialization nor Gson's default settings write or read it.
 */
package com.amazon.mShop.wonderland.model;

import com.amazon.mShop.amabot.ClickStreamMetaData;
import com.amazon.weblab.mobile.IMobileWeblab;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A single Wonderland card.
 */
public class WonderlandData implements Serializable {

    @SerializedName("clickStreamMetaData")
    private ClickStreamMetaData mClickStreamMetaData;

    @SerializedName("cardTitle")
    private String mCardTitle;

    @SerializedName("cardType")
    private String mCardType;

    @SerializedName("a11String")
    private String mA11yString;

    @SerializedName("imageUrl")
    private String mImageUrl;

    @SerializedName("landingPageUrl")
    private String mLandingPageUrl;

    @SerializedName("backgroundColor")
    private String mBackgroundColor;

    @SerializedName("cardOrder")
    private String mCardOrder;

    @SerializedName("cardId")
    private String mCardId;

    @SerializedName("personalized")
    private String mPersonalized;

    @SerializedName("refmarker")
    private String mRefmarker;

    @SerializedName("templateType")
    private String mTemplateType;

    @SerializedName("weblabTreatment")
    private String mWeblabTreatment;

    //Transient field. Do not serialize
    private transient IMobileWeblab mMobileWeblab;

    @SerializedName("weblab")
    private String mWeblab;

    public ClickStreamMetaData getClickStreamMetaData() {
        return mClickStreamMetaData;
    }

    public String getCardTitle() {
        return mCardTitle;
    }

    public String getCardType() {
        return mCardType;
    }

    public String getA11yString() {
        return mA11yString;
    }

    public String getLandingPageUrl() {
        return mLandingPageUrl;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getCardOrder() {
        return mCardOrder;
    }

    public String getCardId() {
        return mCardId;
    }

    public String getRefmarker() {
        return mRefmarker;
    }

    public String getTemplateType() {
        return mTemplateType;
    }

    public String getWeblabTreatment() {
        return mWeblabTreatment;
    }

    public IMobileWeblab getMobileWeblab() {
        return mMobileWeblab;
    }

    @Override
    public String toString() {
        // serializeNulls makes a null field appear as its key with a null value instead of being
        // dropped; a new Gson instance is built on every call.
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.toJson(this);
    }

    @Override
    /*
     * Two WonderlandData objects are equal if and only if their
     * image_Url, landing_page_url, card_order and template_type are respectively equal.
     *
     * @param other WonderlandData
     */
    public boolean equals(final Object other) {
        // The instanceof test also returns false for null, so no separate null check is needed
        // before the cast below.
        if (!(other instanceof WonderlandData)) {
            return false;
        }
        if (other == this) {
            return true;
        }

        final WonderlandData otherWonderlandData = (WonderlandData) other;
        // EqualsBuilder treats two null values as equal, so cards missing the same fields still
        // match; other fields, such as title and id, play no part.
        return new EqualsBuilder()
            .append(this.getImageUrl(), otherWonderlandData.getImageUrl())
            .append(this.getLandingPageUrl(), otherWonderlandData.getLandingPageUrl())
            .append(this.getCardOrder(), otherWonderlandData.getCardOrder())
            .append(this.getTemplateType(), otherWonderlandData.getTemplateType())
            .isEquals();
    }

    /**
     * Uses three of the four fields that equals compares, which still keeps equal objects hashing
     * alike; cards differing only in template type share a hash but stay unequal.
     */
    @Override
    public int hashCode() {
        // non-zero, odd seed and multiplier
        return new HashCodeBuilder(17, 31).
                append(this.getImageUrl()).
                append(this.getLandingPageUrl()).
                append(this.getCardOrder()).
                toHashCode();
    }
}
