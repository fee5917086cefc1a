package com.amazon.traffic.automation.notification.activity.action;

/**
 * The action that a notification callback runs; the callback's "name" extra names it
 * (NotificationReceiveActionBuilderFactory).
 */
public interface NotificationReceiveActionInterface {

    void process();
}
