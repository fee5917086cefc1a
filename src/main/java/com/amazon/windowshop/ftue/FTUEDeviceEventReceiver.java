/*
 * Handles any broadcast it receives by starting two services inside this app's own package: one by
 * the store-picker prefetch action and one by the link-tree prefetch action. Each gets the
 * received intent's action as an extra, under the same key.
 */
package com.amazon.windowshop.ftue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FTUEDeviceEventReceiver extends BroadcastReceiver {
    private static final String TAG = FTUEDeviceEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // content warmer
        final Intent contentWarmerServiceIntent = new Intent();
        contentWarmerServiceIntent.setAction("com.amazon.windowshop.store_picker.prefetch").setPackage(context.getPackageName());

        final String originalIntentAction = intent.getAction();
        // The action is copied as it arrived, so it is null if the broadcast had none.
        contentWarmerServiceIntent.putExtra("com.amazon.windowshop.storepicker.originalIntent",
                originalIntentAction);
        context.startService(contentWarmerServiceIntent);

        // get link tree
        final Intent linkTreeWarmerServiceIntent = new Intent();
        linkTreeWarmerServiceIntent.setAction("com.amazon.windowshop.gno.linktree.prefetch").setPackage(context.getPackageName());

        linkTreeWarmerServiceIntent.putExtra("com.amazon.windowshop.storepicker.originalIntent",
                originalIntentAction);
        context.startService(linkTreeWarmerServiceIntent);
    }
}
