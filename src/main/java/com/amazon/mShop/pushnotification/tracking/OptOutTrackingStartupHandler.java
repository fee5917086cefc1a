/*
 * Once the app is ready for user interaction, runs one opt-out state check with the application
 * context.
 */
package com.amazon.mShop.pushnotification.tracking;

import android.os.Build;

import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.mShop.startup.AppStartupListener;

public class OptOutTrackingStartupHandler extends AppStartupListener {
    @Override
    public void onReadyForUserInteraction() {

        // Below Android O the check is skipped, because the fetcher relies on notification channel
        // APIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            OptOutTrackingHandler
                    .createWithContext(AndroidPlatform.getInstance().getApplicationContext())
                    .fetchAndSendOSNotificationStateToPFE();
        }

    }
}
