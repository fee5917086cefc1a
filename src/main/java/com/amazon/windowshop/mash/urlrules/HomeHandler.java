/*
 * Sends the user to the home screen with the URL's ref marker in a bundle. When the request
 * already comes from HomeActivity, it returns false and starts nothing.
 */
package com.amazon.windowshop.mash.urlrules;

import android.content.Context;
import android.os.Bundle;

import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.windowshop.home.HomeActivity;

/**
 * REDIRECT /h NAVIGATE com.amazon.windowshop/HOME
 */
public class HomeHandler implements NavigationRequestHandler {

    @Override
    public boolean handle(NavigationRequest navReq) {

        Context context = navReq.getContext();
        boolean handled = false;

        // Declining here keeps a home link on the home screen from starting home again.
        if (context instanceof HomeActivity) {
            handled = false;
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("INTENT_KEY_REFMARKER", MASHUtil.getRefmarker(navReq.getUri()));
            HomeActivity.goHome(context, bundle);
            handled = true;
        }

        return handled;
    }

}
