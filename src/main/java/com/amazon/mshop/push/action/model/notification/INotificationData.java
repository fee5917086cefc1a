package com.amazon.mshop.push.action.model.notification;

/**
 * The notification a push action button belongs to, as handed to a push action extension.
 */
public interface INotificationData {
}
