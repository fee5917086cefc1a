package com.amazon.android.oma.hub.shopkit;

import com.amazon.android.oma.badging.api.AppIconBadgingService;
import com.amazon.android.oma.hub.actionBar.ActionBarNotificationHubBadgeView;
import com.amazon.android.oma.hub.actionBar.ActionBarNotificationHubBadgeView_MembersInjector;
import com.amazon.android.oma.hub.actionBar.ActionBarNotificationHubBellView;
import com.amazon.android.oma.hub.actionBar.ActionBarNotificationHubBellView_MembersInjector;
import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.runtime.OptionalService;

/**
 * The {@link NotificationHubSubComponent} that DaggerShopKitComponent hands to {@link NotificationHubShopKitModule}:
 * the inject methods fill the views' members as their members injectors do, with the optional services looked up
 * in the {@link ShopKitProvider} (absent when the build registers none).
 */
public class NotificationHubSubComponentImpl implements NotificationHubSubComponent {

    @Override
    public void inject(final ActionBarNotificationHubBellView actionBarNotificationHubBellView) {
        ActionBarNotificationHubBellView_MembersInjector.create(
                () -> OptionalService.ofNullable(ShopKitProvider.getServiceOrNull(NotificationHubService.class)),
                () -> OptionalService.ofNullable(ShopKitProvider.getServiceOrNull(AppIconBadgingService.class)))
                .injectMembers(actionBarNotificationHubBellView);
    }

    @Override
    public void inject(final ActionBarNotificationHubBadgeView actionBarNotificationHubBadgeView) {
        ActionBarNotificationHubBadgeView_MembersInjector.create(
                () -> OptionalService.ofNullable(ShopKitProvider.getServiceOrNull(AppIconBadgingService.class)),
                () -> OptionalService.ofNullable(ShopKitProvider.getServiceOrNull(NotificationHubService.class)))
                .injectMembers(actionBarNotificationHubBadgeView);
    }
}
