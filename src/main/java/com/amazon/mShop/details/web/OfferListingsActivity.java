package com.amazon.mShop.details.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.util.HtmlUrlUtil;
import com.amazon.mShop.util.ResourcesUtils;
import com.amazon.mShop.util.Util;
import com.amazon.mShop.web.MShopWebActivity;

/**
 * The {@link android.app.Activity} responsible for displaying an offer listings page. It inherits all the
 * functionality from {@link MShopWebActivity} but has the capability of receiving intent as an
 * argument with asin inside it.
 */
public class OfferListingsActivity extends MShopWebActivity {
    /**
     * These keys are also used as the query parameter names for the list values in getUrl(), so
     * renaming one changes the generated URL.
     */
    private static final String INTENT_EXTRA_OLP_ASIN = "olpAsin";
    private static final String INTENT_EXTRA_LIST_ID = "listId";
    private static final String INTENT_EXTRA_LIST_ITEM_ID = "listItemId";

    /**
     * A static function to initiate the offer listings page activity.
     *
     * @param context the caller's context.
     * @param listId list Id associated with the item.
     * @param listItemId list item Id associated with the item.
     * @param asin asin of the item.
     */
    public static void startOfferListingsActivity(final Context context, final String listId,
            final String listItemId, final String asin) {
        // getUrl() reads these three extras back from this activity's own intent.
        final Intent olpIntent = new Intent(context, OfferListingsActivity.class);
        olpIntent.putExtra(INTENT_EXTRA_OLP_ASIN, asin);
        olpIntent.putExtra(INTENT_EXTRA_LIST_ID, listId);
        olpIntent.putExtra(INTENT_EXTRA_LIST_ITEM_ID, listItemId);
        context.startActivity(olpIntent);
    }

    @Override
    public String getUrl() {
        final String asin = getIntent().getStringExtra(INTENT_EXTRA_OLP_ASIN);
        // The marketplace specific offer listings base url is followed by the asin.
        final Uri.Builder offerListingBuilder = Uri.parse(
                ResourcesUtils.getMarketplaceSpecificString(HtmlUrlUtil.getOlpMpResUrlId()) + asin).
                buildUpon();

        final String listId = getIntent().getStringExtra(INTENT_EXTRA_LIST_ID);
        // A missing or empty list id is left out of the query instead of being sent as an empty
        // parameter.
        if (!Util.isEmpty(listId)) {
            offerListingBuilder.appendQueryParameter(INTENT_EXTRA_LIST_ID, listId);
        }

        final String listItemId = getIntent().getStringExtra(INTENT_EXTRA_LIST_ITEM_ID);
        if (!Util.isEmpty(listItemId)) {
            offerListingBuilder.appendQueryParameter(INTENT_EXTRA_LIST_ITEM_ID, listItemId);
        }

        // For example, list id "L1" and list item id "I2" produce the base URL, then the asin,
        // then "?listId=L1&listItemId=I2". Uri.Builder encodes the values.
        return offerListingBuilder.toString();
    }

    @Override
    public String getContentType() {
        return "offer_listings";
    }
}
