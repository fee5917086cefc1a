package com.amazon.mShop.pushnotification.service;

import android.content.Context;

import com.amazon.mShop.control.pushnotification.NotificationSettingController;
import com.amazon.mShop.control.pushnotification.NotificationSubscriber;
import com.amazon.mShop.pushnotification.PushNotificationManager;
import com.amazon.rio.j2me.client.services.mShop.NotificationTarget;

/**
 * Thin wrapper over NotificationSettingController for switching notifications on or off for a
 * marketplace.
 */
public class MSSNotificationService {
    private static final String TAG = MSSNotificationService.class.getSimpleName();

    /**
     * This method is called to disable push notifications in the marketplace
     * of a new notification target.
     *
     * @param context Android context
     * @param callBack NotificationSubscriber provides success
     *                           and failure callback for disable server side notification
     */
    public void disableNotification(final Context context, final NotificationSubscriber callBack){
        // context is not used. Results reach the caller only through callBack.
        NotificationSettingController controller = new NotificationSettingController(callBack);
        PushNotificationManager pushNotificationManager = PushNotificationManager.getInstance();
        // Uses a new target from getNewNotificationTarget(null) instead of one passed in.
        // getInstance() must be non-null here, because the result is dereferenced without a check.
        controller.toggleMarketPlace(pushNotificationManager.getNewNotificationTarget(null), false, null);
    }


    /**
     * This method is to update all push notification subscriptions in the marketplace.
     *
     * @param context Android context
     * @param target The notification target used from ADM, GCM, etc.
     * @param marketplace The marketplace id; not used.
     * @param enable To provide notification service or not in current marketplace
     * @param callBack NotificationSubscriber provides success
     *                           and failure callback for enable server side notification call.
     */
    public void toggleNotificationByMarketplace(final Context context, final NotificationTarget target, final String marketplace, final boolean enable, final NotificationSubscriber callBack){
        NotificationSettingController controller = new NotificationSettingController(callBack);
        // marketplace and context are ignored. The controller acts only on the given target and
        // flag.
        controller.toggleMarketPlace(target, enable, null);
    }
}
