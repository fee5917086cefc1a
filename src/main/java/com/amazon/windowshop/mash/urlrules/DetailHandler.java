/*
 * Opens the product details screen for a URL, adding an asin query parameter when the URL lacks
 * one, and always reports the request as handled.
 */
package com.amazon.windowshop.mash.urlrules;

import android.content.Context;
import android.net.Uri;

import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.windowshop.details.DetailsActivity;

/**
 * Handler for the following translations: http://www.amazon.com/dp/ABCD ->
 * http://www.amazon.com/dp?asin=ABCD&tag=xyz http://www.amazon.com/dp/ABCD ->
 * com.amazon.windowshop.GOTO_DETAIL
 * http://www.amazon.com/gp/product/ABCD -> http://www.amazon.com/dp?asin=ABCD
 * http://www.amazon.com/gp/product/ABCD -> com.amazon.windowshop.GOTO_DETAIL
 */
public class DetailHandler implements NavigationRequestHandler {

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.amazon.mobile.mash.urlrules.NavigationRequestHandler#handle(com.amazon
     * .mobile.mash.urlrules.NavigationRequest)
     */
    @Override
    public boolean handle(NavigationRequest navigationRequest) {
        Context context = navigationRequest.getContext();
        String asin = MASHUtil.getAsin(navigationRequest.getUri());
        Uri mmsUri = navigationRequest.getUri();
        Uri detailUri = Uri.parse(mmsUri.toString());

        Uri.Builder detailUriBuilder = detailUri.buildUpon();
        // An asin already in the query wins, and the URL is left as is. Otherwise the value from
        // MASHUtil.getAsin is appended. If neither exists, the URL passes through unchanged.
        if (detailUri.getQueryParameter("asin") == null && asin != null) {
            detailUriBuilder.appendQueryParameter("asin", asin);
        }
        detailUri = detailUriBuilder.build();

        DetailsActivity.startDetailsActivity(context, detailUri);
        return true;
    }
}
