package com.amazon.windowshop.sipflow;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.mShop.util.ImageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides an abstract interface over AmazonCardLib.
 */
public class SmartCard {

    private static final String TAG = SmartCard.class.getSimpleName();

    /**
     * JSONObject that represents this SmartCard.
     */
    private JSONObject mJson;

    /**
     * Textual representation for this SmartCard.
     */
    private String mPlainText;

    /**
     * Any http cover is rewritten at construction through ImageUtil.getLargeImageUrl with 482 and
     * 0, so every remote cover carries that form.
     */
    private SmartCard(final JSONObject card, final String plainText) {
        mJson = card;
        mPlainText = plainText;
        if (!hasLocalImage()) {
            final String coverImage = ImageUtil.getLargeImageUrl(getCoverImage(), 482, 0, null);
            replaceCoverImage(coverImage);
        }
    }


    /**
     * Create a SmartCard from a product card JSONObject.
     * 
     * @param card A JSONObject product card.
     */
    public SmartCard(final JSONObject card) {
        // The plain text is the title, or "" when the title is missing or empty, so getPlainText
        // never returns null.
        this(card, (!TextUtils.isEmpty(card.optString("title"))) ? (card.optString("title")) : (""));
    }

    /**
     * Get a JSONObject version of the card.
     * @return The JSONObject.
     */
    public final synchronized JSONObject toJSONObject() {
        // Returns the live object; changes made through it change this card.
        return mJson;
    }

    /**
     * Get a string representation of the JSONObject.
     * @return The string.
     */
    @Override
    public synchronized String toString() {
        return mJson.toString();
    }

    /**
     * Gets the plain text representation of the smart card.
     * @return String plain text representation of a SmartCard.
     */
    public final synchronized String getPlainText() {
        return mPlainText;
    }

    /**
     * Compare two smart cards by the contents of their JSONObjects.
     * @param other SmartCard to compare to
     * @return true if the cards are equal
     */
    public final synchronized boolean areEqual(final SmartCard other) {
        // Compares serialized JSON text, not parsed values, and other must be non-null.
        return toString().equals(other.toString());
    }

    /**
     * Get the HTML representation for the smart card.
     * @return HTML representation for the card.
     */
    public final synchronized String getHtmlText() {
        SipFlowIntegrator integrator = SipFlowIntegration.getIntegrator();
        return integrator.getFrontHTML(this);
    }

    public final boolean hasLocalImage() {
        boolean result = false;
        // Any cover not starting with "http", including a data URI, counts as local. A missing
        // cover counts as remote.
        if (getCoverImage() != null && !getCoverImage().startsWith("http")) {
            result = true;
        }
        return result;
    }

    
    /**
     * Replace the cover image in the sCard.
     * @param coverImage New cover image.
     */
    public final void replaceCoverImage(final Bitmap coverImage) {
        // The bitmap is encoded through the integrator, so SipFlowIntegration must be ready.
        final SipFlowIntegrator integrator = SipFlowIntegration.getIntegrator();
        final String coverImageDataURI = integrator.imageToDataURI(coverImage);
        replaceCoverImage(coverImageDataURI);        
    }

    /**
     * Replace the cover image in the sCard.
     * @param coverImage String URI of the new cover image.
     */
    public final synchronized void replaceCoverImage(final String coverImage) {
        try {
            mJson.put(this.getCoverImageKey(), coverImage);
        } catch (final JSONException e) {
            Log.e(TAG, "Error replacing the cover image.  Key: " + getCoverImageKey() + " Value: " + coverImage, e);
        }
    }

    /**
     * Get the cover image from the card.
     * @return The cover image.
     */
    public final synchronized String getCoverImage() {
        String image = null;
        try {
            image = mJson.getString(getCoverImageKey());
        } catch (final JSONException e) {
            Log.e(TAG, "SmartCard does not have a value for key: " + getCoverImageKey(), e);
        }
        return image;
    }

    /**
     * Identifies the key for the cover image for the specific category of SmartCard.
     * @return The cover image key that a given SmartCard has or null if none exists.
     */
    private synchronized String getCoverImageKey() {
        // Only "cover_image" is recognised; without it the key is null and getCoverImage logs and
        // returns null.
        String key = null;
        if (mJson.has("cover_image")) {
            key = "cover_image";
        } else {
            Log.w(TAG, "No cover image key: " + (mJson.names() != null ? mJson.names().toString() : "empty json object"));
            
        }
        return key;
    }


    /**
     * These fields are read by buildSmartCard, where mProductGroupID selects the kind of card and
     * must be set.
     */
    public final static class Builder {
        public String mTitle;
        public String mAsin;
        public String mManufacturer;
        public String mCoverImage;
        public String mProductGroupID;
        public String mSubTitle;
        public String mUrl;
        public String mRating;
        public String mStarring;
        public String mDirector;
        public String mYear;
        public String mPublisher;
        public String mArtist;
        public String mAuthor;
        String mNarrator;
        public String mDate;
        public String mDescription;
    }

}
