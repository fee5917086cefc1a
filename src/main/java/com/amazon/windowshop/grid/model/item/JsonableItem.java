/*
 * Builds an Item from the name and value pairs of one JSON object, pulled one at a time from a
 * Gson streaming reader. Each property name is matched without regard to case against the known
 * keys. Text fields are taken only when the value is a JSON string. Numeric and boolean fields go
 * through the reader or JsonDecoder helpers. Every other value is skipped. Properties that are
 * absent keep the defaults set by Item's empty constructor.
 */
package com.amazon.windowshop.grid.model.item;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.util.Util;
import com.amazon.windowshop.net.JsonDecoder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

/**
 * Represents an item within a Window Shop grid, read from the properties of a
 * JSON object with a GSON {@link JsonReader}.
 */
public final class JsonableItem extends Item {
    /**
     * The reader must already be inside the object: the caller calls beginObject before and
     * endObject after, and the loop stops when hasNext reports the object's end. If a name appears
     * twice, the later value wins. Any IOException or parse error propagates, and no item is
     * produced.
     */
    public JsonableItem(JsonReader reader) throws IOException {

        while (reader.hasNext()) {
            final String name = reader.nextName();
            // Peeked once per property, before the value is consumed. A text field whose value is
            // a number or null fails its branch and falls through to the final skip, so that field
            // stays unset.
            final boolean isText = Util.isEqual(reader.peek(),
                    JsonToken.STRING);

            if (Util.isEqualIgnoreCase(name, "asin") && isText) { //$NON-NLS-1$
                mAsin = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "formattedPrice") && //$NON-NLS-1$
                    isText) {
                mFormattedPrice = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name,
                    "isEligibleForPrimePantryShipping")) { //$NON-NLS-1$
                // Read as an integer: 0 gives false and any other number, such as 1 or 2, gives
                // true. The four Prime flags have no type guard, so a JSON true or false here
                // makes nextInt throw.
                mIsEligibleForPrimePantryShipping = reader.nextInt() != 0;
            } else if (Util.isEqualIgnoreCase(name,
                    "isEligibleForPrimeFreshShipping")) { //$NON-NLS-1$
                mIsEligibleForPrimeFreshShipping = reader.nextInt() != 0;
            } else if (Util.isEqualIgnoreCase(name,
                    "isEligibleForPrimePlusShipping")) { //$NON-NLS-1$
                mIsEligibleForPrimePlusShipping = reader.nextInt() != 0;
            } else if (Util.isEqualIgnoreCase(name,
                    "isEligibleForPrimeShipping")) { //$NON-NLS-1$
                mIsEligibleForPrimeShipping = reader.nextInt() != 0;
            } else if (Util.isEqualIgnoreCase(name, "itemTitle") && isText) { //$NON-NLS-1$
                mItemTitle = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "mediumImageURL") && //$NON-NLS-1$
                    isText) {
                mMediumImageURL = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "largeImageURL") && //$NON-NLS-1$
                    isText) {
                mLargeImageURL = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "productGroupID") && //$NON-NLS-1$
                    isText) {
                mProductGroupID = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "reviewCount")) { //$NON-NLS-1$
                mReviewCount = JsonDecoder.coerceToInt(reader);
            } else if (Util.isEqualIgnoreCase(name, "gridByLine") && isText){ //$NON-NLS-1$
                mGridByLine = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "averageOverallRating")) { //$NON-NLS-1$
                // Also unguarded, so the value must be readable as a number, such as 4.5.
                mAverageOverallRating = reader.nextDouble();
            } else if (Util.isEqualIgnoreCase(name, "dealTitle") && isText) { //$NON-NLS-1$
                mDealTitle = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "isPreorder")) { //$NON-NLS-1$
                mIsPreorder = JsonDecoder.coerceToBoolean(reader);
            } else if (Util.isEqualIgnoreCase(name, "availabilityMessage") && //$NON-NLS-1$
                    isText) {
                mAvailabilityMessage = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "scarcityMessage") && //$NON-NLS-1$
                    isText) {
                mScarcityMessage = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "priceBreaksMAP")) { //$NON-NLS-1$
                mPriceViolatesMap = JsonDecoder.coerceToBoolean(reader);
            } else if (Util.isEqualIgnoreCase(name, "slotType") && isText) { //$NON-NLS-1$
                mSlotType = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "tag") && isText) { //$NON-NLS-1$
                // The raw tag string is wrapped in a ClickStreamTag, which is later written back
                // out through getTag.
                mClickStreamTag = new ClickStreamTag(reader.nextString());
            } else if (Util.isEqualIgnoreCase(name, "savings") && isText) { //$NON-NLS-1$
                mSavings = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "listPrice") && isText) { //$NON-NLS-1$
                mFormattedListPrice = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "prePromoPrice") && isText) { //$NON-NLS-1$
                mPrePromoPrice = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "offerListingId") && isText) { //$NON-NLS-1$
                mOfferListingId = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "detailPageUrl") && isText) { //$NON-NLS-1$
                mDetailPageUrl = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "addOnInfo")) { //$NON-NLS-1$
                // Only the presence of the property matters
                reader.skipValue();
                // Set even when the value is null or an empty object; no earlier branch clears it.
                mIsAddOnItem = true;
            } else if (Util.isEqualIgnoreCase(name, "usedAndNew") && //$NON-NLS-1$
                    isText) {
                mFormattedUsedAndNew = reader.nextString();
            } else if (Util.isEqualIgnoreCase(name, "pointValue") && isText) { //$NON-NLS-1$
                mPointValue = reader.nextString();
            } else {
                // Consumes the whole value, nested objects and arrays included, so the reader is
                // left on the next name; without it nextName would throw.
                reader.skipValue();
            }
        }
    }
}
