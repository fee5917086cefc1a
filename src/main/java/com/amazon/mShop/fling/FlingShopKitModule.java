/*
 * Keeps the fling subcomponent handed over by the module runtime in a static field. initialize
 * must run before any getSubcomponent call, which otherwise throws IllegalStateException.
 */
package com.amazon.mShop.fling;

import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;

import dagger.Module;

@Module
public class FlingShopKitModule implements ShopKitModule {

    private static FlingSubComponent flingSubComponent;

    public static FlingSubComponent getSubcomponent() {
        if (flingSubComponent == null) {
            throw new IllegalStateException("Module not initialized yet.");
        }
        return flingSubComponent;
    }

    @Override
    public void initialize(ModuleContext moduleContext) {
        // The cast throws ClassCastException if the context carries a subcomponent of another
        // type.
        flingSubComponent = (FlingSubComponent) moduleContext.getSubcomponent();
    }
}
