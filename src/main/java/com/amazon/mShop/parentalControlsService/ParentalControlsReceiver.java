package com.amazon.mShop.parentalControlsService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;

import com.amazon.mShop.parentalControlsServiceApi.PurchaseCallback;

import javax.annotation.Nonnull;

/**
 * Broadcast receiver that gets called with the response to a purchase permission request.
 * Notifies the callback whether the blocked purchase was allowed or not.
 */
public class ParentalControlsReceiver extends BroadcastReceiver {

    private final PurchaseCallback mCallback;

    public ParentalControlsReceiver(@Nonnull final PurchaseCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Unregisters before anything else, so each receiver handles at most one response,
        // including on the early return.
        context.unregisterReceiver(this);

        // Before Lollipop the callback is never called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        PersistableBundle response = intent.getParcelableExtra("android.content.extra.RESPONSE_BUNDLE");

        // Only result 1 counts as allowed. A missing result defaults to 2, and it and any other
        // value are treated as not allowed.
        int result = response.getInt("android.response.result", 2);

        if (result == 1) {
            mCallback.onPurchaseBlockedAndAllowed();
        } else {
            mCallback.onPurchaseBlockedAndNotAllowed();
        }
    }
}
