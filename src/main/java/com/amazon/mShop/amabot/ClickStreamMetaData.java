/*
 * Holds the five identifiers of a promo click, set only in the constructor, and renders them as
 * JSON. fromRawData fills them from raw menu data by way of a PromoSlotItem, and toString
 * serializes them with Gson. The SerializedName keys replace the m-prefixed field names in that
 * JSON.
 */
package com.amazon.mShop.amabot;

import com.amazon.mShop.menu.rdc.model.PromoSlotItem;
import com.amazon.mShop.menu.rdc.model.RawData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class ClickStreamMetaData {

    @SerializedName("contentId")
    private String mContentId;
    @SerializedName("creativeId")
    private String mCreativeId;
    @SerializedName("placementId")
    private String mPlacementId;
    @SerializedName("refTag")
    private String mRefTag;
    @SerializedName("selectorId")
    private String mSelectorId;

    /**
     * Constructs a click stream object
     */
    public ClickStreamMetaData(final String contentId, final String creativeId,
            final String placementId, final String refTag, final String selectorId) {

        mContentId = contentId;
        mCreativeId = creativeId;
        mPlacementId = placementId;
        mRefTag = refTag;
        mSelectorId = selectorId;
    }

    /**
     * Returns the content id
     */
    public String getContentId() {

        return mContentId;
    }

    /**
     * Returns the creative id
     */
    public String getCreativeId() {

        return mCreativeId;
    }

    /**
     * Returns the placement id
     */
    public String getPlacementId() {

        return mPlacementId;
    }

    /**
     * Returns the ref tag
     */
    public String getRefTag() {

        return mRefTag;
    }

    /**
     * Returns the selector id
     */
    public String getSelectorId() {

        return mSelectorId;
    }

    /**
     * Creates an instance of ClickStreamMetaData from raw data via a PromoSlotItem
     */
    public static ClickStreamMetaData fromRawData(final RawData rawData) {
        // PromoSlotItem does the parsing; this method only copies its five getters, so their order
        // must match the constructor's parameter order.
        PromoSlotItem promoSlotItem = new PromoSlotItem(rawData);

        return new ClickStreamMetaData(promoSlotItem.getContentId(), promoSlotItem.getCreativeId(),
                promoSlotItem.getPlacementId(), promoSlotItem.getRefTag(), promoSlotItem.getSelectorId());
    }

    @Override
    public String toString() {

        // serializeNulls keeps unset ids as explicit entries, so a null ref tag yields
        // "refTag":null instead of a missing key, and the JSON always has all five keys; a new
        // Gson is built on each call.
        Gson gson = new GsonBuilder().serializeNulls().create();

        return gson.toJson(this);
    }
}
