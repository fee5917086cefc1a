/*
 * Holds the product data shown for one grid cell: identity, titles, image URLs, formatted prices,
 * ratings, Prime and add-on flags, messages and an attached smart card. An instance is filled in
 * one of four ways: from an ASIN alone, by copying another item, from a Builder's public fields,
 * or by a subclass writing the protected fields directly through the empty constructor. Callers
 * read values through final getters, and only the ASIN, click stream tag, smart card and pending
 * flag can be changed afterwards. Equality and hashing depend only on the ASIN.
 */
package com.amazon.windowshop.grid.model.item;

import android.graphics.drawable.Drawable;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.windowshop.sipflow.SmartCard;

/**
 * Base class for modeling various types of grid items.
 */
public class Item {
    /**
     * The only field that equals and hashCode look at, so two items with the same ASIN count as
     * the same item whatever their other data.
     */
    protected String mAsin;
    /**
     * The four Prime flags are independent of each other, so an item can carry any combination of
     * them.
     */
    protected boolean mIsEligibleForPrimeShipping;
    protected boolean mIsEligibleForPrimePlusShipping;
    protected boolean mIsEligibleForPrimeFreshShipping;
    protected boolean mIsEligibleForPrimePantryShipping;
    protected boolean mIsAddOnItem;
    protected String mItemTitle;
    protected String mMediumImageURL;
    protected String mLargeImageURL;
    protected String mFormattedPrice;
    protected String mFormattedListPrice;
    protected String mFormattedUsedAndNew;
    protected String mDetailPageUrl;
    protected String mPointValue;
    protected int mReviewCount;
    protected double mAverageOverallRating;
    protected boolean mIsAdult;
    protected String mProductGroupID;
    protected String mGridByLine;
    protected String mDealTitle;
    protected boolean mIsPreorder;
    protected String mAvailabilityMessage;
    protected String mScarcityMessage;
    /**
     * Kept as a CharSequence rather than a String, so it can carry styled text; ParcelableItem
     * writes it with TextUtils, which keeps that styling.
     */
    protected CharSequence mFasttrackMessage;
    protected boolean mPriceViolatesMap;
    protected String mSlotType;
    protected String mSavings;
    protected String mPrePromoPrice;
    protected ClickStreamTag mClickStreamTag;
    protected SmartCard mSmartCard;
    protected String mOfferListingId;
    /**
     * Private and not touched by either copying constructor, so a copied item starts with no
     * drawable.
     */
    private Drawable mImage;
    /**
     * Private and never copied, so a copy always starts with no smart card request pending.
     */
    private boolean mIsSmartCardRequestPending;

    /**
     * Leaves every field at its Java default; subclasses that read their own data, from JSON or a
     * Parcel, start from here.
     */
    protected Item() {
    }

    public Item(String asin) {
        this.mAsin = asin;
    }

    /**
     * Shallow copy: the click stream tag, smart card and fast-track message are the same objects
     * as in the source, so changing one of them is seen by both items. A null source throws
     * NullPointerException.
     */
    public Item(Item sourceItem) {
        this.mAsin = sourceItem.mAsin;
        this.mClickStreamTag = sourceItem.mClickStreamTag;
        this.mFormattedPrice = sourceItem.mFormattedPrice;
        this.mIsEligibleForPrimePantryShipping =
                sourceItem.mIsEligibleForPrimePantryShipping;
        this.mIsEligibleForPrimeFreshShipping =
                sourceItem.mIsEligibleForPrimeFreshShipping;
        this.mIsEligibleForPrimePlusShipping =
                sourceItem.mIsEligibleForPrimePlusShipping;
        this.mIsEligibleForPrimeShipping =
                sourceItem.mIsEligibleForPrimeShipping;
        this.mIsAddOnItem = sourceItem.mIsAddOnItem;
        this.mItemTitle = sourceItem.mItemTitle;
        this.mMediumImageURL = sourceItem.mMediumImageURL;
        this.mLargeImageURL = sourceItem.mLargeImageURL;
        this.mIsAdult = sourceItem.mIsAdult;
        this.mProductGroupID = sourceItem.mProductGroupID;
        this.mReviewCount = sourceItem.mReviewCount;
        this.mAverageOverallRating = sourceItem.mAverageOverallRating;
        this.mGridByLine = sourceItem.mGridByLine;
        this.mDealTitle = sourceItem.mDealTitle;
        this.mIsPreorder = sourceItem.mIsPreorder;
        this.mFasttrackMessage = sourceItem.mFasttrackMessage;
        this.mAvailabilityMessage = sourceItem.mAvailabilityMessage;
        this.mScarcityMessage = sourceItem.mScarcityMessage;
        this.mPriceViolatesMap = sourceItem.mPriceViolatesMap;
        this.mSlotType = sourceItem.mSlotType;
        this.mSavings = sourceItem.mSavings;
        this.mFormattedListPrice = sourceItem.mFormattedListPrice;
        this.mPrePromoPrice = sourceItem.mPrePromoPrice;
        this.mOfferListingId = sourceItem.mOfferListingId;
        this.mDetailPageUrl = sourceItem.mDetailPageUrl;
        this.mFormattedUsedAndNew = sourceItem.mFormattedUsedAndNew;
        this.mPointValue = sourceItem.mPointValue;
        this.mSmartCard = sourceItem.mSmartCard;
    }

    /**
     * Takes the builder's values once, so later edits to the builder do not reach this item.
     * Fields the builder has no slot for (large image URL, deal title, slot type, savings,
     * pre-promo price, offer listing id and click stream tag) stay null.
     */
    public Item(Builder b) {
        this.mAsin = b.asin;
        this.mItemTitle = b.itemTitle;
        this.mGridByLine = b.gridByLine;
        this.mMediumImageURL = b.mediumImageURL;
        this.mFormattedPrice = b.formattedPrice;
        this.mFormattedListPrice = b.formattedListPrice;
        this.mReviewCount = b.reviewCount;
        this.mAverageOverallRating = b.averageOverallRating;
        this.mDetailPageUrl = b.detailPageUrl;
        this.mFormattedUsedAndNew = b.formattedUsedAndNew;
        this.mIsEligibleForPrimePantryShipping =
                b.isEligibleForPrimePantryShipping;
        this.mIsEligibleForPrimeFreshShipping =
                b.isEligibleForPrimeFreshShipping;
        this.mIsEligibleForPrimePlusShipping = b.isEligibleForPrimePlusShipping;
        this.mIsEligibleForPrimeShipping = b.isEligibleForPrimeShipping;
        this.mIsAddOnItem = b.isAddOnItem;
        this.mIsAdult = b.isAdult;
        this.mProductGroupID = b.productGroupID;
        this.mPointValue = b.pointValue;
        this.mIsPreorder = b.isPreorder;
        this.mAvailabilityMessage = b.availabilityMessage;
        this.mScarcityMessage = b.scarcityMessage;
        this.mFasttrackMessage = b.fasttrackMessage;
        this.mPriceViolatesMap = b.priceViolatesMap;
        this.mSmartCard = b.smartCard;
    }

    public final String getAsin() {
        return mAsin;
    }

    public final void setAsin(String asin) {
        this.mAsin = asin;
    }

    public final ClickStreamTag getClickStreamTag() {
        return mClickStreamTag;
    }

    public final void setClickStreamTag(ClickStreamTag clickStreamTag) {
        this.mClickStreamTag = clickStreamTag;
    }

    public final boolean isEligibleForPrimeShipping() {
        return this.mIsEligibleForPrimeShipping;
    }

    public final boolean isEligibleForPrimePlusShipping() {
        return this.mIsEligibleForPrimePlusShipping;
    }

    public final boolean isEligibleForPrimeFreshShipping() {
        return this.mIsEligibleForPrimeFreshShipping;
    }

    public final boolean isEligibleForPrimePantryShipping() {
        return this.mIsEligibleForPrimePantryShipping;
    }

    public final boolean isAddOnItem() {
        return this.mIsAddOnItem;
    }

    public final String getTitle() {
        return mItemTitle;
    }

    /**
     * Returns the medium image URL; the large one is read through getLargeImageURL.
     */
    public final String getItemImageUrl() {
        return mMediumImageURL;
    }

    /**
     * Null stays null. Otherwise the pattern runs on every call: "$ 12.99" becomes "$12.99", while
     * "CDN$ 1 299,00" becomes "CDN$ 1299,00", because the lookbehind protects only the whitespace
     * directly after the prefix.
     */
    public final String getPrice() {
        return mFormattedPrice == null ? null
                // Remove all whitespace except where it directly follows
                // "CDN$" or the rupee sign
                : mFormattedPrice.replaceAll(
                        "(?<!(CDN\\$|\\u20B9))\\s", //$NON-NLS-1$
                        ""); //$NON-NLS-1$
    }

    public final String getGridByLine() {
        return this.mGridByLine;
    }

    public final boolean getIsPreorder() {
        return this.mIsPreorder;
    }

    public final CharSequence getFasttrackMessage() {
        return this.mFasttrackMessage;
    }

    public final String getScarcityMessage() {
        return this.mScarcityMessage;
    }

    public final String getPointValue() {
        return this.mPointValue;
    }

    public final int getReviewCount() {
        return mReviewCount;
    }

    /**
     * In JSON input this flag comes from the "priceBreaksMAP" property.
     */
    public final boolean doesPriceViolateMap() {
        return this.mPriceViolatesMap;
    }

    public final double getAverageOverallRating() {
        return mAverageOverallRating;
    }

    public final String getDealTitle() {
        return mDealTitle;
    }

    public final String getSlotType() {
        return mSlotType;
    }

    public final String getSavings() {
        return mSavings;
    }

    public final String getListPrice() {
        return mFormattedListPrice;
    }

    public final String getPrePromoPrice() {
        return mPrePromoPrice;
    }

    public final String getLargeImageURL() {
        return mLargeImageURL;
    }

    public final String getFormattedUsedAndNew() {
        return this.mFormattedUsedAndNew;
    }

    @Deprecated
    public final void setImage(Drawable image) {
        mImage = image;
    }

    public final String getDetailPageUrl() {
        return this.mDetailPageUrl;
    }

    public final SmartCard getSmartCard() {
        return this.mSmartCard;
    }

    public final void setSmartCard(SmartCard smartCard) {
        this.mSmartCard = smartCard;
    }

    /**
     * Tracked apart from the smart card itself; only the setter below changes it, so callers must
     * clear it when their request ends.
     */
    public final boolean isSmartCardRequestPending() {
        return this.mIsSmartCardRequestPending;
    }

    public final void setSmartCardRequestPending(boolean isPending) {
        this.mIsSmartCardRequestPending = isPending;
    }

    @Override
    public String toString() {
        // Titles longer than ten characters are cut to their first ten, so "Kindle Paperwhite"
        // prints as "Kindle Pap"; a null title prints as "null".
        return "{asin:" + mAsin + ",title:" //$NON-NLS-1$ //$NON-NLS-2$
                + ((mItemTitle != null && mItemTitle.length() > 10)
                        ? mItemTitle.substring(0, 10) : mItemTitle)
                + "}"; //$NON-NLS-1$
    }

    /**
     * Any Item subclass can match, so a JsonableItem and the ParcelableItem copied from it compare
     * equal. An item with a null ASIN equals only itself.
     */
    @Override
    public boolean equals(Object item) {
        boolean isEqual = false;
        if (item == this) {
            isEqual = true;
        } else if (mAsin != null && item instanceof Item) {
            isEqual = mAsin.equals(((Item) item).mAsin);
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Hashes the ASIN alone, which keeps it consistent with equals.
        return mAsin.hashCode();
    }

    /**
     * Plain mutable holder with public fields and no checks; fill it, then pass it to the
     * Item(Builder) constructor.
     */
    public static final class Builder {
        public String asin;
        public boolean isEligibleForPrimePantryShipping;
        public boolean isEligibleForPrimeFreshShipping;
        public boolean isEligibleForPrimePlusShipping;
        public boolean isEligibleForPrimeShipping;
        public boolean isAddOnItem;
        public String itemTitle;
        public String mediumImageURL;
        public boolean isAdult;
        public String productGroupID;
        public String pointValue;
        public int reviewCount;
        public double averageOverallRating;
        public String formattedUsedAndNew;
        public String gridByLine;
        public String formattedListPrice;
        public String formattedPrice;
        public String detailPageUrl;
        public boolean priceViolatesMap;
        public boolean isPreorder;
        public CharSequence fasttrackMessage;
        public String scarcityMessage;
        public String availabilityMessage;
        public SmartCard smartCard;
    }

}
