package com.amazon.mShop.parentalControlsServiceApi;

/**
 * Outcome of {@link ParentalControlsService#checkForPurchase}: purchases are not blocked, or they
 * are blocked and the parent allowed or refused this one.
 */
public interface PurchaseCallback {

    void onPurchaseNotBlocked();

    void onPurchaseBlockedAndAllowed();

    void onPurchaseBlockedAndNotAllowed();
}
