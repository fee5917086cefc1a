/*
 * Opens the native cart screen for an intercepted cart URL, except when the current context is
 * already CartWebActivity; in that case nothing is started and handle() returns false. The
 * handler's refmarker travels as an extra on the cart intent.
 */
package com.amazon.windowshop.mash.interception;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mobile.mash.interception.UrlIntercepterConfigEntry;
import com.amazon.mobile.mash.interception.UrlInterceptionHandler;
import com.amazon.windowshop.cart.CartActivity;
import com.amazon.windowshop.cart.CartWebActivity;
import com.amazon.windowshop.opl.PurchaseWebActivity;

/**
 * Intercept cart urls and open the native cart, unless already in the cart web page.
 */
public final class CartInterceptionHandler extends UrlInterceptionHandler {
    
    public CartInterceptionHandler(
            Context context, 
            Uri uri,
            UrlIntercepterConfigEntry entry) {
        super(context, uri, entry);
    }

    @Override
    public final boolean handle() {
        boolean handled = false;
        final Context context = mContext;
        if (!(context instanceof CartWebActivity)) {
            final Intent newClassIntent = new Intent(context, CartActivity.class);
            newClassIntent.putExtra("INTENT_KEY_REFMARKER", getRefmarker());
            context.startActivity(newClassIntent);
            // A purchase page that leads to the cart is finished after the cart starts, so going
            // back from the cart does not return to it.
            if (context instanceof PurchaseWebActivity) {
                ((PurchaseWebActivity)context).finish();
            }
            handled = true;
        }
        return handled;
    }
}
