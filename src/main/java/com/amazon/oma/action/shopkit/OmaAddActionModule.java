/*
 * ShopKit module entry point that stores the subcomponent passed to initialize in a static field,
 * so that getSubcomponent can return it from anywhere afterwards.
 */
package com.amazon.oma.action.shopkit;

import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.google.common.base.Preconditions;

/**
 * The ShopKitModule implementation for this module.
 */
@dagger.Module
public class OmaAddActionModule implements ShopKitModule {
    private static OmaAddActionSubComponent sComponent;

    @Override
    public void initialize(ModuleContext context) {
        sComponent = (OmaAddActionSubComponent) context.getSubcomponent();
    }

    public static OmaAddActionSubComponent getSubcomponent() {
        // Guava checkState throws IllegalStateException if this runs before initialize.
        Preconditions.checkState(sComponent != null, "This module has not been initialized yet!");
        return sComponent;
    }
}
