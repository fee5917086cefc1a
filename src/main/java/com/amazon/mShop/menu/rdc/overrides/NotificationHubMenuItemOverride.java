/*
 * Menu item override for the notification hub entry. It hides the item when the hub service is
 * absent or the bell is enabled, and otherwise always shows it. It uses a badge icon when badging
 * is required and always places the icon on the left. Each method looks up the service through
 * ShopKitProvider on every call, so results follow the service's current state.
 */
package com.amazon.mShop.menu.rdc.overrides;

import com.amazon.shopkit.runtime.OptionalService;
import android.content.Context;

import com.amazon.android.oma.hub.actionBar.R;
import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.mShop.menu.rdc.model.IconPlacement;
import com.amazon.mShop.menu.rdc.model.Visibility;
import com.amazon.mShop.menu.rdc.processor.DefaultMenuItemOverride;
import com.amazon.mShop.platform.Platform;
import com.amazon.platform.service.ShopKitProvider;

public class NotificationHubMenuItemOverride extends DefaultMenuItemOverride {
    // Set by the members injector (NotificationHubMenuItemOverride_MembersInjector).
    OptionalService<NotificationHubService> mNotificationHubService;


    @Override
    public Visibility getOverrideVisibility(final Visibility originVisibility) {
        final NotificationHubService nhService = ShopKitProvider.getServiceOrNull(NotificationHubService.class);
        final Context applicationContext = (Context) Platform.Factory.getInstance().getApplicationContext();
        // The item is hidden when the bell is enabled, and it is also hidden when the service is
        // missing.
        if (nhService == null || nhService.isNotificationHubBellEnabled(applicationContext)) {
            return Visibility.INVISIBLE;
        }
        return Visibility.ALWAYS_VISIBLE;
    }

    @Override
    public Integer getIconImageId() {
        final NotificationHubService nhService = ShopKitProvider.getServiceOrNull(NotificationHubService.class);
        // Returns null when the service is missing or no badge is needed.
        return nhService != null && nhService.isBadgingRequired() ? R.drawable.action_bar_notification_hub_bell_badge : null;
    }

    @Override
    public IconPlacement getOverrideIconPlacement(final IconPlacement originIconPlacement) {
        return IconPlacement.LEFT;
    }

}
