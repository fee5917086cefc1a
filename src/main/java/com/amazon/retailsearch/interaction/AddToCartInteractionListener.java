package com.amazon.retailsearch.interaction;

import android.text.SpannableString;

import com.amazon.retailsearch.android.ui.buttons.AddToCartState;
import com.amazon.retailsearch.android.ui.results.ProductViewFeatureName;

import java.util.HashMap;
import java.util.Map;

public interface AddToCartInteractionListener{

    void addToCart(final String asin, final String offerListingId,
                   final String sellerId, final String obfuscatedMarketplaceId, final String itemId, final int quantity,
                   final String cartAction, final String quantityType, final String aodSuid,
                   final SearchCartCallback searchCartCallback);

    /**
     * Differs from the first overload in argument order: cartAction comes before quantity here, so
     * check the order when calling with positional ints and strings.
     */
    void addToCart(final String asin, final String offerListingId,
                   final String sellerId, final String merchantId, final String itemId,
                   final String cartAction, final int quantity, final String quantityType,
                   final String aodSuid, final String paasId, final SearchCartCallback searchCartCallback);

    void updateCartState(final String addToCartItemId, final String hiResImageUrl, final String merchantId,
                         final AddToCartState addToCartState);

    void updateQuantity(final String asin, final String cartItemId, final String itemId,
                        final String merchantId, final int quantity,
                        final SearchCartCallback searchCartCallback);

    interface SearchCartCallback {
        void success();
        void success(Map<ProductViewFeatureName, String> param);
        void success(int resultCode, String item, int requestId);
        void success(HashMap<Integer, SpannableString> param);
        void error(int resultCode, String item, int requestId);
        void error();
    }
}
