package com.amazon.windowshop.pushnotification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.amazon.mShop.util.ConfigUtils;
import com.amazon.windowshop.R;

/**
 * Utility class containing common Push Notification code
 */
public final class PushNotificationHandler {

    /* Notification message types and their type codes */
    public enum NotificationMsgTypes {
        NOTIFICATION_CSLD("LD"),
        NOTIFICATION_SHIPMENT("OD"),
        NOTIFICATION_DEAL_OF_THE_DAY("AD"),
        NOTIFICATION_SNS("SNS");
        private String mNotificationType;

        NotificationMsgTypes(String type) {
            mNotificationType = type;
        }

        /**
         * Returns the short type code rather than the constant name. For example,
         * NOTIFICATION_SHIPMENT gives "OD".
         */
        public final String toString() {
            return mNotificationType;
        }
    }

    /**
     * Shows the notification that a pushed message asks for: shipment and SNS messages get one,
     * other types none; nothing is shown when push is disabled in config.
     */
    public static void handleNotification(final Context context, final Intent intent) {
        final Context appContext = context.getApplicationContext();
        if (!ConfigUtils.isEnabled(appContext, R.string.config_hasPush)) {
            return;
        }
        final String type = intent.getStringExtra("msg_type");
        final NotificationGenerator generator = NotificationMsgTypes.NOTIFICATION_SHIPMENT.toString().equals(type)
                ? new ShipmentNotificationGenerator(appContext)
                : NotificationMsgTypes.NOTIFICATION_SNS.toString().equals(type) ? new SnsNotificationGenerator(appContext) : null;
        if (generator != null) {
            ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
                    generator.generateNotificationTag(appContext, intent), generator.getNotificationId(),
                    generator.generateNotification(appContext, intent));
        }
    }
}
