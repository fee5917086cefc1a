/*
 * Supplies the push action objects that NotificationViewComponent injects into notification views.
 * One NotificationPendingIntentCreator is shared by both button factories and by
 * PushActionCreator, which also receives the type-to-factory map and the extension loader. Within
 * one component, each @Singleton provider yields a single instance, while the map is rebuilt
 * whenever it is requested.
 */
package com.amazon.traffic.automation.notification.config;

import com.amazon.traffic.automation.notification.pushaction.creator.OpenUrlButtonFactory;
import com.amazon.traffic.automation.notification.pushaction.creator.PushActionCreator;
import com.amazon.traffic.automation.notification.pushaction.creator.PushActionFactory;
import com.amazon.traffic.automation.notification.pushaction.creator.TextInputUrlQueryFactory;
import com.amazon.traffic.automation.notification.pushaction.extension.PushActionExtensionLoader;
import com.amazon.traffic.automation.notification.util.NotificationPendingIntentCreator;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Bindings of the notification views and PushNotificationBroadcastReceiver: the push action factories by the push
 * action type they build buttons for, the extension loader for other types, and the creator that joins them.
 */
@Module
public class PushActionCreatorModule {

    @Provides
    @Singleton
    NotificationPendingIntentCreator provideNotificationPendingIntentCreator() {
        return new NotificationPendingIntentCreator();
    }

    @Provides
    @Singleton
    OpenUrlButtonFactory provideOpenUrlButtonFactory(final NotificationPendingIntentCreator notificationPendingIntentCreator) {
        return new OpenUrlButtonFactory(notificationPendingIntentCreator);
    }

    @Provides
    @Singleton
    TextInputUrlQueryFactory provideTextInputUrlQueryFactory(final NotificationPendingIntentCreator notificationPendingIntentCreator) {
        return new TextInputUrlQueryFactory(notificationPendingIntentCreator);
    }

    /**
     * Not scoped, so each request gets a new HashMap, though the factories it holds are the
     * component's single instances.
     */
    @Provides
    Map<String, PushActionFactory> providePushActionFactoryMap(final OpenUrlButtonFactory openUrlButtonFactory,
                                                               final TextInputUrlQueryFactory textInputUrlQueryFactory) {
        final Map<String, PushActionFactory> pushActionFactoryMap = new HashMap<>();
        // Keys must match a payload's push action type strings exactly; a type with no key here is
        // left to the extension loader passed alongside the map.
        pushActionFactoryMap.put("openUrlButton", openUrlButtonFactory);
        pushActionFactoryMap.put("textInputUrlQuery", textInputUrlQueryFactory);
        return pushActionFactoryMap;
    }

    @Provides
    @Singleton
    PushActionExtensionLoader providePushActionExtensionLoader() {
        return new PushActionExtensionLoader();
    }

    @Provides
    @Singleton
    PushActionCreator providePushActionCreator(final Map<String, PushActionFactory> pushActionFactoryMap,
                                               final PushActionExtensionLoader pushActionExtensionLoader,
                                               final NotificationPendingIntentCreator notificationPendingIntentCreator) {
        // Gets the same pending intent creator instance as the two factories, since all three come
        // from the singleton provider above.
        return new PushActionCreator(pushActionFactoryMap, pushActionExtensionLoader, notificationPendingIntentCreator);
    }
}
