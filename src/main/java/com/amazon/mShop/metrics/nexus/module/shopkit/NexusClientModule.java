/*
 * Keeps the subcomponent handed over by the ShopKit runtime in a static field so static callers
 * can reach it, which means initialize must run before getSubcomponent.
 */
package com.amazon.mShop.metrics.nexus.module.shopkit;

import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.google.common.base.Preconditions;

@dagger.Module
public class NexusClientModule implements ShopKitModule {

    private static NexusClientSubComponent sComponent;

    @Override
    public void initialize(ModuleContext context) {
        sComponent = (NexusClientSubComponent) context.getSubcomponent();
    }

    public static NexusClientSubComponent getSubcomponent() {
        // Calling this before initialize throws IllegalStateException instead of returning null.
        Preconditions.checkState(sComponent != null, "This module has not been initialized yet!");
        return sComponent;
    }
}
