/*
 * Hands a digital-store URL to AppAction.launchApp with the fixed tag "windowshop" and returns
 * that call's result. Contexts other than ParentalControlsActivity get false, and nothing is
 * launched.
 */
package com.amazon.windowshop.mash.urlrules;

import android.content.Context;

import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.shop.android.apps.AppAction;
import com.amazon.shop.android.parentalcontrols.ParentalControlsActivity;

/**
 * REDIRECT /app-nav-type=digital-store NAVIGATE com.amazon.windowshop/digita_store
 */
public class DigitalStoreHandler implements NavigationRequestHandler {

    @Override
    public boolean handle(NavigationRequest navReq) {

        Context context = navReq.getContext();

        boolean isHandled = false;

        if (!(context instanceof ParentalControlsActivity)) {
            return isHandled;
        }

        ParentalControlsActivity parentalControlsActivity = (ParentalControlsActivity) context;
        isHandled = AppAction.launchApp(parentalControlsActivity, "windowshop", navReq.getUri());

        return isHandled;
    }

}
