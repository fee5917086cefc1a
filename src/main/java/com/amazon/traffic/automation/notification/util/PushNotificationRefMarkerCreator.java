package com.amazon.traffic.automation.notification.util;

/**
 * Ref markers of push notifications, one per notification type and step: logged when the
 * notification is received, and handed on with the app link that a tap opens.
 */
public final class PushNotificationRefMarkerCreator {
    private static final String PREFIX = "pn_";

    private PushNotificationRefMarkerCreator() {
    }

    public static String getReceivedRefMarker(String type) {
        return PREFIX + type + "_rcv";
    }

    public static String getGoToAppRefMarker(String type) {
        return PREFIX + type + "_gta";
    }
}
