/*
 * Item holds one product's grid display data: ASIN, title, prices, image URLs, rating, messages,
 * badge and list ids. It can be built from a ProductController, from basic product and offer info,
 * from a Parcel through CREATOR, or from a JSON object through JSON_DECODER. equals and hashCode
 * look only at the ASIN. The ProductController is created lazily from stored ids on first request.
 * writeToParcel and readFromParcel must keep the same field order.
 */
package com.amazon.windowshop.grid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.control.item.ProductController;
import com.amazon.mShop.util.Util;
import com.amazon.rio.j2me.client.services.mShop.BadgeInfo;
import com.amazon.rio.j2me.client.services.mShop.BasicOfferListing;
import com.amazon.rio.j2me.client.services.mShop.BasicProductInfo;
import com.amazon.windowshop.net.JsonDecoder;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.util.List;

public class Item implements Parcelable {
    /**
     * @return the isEligibleForPrimeShipping field of the item.
     */
    public boolean isEligibleForPrimeShipping() {
        return mIsEligibleForPrimeShipping;
    }

    public boolean isEligibleForPrimePlusShipping() {
        return mIsEligibleForPrimePlusShipping;
    }

    /**
     * Passed to setNoPrefetchChildren by both the controller constructor and getProductController,
     * so every controller an Item configures gets the value true.
     */
    public static final boolean DONT_PREFETCH_CHILDREN = true;

    public static final int MAX_SWATCH_DIMENSION = 100;

    private String mAsin;

    /**
     * Leaves every field at its default (null, 0 or false); JSON_DECODER starts from this and
     * fills only the keys it finds.
     */
    public Item() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The standard Android Parcelable factory: each parcel is turned back into an Item by the
     * private constructor, which reads fields in writeToParcel's order.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(final Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(final int size) {
            return new Item[size];
        }
    };

    private Item(final Parcel in) {
        readFromParcel(in);
    }

    /**
     * Gives every item in the list the same tag instance; a null list is ignored and nothing is
     * returned.
     */
    public static void tagItems(List<Item> items, ClickStreamTag tag) {
        if (items != null) {
            for (Item i : items) {
                i.mClickStreamTag= tag;
            }
        }
    }

    private transient ProductController mProductController;

    private Bitmap imageBitmap;

    private ClickStreamTag mClickStreamTag;

    /**
     * Delegates first to the info/offer constructor, then overwrites ASIN, tag, price, title and
     * group with the controller's values. The price is replaced unconditionally, so the null that
     * constructor leaves when the offer's price violates MAP does not survive here.
     */
    public Item(final ProductController productController) {
        this(productController.getBasicProduct(), productController.getBasicOffer(), productController.getClickStreamTag());

        mProductController = productController;
        mAsin = productController.getAsin();
        mClickStreamTag = productController.getClickStreamTag();
        mFormattedPrice = productController.getDisplayPrice();
        mItemTitle = productController.getTitle();
        mProductGroupID = productController.getGroupId();

        // The controller is kept for later use by getProductController, so it is configured here
        // the same way the lazy path configures a new one.
        mProductController.setNoPrefetchChildren(DONT_PREFETCH_CHILDREN);
        mProductController.setEnableSimilarItems(false);
        mProductController.setExcludeImages(true);
        // Replaces the offer id taken from getBasicOffer with the controller's own offer id.
        mOfferListingId = productController.getOfferId();

        // A bitmap is decoded only when thumbnail bytes exist; BitmapFactory.decodeByteArray
        // returns null for bytes it cannot decode, so the stored bitmap may still be null.
        if (!Util.isEmpty(productController.getThumbnail())) {
            byte[] byteThumbnail = productController.getThumbnail();
            Bitmap bitmapThumbnail = BitmapFactory.decodeByteArray(byteThumbnail, 0, byteThumbnail.length);
            this.setItemImageBitmap(bitmapThumbnail);
        }
    }

    /**
     * Either argument may be null; the fields it would supply then keep their defaults, such as a
     * null ASIN and a review count of 0.
     */
    public Item(final BasicProductInfo info, final BasicOfferListing offer, final ClickStreamTag clickStreamTag) {
        if (info != null) {
            mAsin = info.getAsin();
            mReviewCount = info.getCustomerReviewsCount();
            mMediumImageURL = info.getImageUrl();
            mProductGroupID = info.getProductGroupId();
            mItemTitle = info.getTitle();
            mIsPreorder = ProductController.isPreOrder(info, offer);

            if (info.getAverageOverallRating() != null) {
                // The rating's integer value is halved, so a value of 9 gives 4.5 and 7 gives 3.5;
                // a null rating leaves 0.
                mAverageOverallRating = info.getAverageOverallRating().intValue() * 0.5f;
            }
        }

        if (offer != null) {
            mPriceViolatesMap = offer.getPriceViolatesMap();
            // When the offer's price violates MAP, no price is stored, so getPrice returns null
            // and only doesPriceViolateMap tells the caller why.
            if (!offer.getPriceViolatesMap()) {
                mFormattedPrice = offer.getPrice();
            }

            mOfferListingId = offer.getOfferId();
        }

        mClickStreamTag = clickStreamTag;
    }

    // ===========================
    // ASIN
    // ===========================

    /**
     * Returns the ASIN of the item.
     */
    public String getAsin() {
        return mAsin;
    }

    public void setAsin(String asin) {
        mAsin = asin;
    }

    // ===========================
    // ClickStreamTag
    // ===========================

    /**
     * Returns the ClickStreamTag for the item.
     */
    public ClickStreamTag getClickStreamTag() {
        return mClickStreamTag;
    }

    public void setClickStreamTag(ClickStreamTag clickStreamTag) {
        mClickStreamTag = clickStreamTag;
    }


    // ===========================
    // Features
    // ===========================

    private String mDescription;
    private String mItemTitle;
    public void setTitle(String title) {
        this.mItemTitle = title;
    }

    public String getTitle() {
        return mItemTitle;
    }

    // ========================
    // Item Image Url
    // ========================

    private String mMediumImageURL;

    public String getItemImageUrl() {
        return mMediumImageURL;
    }

    // ===========================
    // Price (String)
    // ===========================

    private String mFormattedPrice;

    /**
     * Returns the price.
     */
    public String getPrice() {
        // For example "$ 12.99" becomes "$12.99" and "1 234,56 €" becomes "1234,56€", while "CDN$
        // 12.99" keeps its space because the lookbehind matches right after "CDN$".
        return mFormattedPrice != null ? mFormattedPrice.replaceAll("(?<!(CDN\\$|\\u20B9))\\s", "") : null; // Removes whitespace, except right after CDN$ or the rupee sign.
    }

    private String mGridByLine;
    // ===========================
    // By Line (String)
    // ===========================
    public String getGridByLine() {
        return mGridByLine;
    }

    // ===========================
    // isPreOrder (boolean)
    // ===========================
    private boolean mIsPreorder;
    public boolean getIsPreorder() {
        return mIsPreorder;
    }


    // ===========================
    // Availability Message (String)
    // ===========================
    private String mAvailabilityMessage;
    public String getAvailabilityMessage() {
        return mAvailabilityMessage;
    }

    // ===========================
    // Scarcity Message (String)
    // ===========================
    private String mScarcityMessage;
    public String getScarcityMessage() {
        return mScarcityMessage;
    }

    private String mPointValue;
    public String getPointValue() {
        return mPointValue;
    }

    // ===========================
    // Product Controller (Object)
    // ===========================

    /**
     * Returns the ProductController for this item.
     */
    public ProductController getProductController() {
        // Built on first call from the ASIN, tag, offer id and list ids current at that moment;
        // later calls to setAsin, setOfferListingId, setListId or setListItemId do not reach a
        // controller that already exists.
        if (mProductController == null) {
            mProductController = new ProductController(getAsin(), getClickStreamTag());
            mProductController.setNoPrefetchChildren(DONT_PREFETCH_CHILDREN);
            mProductController.setExcludeImages(true);
            mProductController.setEnableSimilarItems(false);
            mProductController.setOfferId(mOfferListingId);
            mProductController.setListId(mListId);
            mProductController.setListItemId(mListItemId);
        }

        return mProductController;
    }

    // ===========================
    // Product Group Id (String)
    // ===========================

    private String mProductGroupID;

    /**
     * Returns the product group ID for the item.
     *
     * @return the product group ID
     */
    public String getProductGroupID() {
        return mProductGroupID;
    }

    private int mReviewCount;

    /**
     * Returns the review count of the item.
     *
     * @return the review count
     */
    public int getReviewCount() {
        return mReviewCount;
    }

    private BadgeInfo mBadgeInfo;

    /**
     * Returns the BadgeInfo of the item.
     *
     * @return the BadgeInfo instance
     */
    public BadgeInfo getBadgeInfo() {
        return mBadgeInfo;
    }

    private boolean mPriceViolatesMap;

    public boolean doesPriceViolateMap() {
        return mPriceViolatesMap;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Only the first 10 characters of the title are shown, so "Wireless Headphones" appears as
        // "Wireless H"; a null title prints as null.
        final String title;
        if (mItemTitle != null && mItemTitle.length() > 10) {
            title = mItemTitle.substring(0, 10);
        } else {
            title = mItemTitle;
        }
        return "{asin:" + mAsin + ",title:" + title + "}";
    }

    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(mAsin);
        // A null tag is written as an empty string, because readFromParcel always builds a
        // ClickStreamTag from what it reads.
        out.writeString(mClickStreamTag != null ? mClickStreamTag.getTag() : "");
        out.writeString(mDescription);
        out.writeString(mFormattedPrice);
        out.writeString(mItemTitle);
        out.writeString(mMediumImageURL);
        // A null large image URL is written as an empty string, so after a round trip
        // getLargeImageURL returns "" rather than null.
        out.writeString(mLargeImageURL != null ? mLargeImageURL : "");
        out.writeString(mProductGroupID);
        out.writeInt(mReviewCount);
        out.writeString(mGridByLine);
        out.writeDouble(mAverageOverallRating);
        // Booleans travel as one byte, 1 for true and 0 for false; reading treats any nonzero byte
        // as true.
        out.writeByte(mIsPreorder ? (byte) 1 : (byte) 0);
        out.writeString(mAvailabilityMessage);
        out.writeString(mScarcityMessage);
        out.writeByte(mPriceViolatesMap ? (byte) 1 : (byte) 0);
        out.writeString(mSlotType);
        out.writeString(mSavings);
        out.writeString(mFormattedListPrice);
        out.writeString(mPrePromoPrice);
        out.writeString(mOfferListingId);
        out.writeString(mDetailPageUrl);
        out.writeString(mPointValue);
        out.writeString(mListId);
        out.writeString(mListItemId);
    }

    private void readFromParcel(final Parcel in) {
        mAsin = in.readString();
        // Always creates a tag, so a parceled item never has a null tag, even if it had none
        // before writing.
        mClickStreamTag = new ClickStreamTag(in.readString());
        mDescription = in.readString();
        mFormattedPrice = in.readString();
        mItemTitle = in.readString();
        mMediumImageURL = in.readString();
        mLargeImageURL = in.readString();
        mProductGroupID = in.readString();
        mReviewCount = in.readInt();
        mGridByLine = in.readString();
        mAverageOverallRating = in.readDouble();
        mIsPreorder = in.readByte() != 0;
        mAvailabilityMessage = in.readString();
        mScarcityMessage = in.readString();
        mPriceViolatesMap = in.readByte() != 0;
        mSlotType = in.readString();
        mSavings = in.readString();
        mFormattedListPrice = in.readString();
        mPrePromoPrice = in.readString();
        mOfferListingId = in.readString();
        mDetailPageUrl = in.readString();
        mPointValue = in.readString();
        mListId = in.readString();
        mListItemId = in.readString();
    }

    public void setItemImageBitmap(final Bitmap bitmap) {
        imageBitmap = bitmap;
    }

    public Bitmap getItemImageBitmap() {
        return imageBitmap;
    }

    /**
     * Two distinct Items are equal only when both have the same non-null ASIN; an item whose ASIN
     * is null equals only itself.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }

        if (mAsin != null && o instanceof Item) {
            Item i = (Item) o;

            return mAsin.equals(i.getAsin());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null ASIN, matching equals, which treats such an item as equal only to
        // itself.
        return mAsin != null ? mAsin.hashCode() : 0;
    }

    /**
     * Holds half the source rating when set by the info/offer constructor, or the raw JSON number
     * when set by JSON_DECODER.
     */
    private double mAverageOverallRating;

    /**
     * @return Average overall user rating
     */
    public double getAverageOverallRating() {
        return mAverageOverallRating;
    }

    private String mDealTitle;

    public String getDealTitle() {
        return mDealTitle;
    }

    private String mSlotType;

    public String getSlotType() {
        return mSlotType;
    }


    private String mSavings;
    private String mFormattedListPrice;
    private String mPrePromoPrice;
    private String mOfferListingId;
    private String mLargeImageURL;
    private String mFormattedUsedAndNew;
    private String mDetailPageUrl;
    private String mListId;
    private String mListItemId;
    public String getSavings() {
        return mSavings;
    }

    public String getListPrice() {
        return mFormattedListPrice;
    }

    public String getPrePromoPrice() {
        return mPrePromoPrice;
    }

    public String getOfferListingId() {
        return mOfferListingId;
    }

    public void setOfferListingId(String offerListingId) {
        mOfferListingId = offerListingId;
    }

    public String getLargeImageURL() {
        return mLargeImageURL;
    }

    public String getFormattedUsedAndNew() {
        return mFormattedUsedAndNew;
    }

    public String getDetailPageUrl() {
        return mDetailPageUrl;
    }

    private boolean mIsEligibleForPrimeShipping;
    private boolean mIsEligibleForPrimePlusShipping;

    public String getListId() {
        return mListId;
    }

    public void setListId(String mListId) {
        this.mListId = mListId;
    }

    public String getListItemId() {
        return mListItemId;
    }

    public void setListItemId(String mListItemId) {
        this.mListItemId = mListItemId;
    }

    /**
     * Reads name/value pairs until the current object has no more, without calling beginObject or
     * endObject, so the caller must open the object before this and close it after. Names are
     * matched ignoring case, and a repeated key overwrites the earlier value.
     */
    public static final JsonDecoder<Item> JSON_DECODER = new JsonDecoder<Item>() {
        @Override
        public Item createFromJsonReader(final JsonReader reader) throws IOException {
            final Item item = new Item();

            // Each pass must consume exactly one value so the reader stays aligned on the next
            // name; the final else skips any value no branch took.
            while (reader.hasNext()) {
                final String name = reader.nextName();
                // Peeking does not consume the value; it lets each string branch check the token
                // type before reading.
                final JsonToken peek = reader.peek();

                // String fields are taken only when the token is a string; any other token type
                // for those names falls through to the final skipValue, leaving the field
                // unchanged. The Prime flags are read as integers, with any nonzero number meaning
                // true. reviewCount, isPreorder and priceBreaksMAP go through JsonDecoder coercion
                // helpers, and averageOverallRating is read with nextDouble. priceBreaksMAP sets
                // the MAP-violation flag, tag builds a new ClickStreamTag, and addOnInfo fills the
                // badge info.
                if      ("asin".equalsIgnoreCase(name)                       && JsonToken.STRING.equals(peek)) { item.mAsin                       = reader.nextString();            }
                else if ("formattedPrice".equalsIgnoreCase(name)             && JsonToken.STRING.equals(peek)) { item.mFormattedPrice             = reader.nextString();            }
                else if ("isEligibleForPrimePlusShipping".equalsIgnoreCase(name))                               { item.mIsEligibleForPrimePlusShipping = reader.nextInt()!=0;       }
                else if ("isEligibleForPrimeShipping".equalsIgnoreCase(name))                                   { item.mIsEligibleForPrimeShipping     = reader.nextInt()!=0;       }
                else if ("itemTitle".equalsIgnoreCase(name)                  && JsonToken.STRING.equals(peek)) { item.mItemTitle                  = reader.nextString();            }
                else if ("mediumImageURL".equalsIgnoreCase(name)             && JsonToken.STRING.equals(peek)) { item.mMediumImageURL             = reader.nextString();            }
                else if ("largeImageURL".equalsIgnoreCase(name)              && JsonToken.STRING.equals(peek)) { item.mLargeImageURL              = reader.nextString();            }
                else if ("productGroupID".equalsIgnoreCase(name)             && JsonToken.STRING.equals(peek)) { item.mProductGroupID             = reader.nextString();            }
                else if ("reviewCount".equalsIgnoreCase(name))                                                  { item.mReviewCount                   = JsonDecoder.coerceToInt(reader);          }
                else if ("gridByLine".equalsIgnoreCase(name)                 && JsonToken.STRING.equals(peek)) { item.mGridByLine                 = reader.nextString();            }
                else if ("averageOverallRating".equalsIgnoreCase(name))                                         { item.mAverageOverallRating          = reader.nextDouble();          }
                else if ("dealTitle".equalsIgnoreCase(name)                  && JsonToken.STRING.equals(peek)) { item.mDealTitle                  = reader.nextString();            }
                else if ("isPreorder".equalsIgnoreCase(name))                                                   { item.mIsPreorder                    = JsonDecoder.coerceToBoolean(reader);      }
                else if ("availabilityMessage".equalsIgnoreCase(name)        && JsonToken.STRING.equals(peek)) { item.mAvailabilityMessage        = reader.nextString();            }
                else if ("scarcityMessage".equalsIgnoreCase(name)            && JsonToken.STRING.equals(peek)) { item.mScarcityMessage            = reader.nextString();            }
                else if ("priceBreaksMAP".equalsIgnoreCase(name))                                               { item.mPriceViolatesMap              = JsonDecoder.coerceToBoolean(reader);      }
                else if ("slotType".equalsIgnoreCase(name)                   && JsonToken.STRING.equals(peek)) { item.mSlotType                   = reader.nextString();            }
                else if ("tag".equalsIgnoreCase(name)                        && JsonToken.STRING.equals(peek)) { item.mClickStreamTag             = new ClickStreamTag(reader.nextString()); }
                else if ("savings".equalsIgnoreCase(name)                    && JsonToken.STRING.equals(peek)) { item.mSavings                    = reader.nextString();            }
                else if ("listPrice".equalsIgnoreCase(name)                  && JsonToken.STRING.equals(peek)) { item.mFormattedListPrice         = reader.nextString();            }
                else if ("prePromoPrice".equalsIgnoreCase(name)              && JsonToken.STRING.equals(peek)) { item.mPrePromoPrice              = reader.nextString();            }
                else if ("offerListingId".equalsIgnoreCase(name)             && JsonToken.STRING.equals(peek)) { item.mOfferListingId             = reader.nextString();            }
                else if ("detailPageUrl".equalsIgnoreCase(name)              && JsonToken.STRING.equals(peek)) { item.mDetailPageUrl              = reader.nextString();            }
                else if ("addOnInfo".equalsIgnoreCase(name))                                                    { item.mBadgeInfo                     = JsonDecoder.coerceToBadgeInfo(reader);    }
                else if ("usedAndNew".equalsIgnoreCase(name)                 && JsonToken.STRING.equals(peek)) { item.mFormattedUsedAndNew        = reader.nextString();            }
                else if ("pointValue".equalsIgnoreCase(name)                 && JsonToken.STRING.equals(peek)) { item.mPointValue                 = reader.nextString();            }
                else if ("listId".equalsIgnoreCase(name)                     && JsonToken.STRING.equals(peek)) { item.mListId                     = reader.nextString();            }
                else if ("listItemId".equalsIgnoreCase(name)                 && JsonToken.STRING.equals(peek)) { item.mListItemId                 = reader.nextString();            }
                else                                                                                             reader.skipValue();
            }

            // Any key that was absent leaves its field at the default from the no-arg constructor,
            // for example a null ASIN, which makes equals fall back to identity.
            return item;
        }
    };
}
