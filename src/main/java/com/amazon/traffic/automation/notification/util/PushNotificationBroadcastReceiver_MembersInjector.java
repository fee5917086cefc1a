/*
 * Sets the push action extension loader on a PushNotificationBroadcastReceiver by asking the
 * stored provider for a value on each injection. It implements Dagger's MembersInjector, and
 * create is a static factory that wraps the constructor.
 */
package com.amazon.traffic.automation.notification.util;

import com.amazon.traffic.automation.notification.pushaction.extension.PushActionExtensionLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushNotificationBroadcastReceiver_MembersInjector
        implements MembersInjector<PushNotificationBroadcastReceiver> {
    private final Provider<PushActionExtensionLoader> pushActionExtensionLoaderProvider;

    public PushNotificationBroadcastReceiver_MembersInjector(Provider<PushActionExtensionLoader> pushActionExtensionLoaderProvider) {
        this.pushActionExtensionLoaderProvider = pushActionExtensionLoaderProvider;
    }

    public static MembersInjector<PushNotificationBroadcastReceiver> create(Provider<PushActionExtensionLoader> pushActionExtensionLoaderProvider) {
        return new PushNotificationBroadcastReceiver_MembersInjector(pushActionExtensionLoaderProvider);
    }

    @Override
    public void injectMembers(PushNotificationBroadcastReceiver instance) {
        // A null receiver fails at once with a NullPointerException, before the provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Writes the package-private field directly, so this class has to be in the receiver's
        // package.
        instance.pushActionExtensionLoader = pushActionExtensionLoaderProvider.get();
    }
}
