/*
 * Wraps the module's providesModuleInformation method as a Dagger Factory, so each call to get
 * asks the module again for a ModuleInformation built from the ShopKit module's canonical class
 * name.
 */
package com.amazon.android.oma.hub.shopkit;

import com.amazon.shopkit.runtime.ModuleInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationHubSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory
        implements Factory<ModuleInformation> {
    private final NotificationHubSubComponentShopKitDaggerModule module;

    public NotificationHubSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(
            NotificationHubSubComponentShopKitDaggerModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ModuleInformation get() {
        // A null result from the module becomes a NullPointerException carrying this message
        // instead of reaching dependents.
        return Preconditions.checkNotNull(
                module.providesModuleInformation(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ModuleInformation> create(NotificationHubSubComponentShopKitDaggerModule module) {
        return new NotificationHubSubComponentShopKitDaggerModule_ProvidesModuleInformationFactory(module);
    }
}
