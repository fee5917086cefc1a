package com.amazon.traffic.automation.notification.util.action;

import android.content.Context;

import com.amazon.traffic.automation.notification.model.actions.PushNotificationAction;

import java.io.IOException;

/**
 * Creates the handler of a notification button's action (the JSON form of a PushNotificationAction) by its type.
 */
public final class ActionHandlerFactory {

    private ActionHandlerFactory() {
    }

    /**
     * @throws IllegalArgumentException if the action can't be read, is of an unsupported type, or its
     * attributes are not valid for its type
     */
    public static AbstractActionHandler getActionHandler(Context context, String action) {
        final PushNotificationAction pushNotificationAction;
        try {
            pushNotificationAction = ActionUtils.toPushNotificationAction(action);
        } catch (IOException e) {
            throw new IllegalArgumentException(e.toString());
        }
        final String type = pushNotificationAction.getType();
        if (ActionUtils.CART_ADD.equals(type)) {
            return new CartAddActionHandler(context, pushNotificationAction);
        }
        if (ActionUtils.LIST_ADD.equals(type)) {
            return new ListAddActionHandler(context, pushNotificationAction);
        }
        throw new IllegalArgumentException("Unsupported push notification action type: " + type);
    }
}
