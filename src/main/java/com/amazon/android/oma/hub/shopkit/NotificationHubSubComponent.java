package com.amazon.android.oma.hub.shopkit;

import com.amazon.android.oma.hub.actionBar.ActionBarNotificationHubBadgeView;
import com.amazon.android.oma.hub.actionBar.ActionBarNotificationHubBellView;

import dagger.Subcomponent;

import javax.inject.Singleton;

/**
 * ShopKit subcomponent of the notification hub which is handed to the ShopKit runtime
 * and injects the notification hub action bar views.
 */
@Singleton
@Subcomponent(modules = NotificationHubSubComponentShopKitDaggerModule.class)
public interface NotificationHubSubComponent {

    /**
     * Populates the injected members of the bell view from this subcomponent's bindings.
     */
    void inject(ActionBarNotificationHubBellView actionBarNotificationHubBellView);

    /**
     * Same for the badge view; each view type needs its own overload.
     */
    void inject(ActionBarNotificationHubBadgeView actionBarNotificationHubBadgeView);
}
