/*
 * Receives the result of one cart-count request for a store's bottom bar. Each outcome logs a
 * metric whose name is built from the store cart id, and a success pushes the returned count into
 * the cart view.
 */
package com.amazon.mShop.storemodes.bottomnav;

import android.util.Log;

import com.amazon.cart.CartResponse;
import com.amazon.mShop.cart.MShopCartController;
import com.amazon.mShop.storemodes.metrics.StoreModesMetricsLogger;

public class BottomBarCartCountCallback  implements MShopCartController.CartCallback {
	BottomBarCartView mCartView;
	private String storeCartIdentifier;

	private static final String TAG = BottomBarCartCountCallback.class.getSimpleName();

	public BottomBarCartCountCallback(BottomBarCartView CartView, String storeCartIdentifier) {
		this.storeCartIdentifier = storeCartIdentifier;
		this.mCartView = CartView;
	}

	@Override
	public void onSuccess(CartResponse data) {
		// The metric name takes the form "nav_s_<id>_cart_count_success".
		StoreModesMetricsLogger.logStoreModesMetrics("nav_s_" +
				storeCartIdentifier + "_cart_count_success");

		// The view is null when the callback was built before setUpButton inflated it; in that
		// case the count is dropped.
		if (mCartView != null) {
			mCartView.updateCartCount(data.getCartCount());
		}
	}

	@Override
	public void onFailure(CartResponse data) {
		StoreModesMetricsLogger.logStoreModesMetrics("nav_s_"
				+ storeCartIdentifier + "_cart_count_failure");

		String errorMessage = "Get cart count failed";

		// The API's errors are appended only when both the response and its error list exist, so a
		// null response still logs the plain message.
		if (data != null && data.getErrors() != null) {
			errorMessage = String.format("%s. Errors Returned from API: %s", 
					"Get cart count failed", data.getErrors());
		}

		Log.e(TAG, errorMessage);
	}
}
