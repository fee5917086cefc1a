/*
 * Moves a checkout URL into a new purchase activity, but only when the request comes from a
 * WindowshopBaseActivity that is not already a PurchaseWebActivity. In every other case it returns
 * false. The new intent carries the URL and copies the starting activity's full-screen and popup
 * settings. The parental-controls delegate then starts it.
 */
package com.amazon.windowshop.mash.urlrules;

import android.content.Context;
import android.content.Intent;

import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.shop.android.parentalcontrols.ParentalControlsDelegate;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.opl.PurchaseWebActivity;
import com.amazon.windowshop.util.WSAppUtils;

/**
 * Handler for http://www.amazon.com/checkout
 */
public class CheckoutHandler implements NavigationRequestHandler {

    @Override
    public boolean handle(final NavigationRequest navReq) {
        boolean handled = false;

        Context context = navReq.getContext();
        // Excluding PurchaseWebActivity keeps checkout links inside the purchase flow from
        // stacking another purchase activity on top of it.
        if (!(context instanceof PurchaseWebActivity) && (context instanceof WindowshopBaseActivity)) {
            WindowshopBaseActivity startingActivity = (WindowshopBaseActivity) context;

            Intent purchaseIntent = new Intent(startingActivity, PurchaseWebActivity.class);
            purchaseIntent.putExtra(PurchaseWebActivity.getIntentKeyUrl(), navReq.getUri().toString());

            // maintain fullscreen-status/padding from previous activity
            // and mark the new as "go back on clicking hardware-back"
            WSAppUtils.modifyIntentForFullScreenWithReturn(startingActivity.getIntent(), purchaseIntent);

            // Keep popup intents consistent...
            WSAppUtils.modifyIntentForPopup(startingActivity.getIntent(), purchaseIntent);

            ParentalControlsDelegate.startPurchaseActivity(startingActivity, purchaseIntent);
            // The request counts as handled once the start is requested; no outcome from the
            // delegate is checked.
            handled = true;
        }

        return handled;
    }

}
