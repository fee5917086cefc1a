package com.amazon.traffic.automation.notification.config;

import com.amazon.traffic.automation.notification.view.NotificationView;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Singleton-scoped graph over PushActionCreatorModule bindings that fills a notification view's injected fields.
 */
@Component(
    modules = PushActionCreatorModule.class
)
@Singleton
public interface NotificationViewComponent {

    void inject(NotificationView view);

}
