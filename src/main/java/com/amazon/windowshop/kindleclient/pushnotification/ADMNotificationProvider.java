/*
 * Supplies push notifications through ADM. A single ADM client is created on first use and shared
 * by the registration, registration-id and compatibility calls. Registration is started only once
 * an Amazon account is signed in; otherwise the manager is told at once that registration failed.
 */
package com.amazon.windowshop.kindleclient.pushnotification;

import android.content.Context;

import com.amazon.device.messaging.ADM;
import com.amazon.windowshop.account.SSO;
import com.amazon.windowshop.pushnotification.NotificationProvider;
import com.amazon.windowshop.pushnotification.PushNotificationManager;

public class ADMNotificationProvider implements NotificationProvider {
    private ADM mADM;

    /**
     * Synchronized so that concurrent callers build at most one ADM client, using the context
     * passed on the first call.
     */
    private synchronized ADM getADM(Context context) {
        if (mADM == null) {
            mADM = new ADM(context);
        }
        return mADM;
    }

    @Override
    public final String getRegistrationId(Context context) {
        return getADM(context).getRegistrationId();
    }

    @Override
    public final void startRegister(Context context) {
        // Without a signed-in account no ADM registration is attempted, and the failure goes to
        // PushNotificationManager instead.
        if (SSO.getAmazonAccount(context) == null) {
            PushNotificationManager.getInstance();
            PushNotificationManager.registrationFailed();
        } else {
            getADM(context).startRegister();
        }
    }

    @Override
    public final boolean checkDeviceCompatibility(Context context) {
        return getADM(context).isSupported();
    }

    @Override
    public final boolean checkManifest(Context context) {
        return true;
    }

    @Override
    public final int getNotificationType() {
        return 2;
    }

    @Override
    public final String getNotificationAppId() {
        return "com.amazon.windowshop.android.tablet.adm";
    }
}
