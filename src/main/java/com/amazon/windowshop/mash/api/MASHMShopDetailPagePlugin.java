package com.amazon.windowshop.mash.api;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.mShop.android.BaseActivity;
import com.amazon.mShop.control.item.ClickStreamTag;
import com.amazon.mobile.mash.api.MASHCordovaPlugin;
import com.amazon.windowshop.details.OfferListingsActivity;
import com.amazon.windowshop.grid.model.item.Item;
import com.amazon.windowshop.media.FullScreenGalleryActivity;
import com.amazon.windowshop.opl.WSPurchaseActivity;
import com.amazon.windowshop.wishlist.AddToWishlistAction;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PhoneGap plugin for the "M-Shop" namespace, specifically for use within the MASH
 * detail pages.
 *
 */
public class MASHMShopDetailPagePlugin extends MASHCordovaPlugin {

    /**
     * Executes the request. Called by Cordova for JavaScript calls
     *
     * @param action specific action name to handle
     * @param jsonArgs arguments as defined in the Cordova API
     * @param callback context used to return callback results to the JS context
     * @return true if the action was handled, otherwise false
     * @throws JSONException if arguments cannot be parsed
     */
    @Override
    public final boolean execute(
            final String action,
            final JSONObject jsonArgs,
            final CallbackContext callback) throws JSONException {
        // Stays false for unknown actions. Each handled branch sets it to true.
        boolean handleResult = false;

        if ("AddToWishList".equals(action)) {
            final BaseActivity baseActivity = (BaseActivity) cordova.getActivity();
            // asin is required; getString throws JSONException if it is absent.
            final String asin = jsonArgs.getString("asin");
            // TODO: wire up callback for providing feedback to the user (notification bar, possibly JS callback)
            new AddToWishlistAction().addItem(baseActivity, asin);

            // Success only means the add was started. No outcome of the wishlist add reaches
            // JavaScript.
            callback.success();
            handleResult = true;
        } else if ("ShowImageGallery".equals(action)) {
            final Activity a = cordova.getActivity();

            // Pull out the arguments
            int startIndex = jsonArgs.optInt("startIndex");
            // imageUrls is required, and its order is kept in the array passed to the gallery.
            JSONArray jsonImageUrls = jsonArgs.getJSONArray("imageUrls");

            // Convert the JSONArray to string array
            String[] imageUrls = new String[jsonImageUrls.length()];
            for (int i = 0; i < jsonImageUrls.length(); i++) {
                imageUrls[i] = jsonImageUrls.getString(i);
            }

            FullScreenGalleryActivity.startFullScreenGalleryActivity(a, imageUrls, startIndex);
            callback.success();
            handleResult = true;
        } else if ("BuyNow".equals(action) || "BuyNowWithOneClick".equals(action)) {
            // Buy an item from a JS context
            final String asin = jsonArgs.getString("asin");
            final String offerId = jsonArgs.getString("offerId");
            // optString returns an empty string for a missing key. The isDefined checks below
            // leave such keys out of the bundle entirely.
            final String listId = jsonArgs.optString("listId");
            final String listItemId = jsonArgs.optString("listItemId");
            final String dealId = jsonArgs.optString("dealId");
            final String clickStream = jsonArgs.optString("clickStream");
            final String oneClickShippingSpeed = jsonArgs.optString("oneClickShippingSpeed");

            Bundle args = new Bundle();
            args.putString("asin", asin);
            args.putString("offerId", offerId);
            if (isDefined(listId)) {
                args.putString("listId", listId);
            }
            if (isDefined(listItemId)) {
                args.putString("listItemId", listItemId);
            }
            if (isDefined(dealId)) {
                args.putString("dealId", dealId);
            }
            // The page's "clickStream" is stored under "clickStreamOrigin". It falls back to the
            // default origin, so that key is always present.
            if (isDefined(clickStream)) {
                args.putString("clickStreamOrigin", clickStream);
            } else {
                args.putString("clickStreamOrigin", ClickStreamTag.ORIGIN_DEFAULT.toString());
            }
            if (isDefined(oneClickShippingSpeed)) {
                args.putString("oneClickShippingSpeed", oneClickShippingSpeed);
            }

            WSPurchaseActivity.startPurchaseActivity(args, cordova.getActivity());
            callback.success();
            handleResult = true;
        } else if ("ShowOfferListingPage".equals(action)) {
            // Open the offer listings page for an ASIN
            final String asin = jsonArgs.getString("asin");
            final String listId = jsonArgs.optString("listId");
            final String listItemId = jsonArgs.optString("listItemId");

            // The Item is built from the ASIN alone.
            final Item item = new Item(asin);
            // Undefined list values are passed as null rather than as empty strings.
            OfferListingsActivity.startOfferListingsActivity(
                    cordova.getActivity(),
                    item,
                    isDefined(listId) ? listId : null,
                    isDefined(listItemId) ? listItemId : null);

            callback.success();
            handleResult = true;
        }
        return handleResult;
    }

}
