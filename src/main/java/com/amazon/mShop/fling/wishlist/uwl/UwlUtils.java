package com.amazon.mShop.fling.wishlist.uwl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mShop.util.ActivityUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility Class to start the propS webview for UWL, Universal Wishlist
 */
public class UwlUtils {
    /**
     * Base landing page; the registryID and listItemID query parameters are appended to it for
     * each request.
     */
    private static final String INTERSTITIAL_UWL_URL = "https://www.amazon.com/gp/mobile/uwl-landing/ref=mshop_it_am_uwl_l/";

    /**
     * Starts the PropS activity for UWL by the passed in parameters.
     * @param registryId Registry Id of registry associated with the list item
     * @param listItemId ListItem Id in the list based on the currently signed in user
     * @throws IllegalArgumentException arguments passed did not match the requirements
     */
    public static void startWebUwlActivity(final Context context,
            final String registryId, final String listItemId) throws IllegalArgumentException {
        // Throws IllegalArgumentException when either id is blank, so no activity is started in
        // that case.
        Intent intent = newUwlIntent(context, registryId, listItemId);

        context.startActivity(intent);
    }

    /**
     * Builds the intent that starts Uwl with the passed in parameters.
     *
     * @param registryId Registry Id of registry associated with the list item
     * @param listItemId ListItem Id in the list based on the currently signed in user
     * @throws IllegalArgumentException arguments passed did not match the requirements
     */
    private static Intent newUwlIntent(final Context context,
            final String registryId, final String listItemId) throws IllegalArgumentException {
        // Tags the intent with the fling phone click-stream origin under the "clickStreamOrigin"
        // extra.
        return ActivityUtils.getStartWebActivityIntent(
                context,
                WebUwlActivity.class,
                getUwlLandingPageUrl(registryId, listItemId),
                false,
                -1
        ).putExtra("clickStreamOrigin",
                ClickStreamTag.ORIGIN_FLING_PHONE.getTag());
    }

    /**
     * Builds the UWL landing page url for the given registry and list item.
     * @param registryId Registry Id of registry associated with the list item
     * @param listItemId ListItem Id in the list based on the currently signed in user
     * @throws IllegalArgumentException if registryId or listItemId is blank
     */
    private static String getUwlLandingPageUrl(final String registryId, final String listItemId) throws IllegalArgumentException {
        // isBlank rejects null, empty and whitespace-only ids alike.
        if (StringUtils.isBlank(registryId) || StringUtils.isBlank(listItemId)) {
            throw new IllegalArgumentException("Invalid registryId or listItemId");
        }

        Uri uri = Uri.parse(INTERSTITIAL_UWL_URL);
        // appendQueryParameter encodes each value, so a registryId of "a b" is sent as
        // registryID=a%20b.
        uri = uri.buildUpon()
                .appendQueryParameter("registryID", registryId)
                .appendQueryParameter("listItemID", listItemId)
                .build();

        return uri.toString();
    }
}
