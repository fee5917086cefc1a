/*
 * Stores the subcomponent handed over by the ShopKit runtime in a static field during initialize
 * and returns it from getSubcomponent, so other code can reach its bindings. initialize must run
 * before any call to getSubcomponent.
 */
package com.amazon.retailsearch.shopkit;

import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;

@dagger.Module
public class RetailSearchShopkitModule implements ShopKitModule {
    private static RetailSearchSubcomponent sRetailSearchSubcomponent;

    /**
     * Returns the subcomponent for {@link RetailSearchShopkitModule}.
     *
     * @return a {@link RetailSearchSubcomponent}
     */
    public static RetailSearchSubcomponent getSubcomponent() {
        // Calls made before initialize throw IllegalStateException instead of returning null.
        if (sRetailSearchSubcomponent == null) {
            throw new IllegalStateException("This module has not been initialized yet!");
        }
        return sRetailSearchSubcomponent;
    }

    @Override
    public void initialize(final ModuleContext moduleContext) {
        // The cast throws ClassCastException if the context holds another subcomponent type; a
        // later initialize replaces the stored one.
        sRetailSearchSubcomponent =
                (RetailSearchSubcomponent) moduleContext.getSubcomponent();
    }
}
