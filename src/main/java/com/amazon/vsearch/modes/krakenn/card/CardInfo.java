/*
 * Converts a server Card model into view-ready state for the card list. The card's type string is
 * mapped to a view-type int. CTA and failure cards get a list of CardLink entries whose icon is
 * chosen from each action. Image paths are rewritten to include a screen-density folder. That
 * folder comes from static state set by setDensity, so setDensity must run before CardInfo objects
 * are built for URLs to match the screen; until then mdpi is used.
 */
package com.amazon.vsearch.modes.krakenn.card;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.amazon.vsearch.modes.R;
import com.amazon.vsearch.modes.model.Card;
import com.amazon.vsearch.modes.model.CardAction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardInfo {

    public static final int CARD_VIEW_TYPE_TITLE_ABOVE_IMAGE = 1;
    public static final int CARD_VIEW_TYPE_TITLE_BELOW_IMAGE = 2;
    public static final int CARD_VIEW_TYPE_TITLE_ON_IMAGE = 3;
    public static final int CARD_VIEW_TYPE_WITH_LINK = 4;
    public static final int CARD_VIEW_TYPE_WITH_IMAGE_LIST = 5;
    public static final int CARD_VIEW_TYPE_FAILURE_CTA = 6;

    public static final String CARD_TYPE_CTA = "LetterBoxWithCTA";
    public static final String CARD_TYPE_IMAGE = "LetterBoxWithImage";
    public static final String CARD_TYPE_SINGLE_ITEM = "LetterBoxWithSingleImage";
    public static final String CARD_TYPE_CATEGORY = "LetterBoxWithCategory";
    public static final String CARD_TYPE_IMAGE_LIST = "LetterBoxImageList";
    public static final String CARD_TYPE_FAILURE_CTA = "FailureCTA";
    /**
     * Two type strings share TITLE_ABOVE_IMAGE, and TITLE_BELOW_IMAGE has no entry, so the
     * constructor never produces that view type.
     */
    private static Map<String, Integer> sTypeMap = new HashMap<>();

    static {
        sTypeMap.put(CARD_TYPE_CTA, CARD_VIEW_TYPE_WITH_LINK);
        sTypeMap.put(CARD_TYPE_FAILURE_CTA, CARD_VIEW_TYPE_FAILURE_CTA);
        sTypeMap.put(CARD_TYPE_IMAGE, CARD_VIEW_TYPE_TITLE_ABOVE_IMAGE);
        sTypeMap.put(CARD_TYPE_SINGLE_ITEM, CARD_VIEW_TYPE_TITLE_ON_IMAGE);
        sTypeMap.put(CARD_TYPE_CATEGORY, CARD_VIEW_TYPE_TITLE_ABOVE_IMAGE);
        sTypeMap.put(CARD_TYPE_IMAGE_LIST, CARD_VIEW_TYPE_WITH_IMAGE_LIST);
    }


    /**
     * Always one of the CardViewType constants; unknown server types fall back to
     * TITLE_ABOVE_IMAGE.
     */
    @CardViewType
    protected int mCardType;
    protected String mTitle;
    protected String mUrl;
    protected String mLink;
    protected String mId;

    /**
     * Carried into every CardLink so that click metrics can tell upload-photo sessions apart.
     */
    protected boolean mIsUploadPhoto;

    // card type is link list
    protected List<CardLink> mLinkList;
    private static final String DENSITY_LDPI = "ldpi";

    public static final String ACTION_SEARCH = "Search";
    public static final String ACTION_TRY_AGAIN = "TryAgain";
    public static final String ACTION_UPLOAD_PHOTO = "UploadPhoto";
    public static final String ACTION_BACK_TO_PRODUCT_SEARCH = "backToProduct";

    private static final String DENSITY_MDPI = "mdpi";
    private static final String DENSITY_HDPI = "hdpi";
    private static final String DENSITY_XHDPI = "xhdpi";
    private static final String DENSITY_XXHDPI = "xxhdpi";
    private static final String DENSITY_XXXHDPI = "xxxhdpi";

    /**
     * Shared by every instance and read only when the constructor rewrites an image URL.
     */
    private static String sStrDeviceDensity = DENSITY_MDPI;

    public static final String AR_KEY_CATEGORY = "KEY_CATEGORY";

    public CardInfo(@NonNull Card card, boolean isInUploadPhotoMode) {
        // A type missing from the map, including a null type, gives TITLE_ABOVE_IMAGE.
        if (sTypeMap.containsKey(card.getType())) {
            mCardType = (int) sTypeMap.get(card.getType());
        } else {
            mCardType = CARD_VIEW_TYPE_TITLE_ABOVE_IMAGE;
        }

        mTitle = card.getContent();
        // Only link and failure-CTA cards build links here; for other types mLinkList stays null
        // unless a view holder fills it.
        if (mCardType == CARD_VIEW_TYPE_WITH_LINK || mCardType == CARD_VIEW_TYPE_FAILURE_CTA) {
            mLinkList = new ArrayList<>();
            for (CardAction cardAction : card.getActions()) {
                // Matching is case-insensitive and defaults to the search icon. For example,
                // "tryagain" gets the camera icon, and an unrecognized action such as "Foo" shows
                // the search icon.
                int drawable = R.drawable.search;
                String action = cardAction.getAction();
                if (ACTION_SEARCH.equalsIgnoreCase(action)) {
                    drawable = R.drawable.search;
                } else if (ACTION_TRY_AGAIN.equalsIgnoreCase(action) || ACTION_BACK_TO_PRODUCT_SEARCH.equalsIgnoreCase(action)) {
                    drawable = R.drawable.camera;
                } else if (ACTION_UPLOAD_PHOTO.equalsIgnoreCase(action)) {
                    drawable = R.drawable.photo;
                }

                // The link keeps the server's action string as given, not the matched constant, so
                // listeners see the original casing.
                mLinkList.add(new CardLink(
                        cardAction.getContent(),
                        cardAction.getAction(),
                        drawable,
                        isInUploadPhotoMode));
            }
        }

        // Without an image, mUrl stays null.
        if (card.getImage() != null) {
            mUrl = getImageUrlWithDensity(card.getImage());
        }
        mLink = card.getLink();
        mId = card.getContentStringId();
        mIsUploadPhoto = isInUploadPhotoMode;
    }

    public int getType() {
        return mCardType;
    }

    public static void setDensity(int density) {
        // Each comparison is strict, so a density exactly on a bucket's constant falls to the
        // bucket below. For example, 320 gives xhdpi, 400 and 480 give xxhdpi, 560 gives xxxhdpi,
        // 160 gives mdpi, and 120 gives ldpi.
        if (density > DisplayMetrics.DENSITY_XXHIGH) {
            sStrDeviceDensity = DENSITY_XXXHDPI;
        } else if (density > DisplayMetrics.DENSITY_XHIGH) {
            sStrDeviceDensity = DENSITY_XXHDPI;
        } else if (density > DisplayMetrics.DENSITY_HIGH) {
            sStrDeviceDensity = DENSITY_XHDPI;
        } else if (density > DisplayMetrics.DENSITY_MEDIUM) {
            sStrDeviceDensity = DENSITY_HDPI;
        } else if (density > DisplayMetrics.DENSITY_LOW) {
            sStrDeviceDensity = DENSITY_MDPI;
        } else {
            sStrDeviceDensity = DENSITY_LDPI;
        }
    }

    /**
     * Inserts the density folder just after the last slash. "a/b/c.png" becomes "a/b/xhdpi/c.png",
     * and a path with no slash gets the folder prepended at index 0.
     */
    private static String getImageUrlWithDensity(String image) {
        StringBuilder builder = new StringBuilder(image);
        int index = builder.lastIndexOf("/") + 1;
        try {
            builder.insert(index, sStrDeviceDensity +"/");
        } catch (Exception e) {
            // keep the unmodified url
        }

        return builder.toString();
    }

    /**
     * One tappable entry: its label, the action string handed to the listener, an icon resource,
     * and the upload-photo flag used for metrics.
     */
    public static class CardLink {
        public String mText;
        public String mAction;
        public int mDrawableId;
        public boolean mIsUploadPhoto;

        public CardLink(String text, String action, int drawableId, boolean isUploadPhotoMode) {
            mDrawableId = drawableId;
            mText = text;
            mAction = action;
            mIsUploadPhoto = isUploadPhotoMode;
        }

    }

    /**
     * Source retention keeps this annotation out of the compiled class; it only lets lint check
     * values assigned to mCardType.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({CARD_VIEW_TYPE_TITLE_ABOVE_IMAGE, CARD_VIEW_TYPE_TITLE_BELOW_IMAGE,
            CARD_VIEW_TYPE_TITLE_ON_IMAGE, CARD_VIEW_TYPE_WITH_LINK, CARD_VIEW_TYPE_WITH_IMAGE_LIST, CARD_VIEW_TYPE_FAILURE_CTA})
    public @interface CardViewType {

    }
}
