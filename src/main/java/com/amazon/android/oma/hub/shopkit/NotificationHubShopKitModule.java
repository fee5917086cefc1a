package com.amazon.android.oma.hub.shopkit;

import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.google.common.base.Preconditions;

/**
 * The ShopKit Module to keep {@link NotificationHubSubComponent} instance.
 * Shopkit initializes the class and keeps the {@link NotificationHubSubComponent} instance
 * throughout the whole lifecycle of the app.
 */
@dagger.Module
public class NotificationHubShopKitModule implements ShopKitModule {

    /**
     * Set by initialize; static so callers can reach the subcomponent through getComponent without
     * holding this module.
     */
    private static NotificationHubSubComponent sComponent;

    @Override
    public void initialize(ModuleContext context) {
        sComponent = (NotificationHubSubComponent) context.getSubcomponent();
    }

    /**
     * Gets the instance of {@link NotificationHubSubComponent}.
     * @return NotificationHubSubComponent
     */
    public static NotificationHubSubComponent getComponent() {
        // Calling this before initialize has run throws IllegalStateException.
        Preconditions.checkState(sComponent != null, "This module has not been initialized yet!");
        return sComponent;
    }
}
