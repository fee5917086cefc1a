/*
 * Holds the data for one LinkTree menu entry as Gson deserializes it, with each field bound to its
 * JSON key through SerializedName. Values are exposed only through getters and are never set after
 * parsing. The impression getter merges two separate JSON flags into one result.
 */
package com.amazon.mShop.gno.linktree;

import com.google.gson.annotations.SerializedName;

public class LinkTreeDataNode {

    @SerializedName("id")
    private String mId;

    @SerializedName("text")
    private String mLabel;

    @SerializedName("subtext")
    private String mSubtext;

    /**
     * If the JSON omits this key, Gson keeps this initializer because the class has an implicit
     * no-arg constructor, so the type defaults to STANDARD.
     */
    @SerializedName("itemType")
    private ItemType mItemType = ItemType.STANDARD;

    @SerializedName("refMarker")
    private String mRefMarker;

    @SerializedName("uri")
    private String mUri;

    @SerializedName("logImpression")
    private Boolean mLogImpression;

    /**
     * A second impression flag; getLogImpression counts the entry as logged when either this flag
     * or the first one is true.
     */
    @SerializedName("logImpression_2")
    private Boolean mLogImpression2;

    /**
     * An entry without a visibility key defaults to HIDDEN, so it stays hidden unless the JSON
     * says otherwise.
     */
    @SerializedName("visibility")
    private Visibility mVisibility = Visibility.HIDDEN;

    @SerializedName("a11yLabel")
    private String mAccessibilityLabel;

    /**
     * Kept as an unparsed JSON string and decoded later into a class that the menu provider picks
     * for the item type.
     */
    @SerializedName("customData")
    private String mCustomData;

    public String getAccessibilityLabel() {
        return mAccessibilityLabel;
    }

    public String getId() {
        return mId;
    }

    public ItemType getItemType() {
        return mItemType;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getSubtext() {
        return mSubtext;
    }

    public Visibility getVisibility() {
        return mVisibility;
    }

    public String getRefMarker() {
        return mRefMarker;
    }

    public String getUri() {
        return mUri;
    }

    public String getCustomData() {
        return mCustomData;
    }

    /**
     * Returns true when either flag is Boolean.TRUE; null or false in both gives false. It never
     * returns null despite the boxed type, so for example null plus true gives true.
     */
    public Boolean getLogImpression() {
        return Boolean.TRUE.equals(mLogImpression) || Boolean.TRUE.equals(mLogImpression2);
    }

    @Override
    public String toString() {
        // Leaves out refMarker, uri, customData and both impression flags.
        return "{ id: " + mId + ", itemType: " + mItemType + ", label: " + mLabel + ", subtext: " + mSubtext + ", visibility: " + mVisibility + ", accessibilityLabel: " + mAccessibilityLabel + " }";
    }

    /**
     * JSON strings map to constants through SerializedName; for example, "sbd" becomes
     * SHOP_BY_DEPARTMENT and "promo2" becomes PROMO_SLOT_2.
     */
    public static enum ItemType {
        @SerializedName("standard")
        STANDARD, @SerializedName("primary")
        PRIMARY, @SerializedName("separator")
        SEPARATOR, @SerializedName("sbd")
        SHOP_BY_DEPARTMENT, @SerializedName("promo")
        PROMO_SLOT,
        @SerializedName("promo2")
        PROMO_SLOT_2,
        @SerializedName("sectionHeader")
        SECTION_HEADER;
    }

    /**
     * Visibility arrives as a code from "0" to "4"; for example, "2" becomes WHEN_SIGNED_IN.
     */
    public static enum Visibility {
        @SerializedName("0")
        HIDDEN, @SerializedName("1")
        WHEN_SIGNED_OUT, @SerializedName("2")
        WHEN_SIGNED_IN, @SerializedName("3")
        WHEN_PRIME, @SerializedName("4")
        ALWAYS;
    }
}
