/*
 * Opens the cart screen for a cart URL, passing the URL's ref marker along as an intent extra, and
 * always reports the request as handled.
 */
package com.amazon.windowshop.mash.urlrules;

import android.content.Context;
import android.content.Intent;

import com.amazon.mobile.mash.urlrules.NavigationRequest;
import com.amazon.mobile.mash.urlrules.NavigationRequestHandler;
import com.amazon.mobile.mash.util.MASHUtil;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.opl.PurchaseWebActivity;
import com.amazon.windowshop.prewarm.Pie;

/**
 * Handles urls of type /cart . Navigates to {@link com.amazon.windowshop.cart.CartActivity}.
 */
public class CartHandler implements NavigationRequestHandler {

    @Override
    public boolean handle(NavigationRequest navReq) {
        /*
         * No URL rewrites for now.
         */
        Context context = navReq.getContext();
        Intent intent = CartActivity.createIntent(context);
        intent.putExtra("INTENT_KEY_REFMARKER", MASHUtil.getRefmarker(navReq.getUri()));
        Pie.startActivity(context, intent);
        // When the cart is reached from the purchase activity, that activity is finished after the
        // cart is started, so the user does not land back in it.
        if (context instanceof PurchaseWebActivity) {
            ((PurchaseWebActivity) context).finish();
        }
        return true;
    }
}
