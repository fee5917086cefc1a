/*
 * Dagger members injector that fills the two injected fields of an
 * ActionBarNotificationHubBadgeView from the providers given at construction, reading each
 * provider once per injectMembers call.
 */
package com.amazon.android.oma.hub.actionBar;

import com.amazon.android.oma.badging.api.AppIconBadgingService;
import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.shopkit.runtime.OptionalService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionBarNotificationHubBadgeView_MembersInjector
        implements MembersInjector<ActionBarNotificationHubBadgeView> {
    /**
     * Supplies the value copied into the view's appIconBadging field.
     */
    private final Provider<OptionalService<AppIconBadgingService>> appIconBadgingProvider;
    private final Provider<OptionalService<NotificationHubService>> notificationHubProvider;

    public ActionBarNotificationHubBadgeView_MembersInjector(Provider<OptionalService<AppIconBadgingService>> appIconBadgingProvider, Provider<OptionalService<NotificationHubService>> notificationHubProvider) {
        // These asserts run only when the JVM has assertions enabled. With them off, a null
        // provider is stored and fails later at get().
        assert appIconBadgingProvider != null;
        this.appIconBadgingProvider = appIconBadgingProvider;
        assert notificationHubProvider != null;
        this.notificationHubProvider = notificationHubProvider;
    }

    /**
     * Static factory equivalent to calling the constructor with the same arguments.
     */
    public static MembersInjector<ActionBarNotificationHubBadgeView> create(Provider<OptionalService<AppIconBadgingService>> appIconBadgingProvider, Provider<OptionalService<NotificationHubService>> notificationHubProvider) {
        return new ActionBarNotificationHubBadgeView_MembersInjector(appIconBadgingProvider, notificationHubProvider);
    }

    @Override
    public void injectMembers(ActionBarNotificationHubBadgeView instance) {
        // A null target is rejected with a clear message before any field is written or any
        // provider is read.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Assigns appIconBadging before notificationHub, storing each get() result as
            // returned.
            instance.appIconBadging = this.appIconBadgingProvider.get();
            instance.notificationHub = this.notificationHubProvider.get();
        }
    }
}
