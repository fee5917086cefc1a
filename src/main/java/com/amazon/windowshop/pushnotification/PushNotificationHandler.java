package com.amazon.windowshop.pushnotification;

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
}
