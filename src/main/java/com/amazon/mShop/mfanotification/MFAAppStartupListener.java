package com.amazon.mShop.mfanotification;

import android.util.Log;

import com.amazon.mShop.startup.AppStartupListener;

/**
 * When the 'onReadyForUserInteraction()' callback is received, this
 * listener asks MFANotificationManager to request the notification
 * details.
 */
public final class MFAAppStartupListener extends AppStartupListener {
    private static final String TAG = MFAAppStartupListener.class.getSimpleName();

    @Override
    public void onReadyForUserInteraction() {
        Log.d(TAG, "AppStartupListener.onReadyForUserInteraction() notification received");
        // Unlike the lifecycle listener, this calls getInstance() without checking
        // IS_INSTANCE_AVAILABLE.
        MFANotificationManager.getInstance().getNotificationDetails();
    }

}
