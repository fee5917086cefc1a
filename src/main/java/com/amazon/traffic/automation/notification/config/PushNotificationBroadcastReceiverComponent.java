/*
 * Singleton-scoped Dagger component built from PushActionCreatorModule, with one entry point that
 * fills the injectable fields of a PushNotificationBroadcastReceiver.
 */
package com.amazon.traffic.automation.notification.config;

import com.amazon.traffic.automation.notification.util.PushNotificationBroadcastReceiver;

import dagger.Component;

import javax.inject.Singleton;

@Component(
    modules = PushActionCreatorModule.class
)
@Singleton
public interface PushNotificationBroadcastReceiverComponent {

    void inject(PushNotificationBroadcastReceiver push);

}
