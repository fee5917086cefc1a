/*
 * Dagger members injector for ActionBarNotificationHubBellView. It keeps providers for the
 * notification hub and app icon badging services, and on each injectMembers call it reads both and
 * writes them into the view's fields.
 */
package com.amazon.android.oma.hub.actionBar;

import com.amazon.android.oma.badging.api.AppIconBadgingService;
import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.shopkit.runtime.OptionalService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionBarNotificationHubBellView_MembersInjector
        implements MembersInjector<ActionBarNotificationHubBellView> {
    /**
     * Source for the view's notificationHub field.
     */
    private final Provider<OptionalService<NotificationHubService>> notificationHubProvider;
    private final Provider<OptionalService<AppIconBadgingService>> appIconBadgingProvider;

    public ActionBarNotificationHubBellView_MembersInjector(Provider<OptionalService<NotificationHubService>> notificationHubProvider,
                                                            Provider<OptionalService<AppIconBadgingService>> appIconBadgingProvider) {
        // Checked only when assertions are enabled. With them off, a null provider is accepted
        // here and fails later at get().
        assert notificationHubProvider != null;
        this.notificationHubProvider = notificationHubProvider;
        assert appIconBadgingProvider != null;
        this.appIconBadgingProvider = appIconBadgingProvider;
    }

    /**
     * Static factory that just forwards to the constructor, keeping the same parameter order.
     */
    public static MembersInjector<ActionBarNotificationHubBellView> create(Provider<OptionalService<NotificationHubService>> notificationHubProvider,
                                                                           Provider<OptionalService<AppIconBadgingService>> appIconBadgingProvider) {
        return new ActionBarNotificationHubBellView_MembersInjector(notificationHubProvider, appIconBadgingProvider);
    }

    @Override
    public void injectMembers(ActionBarNotificationHubBellView instance) {
        // A null target is rejected with a clear message before any provider is read.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Here notificationHub is filled before appIconBadging, the reverse of the badge
            // view's injector. Both providers are read again on every call.
            instance.notificationHub = this.notificationHubProvider.get();
            instance.appIconBadging = this.appIconBadgingProvider.get();
        }
    }
}
