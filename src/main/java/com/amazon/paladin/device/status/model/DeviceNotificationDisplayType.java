package com.amazon.paladin.device.status.model;

/**
 * How a {@link DeviceNotification} is shown on the device.
 */
public enum DeviceNotificationDisplayType {
    PUSH_NOTIFICATION,
    IN_APP_MESSAGE
}
