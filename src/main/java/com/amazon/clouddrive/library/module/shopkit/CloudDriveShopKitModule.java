/*
 * Stores the subcomponent handed over by the module context, so that code in this package can
 * reach it statically once initialize has run.
 */
package com.amazon.clouddrive.library.module.shopkit;

import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;

@dagger.Module
public class CloudDriveShopKitModule implements ShopKitModule {

    private static CloudDriveSubComponent sSubcomponent;

    public static CloudDriveSubComponent getSubcomponent() {
        if (sSubcomponent == null) {
            throw new IllegalStateException("This module has not been initialized yet!");
        }
        return sSubcomponent;
    }

    @Override
    public void initialize(ModuleContext moduleContext) {
        // The cast fails if the context supplies another type, and a later call replaces the
        // stored value.
        sSubcomponent = (CloudDriveSubComponent) moduleContext.getSubcomponent();
    }
}
