package com.amazon.traffic.automation.notification.util.action;

import android.text.TextUtils;

import com.amazon.traffic.automation.notification.model.actions.PushNotificationAction;

import java.io.IOException;

/**
 * Reads the action of a notification button: the JSON form of a PushNotificationAction that the button's
 * pending intent carries in its "action" extra.
 */
public final class ActionUtils {

    static final String CART_ADD = "CartAdd";
    static final String LIST_ADD = "ListAdd";

    private ActionUtils() {
    }

    /**
     * @throws IOException if the action is not JSON of a PushNotificationAction
     * @throws IllegalArgumentException if the action is empty, or of a type that no handler performs
     */
    public static void verifyActionState(String action) throws IOException {
        final String type = toPushNotificationAction(action).getType();
        if (!CART_ADD.equals(type) && !LIST_ADD.equals(type)) {
            throw new IllegalArgumentException("Unsupported push notification action type: " + type);
        }
    }

    static PushNotificationAction toPushNotificationAction(String action) throws IOException {
        if (TextUtils.isEmpty(action)) {
            throw new IllegalArgumentException("Push notification action cannot be empty");
        }
        return AbstractActionHandler.mapper.readValue(action, PushNotificationAction.class);
    }
}
