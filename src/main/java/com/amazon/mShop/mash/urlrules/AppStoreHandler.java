package com.amazon.mShop.mash.urlrules;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.mShop.util.ActivityUtils;
import com.amazon.mShop.util.VersionUtil;
import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Handler that deep links into the App Store for an ASIN
 */
public class AppStoreHandler implements NavigationRequestHandler {

    /**
     * Amazon Coins ASINs, which open the App Store to buy coins
     */
    private static final HashSet<String> ASIN_AMAZON_COINS = new HashSet<String>(Arrays.asList(
            "B00KQVX53C", "B00KQVX7EY", "B00KQVX9J2", "B00KQVXBLS", "B00KQVXDW0", "B018GUTE1G",
            "B0096E8CQA", "B0096E8DAU", "B0096E8DSM", "B0096E8EC2", "B0096E8EPY", "B018HB6E80",
            "B00ESJDO66", "B00ESJDP9W", "B00ESJDQ8M", "B00ESJDR9A", "B00ESJDS62", "B018GRDG5O",
            "B00FA49T6M", "B00FA49URU", "B00FA49WCI", "B00FA49XX6", "B00FA49ZIO", "B018GWRCV8"
    ));

    /**
     * Launch App Store from Navigation Request
     *
     * @param navigationRequest - the request carrying the asin query parameter
     * @return `true` if handled successfully, false if otherwise
     */
    @Override
    public boolean handle(NavigationRequest navigationRequest) {

        // False for an empty or missing asin and in the lite version, leaving the request to other
        // handlers.
        boolean result = false;
        final String asin = navigationRequest.getUri().getQueryParameter("asin");

        if (!TextUtils.isEmpty(asin) && !VersionUtil.isLiteVersion()) {
            final Context context = navigationRequest.getWebView().getContext();
            // Exact, case-sensitive match against the fixed coin ASIN set. Matching ASINs open the
            // coin purchase flow instead of the product page.
            if (ASIN_AMAZON_COINS.contains(asin)) {
                ActivityUtils.startAppstoreActivityToBuyCoins(context, asin, MASHUtil.getRefmarker(navigationRequest.getUri()));
            } else {
                // Both paths pass the request's refmarker along.
                ActivityUtils.startAppstoreActivityWithAsin(context, asin, MASHUtil.getRefmarker(navigationRequest.getUri()), null, null);
            }
            // True once a launch is attempted, whatever the launch method's own outcome.
            result = true;
        }

        return result;
    }

}
