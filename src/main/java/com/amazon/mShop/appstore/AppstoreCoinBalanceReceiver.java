/*
 * Passes the coin balance from a received broadcast's string extra to
 * AppstoreUtils.setAppstoreCoinsCount, together with the receiving context.
 */
package com.amazon.mShop.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppstoreCoinBalanceReceiver extends BroadcastReceiver {

    private final String COINS_BALANCE = "coinValue";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Null if the broadcast has no such extra. The value is passed on unchecked.
        String coins = intent.getStringExtra(COINS_BALANCE);

        AppstoreUtils.setAppstoreCoinsCount(coins, context);
    }
}
