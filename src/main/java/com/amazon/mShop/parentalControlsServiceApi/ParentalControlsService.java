package com.amazon.mShop.parentalControlsServiceApi;

import android.content.Context;
import android.content.Intent;

/**
 * The device's parental controls as the app obeys them. Served through ShopKit.
 */
public interface ParentalControlsService {

    /** Starts the app of appIntent unless parental controls block that kind of app; true when started. */
    boolean startAmazonApp(Context context, Intent appIntent, AppType appType);

    /** Asks whether a purchase may go ahead; the answer comes to callback. */
    void checkForPurchase(PurchaseCallback callback);

    boolean isParentalControlsEnabled();
}
