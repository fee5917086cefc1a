/*
 * Sends an intercepted checkout URL to PurchaseWebActivity, starting it through
 * ParentalControlsDelegate rather than directly. It acts only when the context is a
 * WindowshopBaseActivity that is not already a PurchaseWebActivity; otherwise handle() returns
 * false. The new intent carries the full URL and is adjusted by WSAppUtils, using the current
 * activity's intent, before it is launched.
 */
package com.amazon.windowshop.mash.interception;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mobile.mash.interception.UrlIntercepterConfigEntry;
import com.amazon.mobile.mash.interception.UrlInterceptionHandler;
import com.amazon.shop.android.parentalcontrols.ParentalControlsDelegate;
import com.amazon.windowshop.android.WindowshopBaseActivity;
import com.amazon.windowshop.opl.PurchaseWebActivity;
import com.amazon.windowshop.util.WSAppUtils;

/**
 * Intercept checkout urls. The urls are routed through ParentalControlsDelegate.startPurchaseActivity().
 */
public final class CheckoutInterceptionHandler extends UrlInterceptionHandler {
    
    public CheckoutInterceptionHandler(
            Context context, 
            Uri uri,
            UrlIntercepterConfigEntry entry) {
        super(context, uri, entry);
    }

    @Override
    public final boolean handle() {
        boolean handled = false;
        final Context context = mContext;
        // The PurchaseWebActivity check stops a checkout page from opening another copy of itself,
        // and the base-activity check is needed because that activity's intent is read below.
        if ((!(context instanceof PurchaseWebActivity)) && (context instanceof WindowshopBaseActivity)) {
            final WindowshopBaseActivity windowshopBaseActivity = (WindowshopBaseActivity) context;
            final Intent newClassIntent = new Intent(windowshopBaseActivity, PurchaseWebActivity.class);
            newClassIntent.putExtra(PurchaseWebActivity.getIntentKeyUrl(), mUri.toString());
            // Both adjustments must come before the start call, because the intent is handed off
            // there.
            WSAppUtils.modifyIntentForFullScreenWithReturn(windowshopBaseActivity.getIntent(), newClassIntent);
            WSAppUtils.modifyIntentForPopup(windowshopBaseActivity.getIntent(), newClassIntent);
            ParentalControlsDelegate.startPurchaseActivity(windowshopBaseActivity, newClassIntent);
            handled = true;
        }
        return handled;
    }
}
