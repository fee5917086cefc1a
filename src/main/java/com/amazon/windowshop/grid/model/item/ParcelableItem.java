/*
 * Copies an item's fields into an Android Parcel and rebuilds an item from one, so grid items can
 * travel in bundles and intents. Parcel data has no field names, so writeToParcel and the private
 * Parcel constructor must handle the same fields in the same order; a new field has to be added at
 * the same place in both. ItemList wraps items that are not parcelable through the copying
 * constructor before writing them. The smart card, drawable and pending flag are not written, so a
 * rebuilt item has none of them.
 */
package com.amazon.windowshop.grid.model.item;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.util.ParcelUtils;

/**
 * A version of {@link Item} that can be marshalled using the Android framework
 * Parcelable interface.
 */
public class ParcelableItem extends Item implements Parcelable {
    /**
     * Required {@link ParcelableItem} Parcelable Interface requirement.
     */
    public static final Parcelable.Creator<ParcelableItem> CREATOR =
            new Parcelable.Creator<ParcelableItem>() {

                /**
                 * Required {@link ParcelableItem} Parcelable Interface
                 * requirement.
                 */
                @Override
                public ParcelableItem createFromParcel(Parcel source) {
                    // Android calls this when unmarshalling, and it hands off to the private
                    // constructor that reads the fields.
                    return new ParcelableItem(source);
                }

                /**
                 * Required {@link ParcelableItem} Parcelable Interface
                 * requirement.
                 */
                @Override
                public ParcelableItem[] newArray(int size) {
                    return new ParcelableItem[size];
                }
            };

    /**
     * Shallow copy through Item's copying constructor; this is how a JsonableItem or plain Item
     * becomes writable.
     */
    public ParcelableItem(Item sourceItem) {
        super(sourceItem);
    }

    /**
     * Deserialization constructor. Required {@link ParcelableItem} Parcelable
     * Interface requirement.
     */
    private ParcelableItem(Parcel in) {
        // Reads follow the exact write order below; reading one field out of place shifts every
        // field after it.
        this.mAsin = ParcelUtils.readString(in);
        // A null tag was written as an empty string, so the rebuilt item always has a
        // ClickStreamTag object, never null.
        this.mClickStreamTag = new ClickStreamTag(ParcelUtils.readString(in));
        this.mFormattedPrice = ParcelUtils.readString(in);
        this.mIsEligibleForPrimePantryShipping = ParcelUtils.readBoolean(in);
        this.mIsEligibleForPrimeFreshShipping = ParcelUtils.readBoolean(in);
        this.mIsEligibleForPrimePlusShipping = ParcelUtils.readBoolean(in);
        this.mIsEligibleForPrimeShipping = ParcelUtils.readBoolean(in);
        this.mIsAddOnItem = ParcelUtils.readBoolean(in);
        this.mItemTitle = ParcelUtils.readString(in);
        this.mMediumImageURL = ParcelUtils.readString(in);
        this.mLargeImageURL = ParcelUtils.readString(in);
        this.mIsAdult = ParcelUtils.readBoolean(in);
        this.mProductGroupID = ParcelUtils.readString(in);
        this.mReviewCount = ParcelUtils.readInteger(in);
        // The rating sits behind a flag byte, so the flag is read first and only then the double.
        this.mAverageOverallRating = (in.readByte() == 0) ? null
                : in.readDouble();
        this.mGridByLine = ParcelUtils.readString(in);
        this.mDealTitle = ParcelUtils.readString(in);
        this.mIsPreorder = ParcelUtils.readBoolean(in);
        // Pairs with TextUtils.writeToParcel in the writer; it restores styled text, and a null
        // message comes back as null.
        this.mFasttrackMessage = TextUtils.CHAR_SEQUENCE_CREATOR
                .createFromParcel(in);
        this.mAvailabilityMessage = ParcelUtils.readString(in);
        this.mScarcityMessage = ParcelUtils.readString(in);
        this.mPriceViolatesMap = ParcelUtils.readBoolean(in);
        this.mSlotType = ParcelUtils.readString(in);
        this.mSavings = ParcelUtils.readString(in);
        this.mFormattedListPrice = ParcelUtils.readString(in);
        this.mPrePromoPrice = ParcelUtils.readString(in);
        this.mOfferListingId = ParcelUtils.readString(in);
        this.mDetailPageUrl = ParcelUtils.readString(in);
        this.mFormattedUsedAndNew = ParcelUtils.readString(in);
        this.mPointValue = ParcelUtils.readString(in);
    }

    /**
     * Required {@link ParcelableItem} Parcelable Interface requirement.
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Required {@link ParcelableItem} Parcelable Interface requirement.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeString(dest, this.mAsin);
        // Stores the tag's string form rather than the tag object, and writes an empty string when
        // no tag is set.
        ParcelUtils.writeString(dest, (this.mClickStreamTag != null) ? this.mClickStreamTag.getTag()
                : ""); //$NON-NLS-1$
        ParcelUtils.writeString(dest, this.mFormattedPrice);
        ParcelUtils.writeBoolean(dest, this.mIsEligibleForPrimePantryShipping);
        ParcelUtils.writeBoolean(dest, this.mIsEligibleForPrimeFreshShipping);
        ParcelUtils.writeBoolean(dest, this.mIsEligibleForPrimePlusShipping);
        ParcelUtils.writeBoolean(dest, this.mIsEligibleForPrimeShipping);
        ParcelUtils.writeBoolean(dest, this.mIsAddOnItem);
        ParcelUtils.writeString(dest, this.mItemTitle);
        ParcelUtils.writeString(dest, this.mMediumImageURL);
        ParcelUtils.writeString(dest, this.mLargeImageURL);
        ParcelUtils.writeBoolean(dest, this.mIsAdult);
        ParcelUtils.writeString(dest, this.mProductGroupID);
        ParcelUtils.writeInteger(dest, this.mReviewCount);
        // The rating is written as a flag byte followed by the double, the layout the Parcel
        // constructor reads.
        final Double averageOverallRating = this.mAverageOverallRating;
        if (averageOverallRating == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(averageOverallRating);
        }
        ParcelUtils.writeString(dest, this.mGridByLine);
        ParcelUtils.writeString(dest, this.mDealTitle);
        ParcelUtils.writeBoolean(dest, this.mIsPreorder);
        // Keeps any styling on the message and handles a null message; it must stay paired with
        // CHAR_SEQUENCE_CREATOR on the read side.
        TextUtils.writeToParcel(mFasttrackMessage, dest, flags);
        ParcelUtils.writeString(dest, this.mAvailabilityMessage);
        ParcelUtils.writeString(dest, this.mScarcityMessage);
        ParcelUtils.writeBoolean(dest, this.mPriceViolatesMap);
        ParcelUtils.writeString(dest, this.mSlotType);
        ParcelUtils.writeString(dest, this.mSavings);
        ParcelUtils.writeString(dest, this.mFormattedListPrice);
        ParcelUtils.writeString(dest, this.mPrePromoPrice);
        ParcelUtils.writeString(dest, this.mOfferListingId);
        ParcelUtils.writeString(dest, this.mDetailPageUrl);
        ParcelUtils.writeString(dest, this.mFormattedUsedAndNew);
        // Last field written; it must stay the last one read. Adding the smart card would need
        // matching code on both sides.
        ParcelUtils.writeString(dest, this.mPointValue);
    }
}
