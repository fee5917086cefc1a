/*
 * Receives ADM events and turns them into app actions. When push is enabled in config, incoming
 * messages become system notifications. Registration, registration errors and unregistration are
 * forwarded to PushNotificationManager. The nested Receiver is the broadcast entry point that
 * hands intents to this handler class.
 */
package com.amazon.windowshop.kindleclient.pushnotification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.amazon.mShop.util.ConfigUtils;
import com.amazon.windowshop.R;
import com.amazon.windowshop.pushnotification.NotificationGenerator;
import com.amazon.windowshop.pushnotification.PushNotificationHandler;
import com.amazon.windowshop.pushnotification.PushNotificationManager;
import com.amazon.windowshop.pushnotification.ShipmentNotificationGenerator;
import com.amazon.windowshop.pushnotification.SnsNotificationGenerator;

public class WSAdmMessageHandler extends ADMMessageHandlerBase {
    public WSAdmMessageHandler() {
        super(WSAdmMessageHandler.class.getName());
    }

    /**
     * Bound to WSAdmMessageHandler so that messages this receiver gets are delivered to the
     * handler above.
     */
    public static class Receiver extends ADMMessageReceiver {
        public Receiver() {
            super(WSAdmMessageHandler.class);
        }
    }

    @Override
    protected void onMessage(Intent intent) {
        Context applicationContext = getApplicationContext();
        // When the config_hasPush flag is off, messages are dropped without posting anything.
        if (ConfigUtils.isEnabled(applicationContext, R.string.config_hasPush)) {
            final String message = intent.getStringExtra("msg_type");

            // Only the shipment and SNS message types have generators; any other msg_type leaves
            // this null and no notification is posted.
            NotificationGenerator notificationGen = null;
            if (message.equals(PushNotificationHandler.NotificationMsgTypes.NOTIFICATION_SHIPMENT.toString())) {
                notificationGen = new ShipmentNotificationGenerator(applicationContext);
            } else if (message.equals(PushNotificationHandler.NotificationMsgTypes.NOTIFICATION_SNS.toString())) {
                notificationGen = new SnsNotificationGenerator(applicationContext);
            }
            if (notificationGen != null) {
                NotificationManager notificationMgr = (NotificationManager)applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // The generator's tag and id together identify the notification, so a later
                // message with the same tag and id replaces the earlier one instead of adding a
                // second.
                notificationMgr.notify(notificationGen.generateNotificationTag(applicationContext, intent),
                        notificationGen.getNotificationId(), notificationGen.generateNotification(applicationContext, intent));
            }
        }
    }

    @Override
    protected void onRegistrationError(final String error) {
        PushNotificationManager.getInstance();
        PushNotificationManager.registrationFailed();
    }

    @Override
    protected void onRegistered(final String registrationId) {
        PushNotificationManager.getInstance().onNewRegistrationID(registrationId);
    }

    @Override
    protected void onUnregistered(final String registrationId) {
        // The registration id that ADM reports is not passed on; unRegister is called with null.
        PushNotificationManager.getInstance().unRegister(null);
    }
}
