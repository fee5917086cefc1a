package com.amazon.mShop.alexa.shopping.shopkit;

import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;

/**
 * Module to get the ShopKit sub-components for the Alexa shopping module.
 */
@dagger.Module
public class AlexaShoppingShopKitModule implements ShopKitModule {
    /**
     * The shopping subcomponent holding the service instances and module information
     */
    private static AlexaShoppingSubComponent alexaShoppingSubComponent;

    /**
     * Gets the shopping subcomponent set during module initialization.
     *
     * @return the shopping subcomponent
     */
    public static AlexaShoppingSubComponent getSubcomponent() {
        // Null until the ShopKit runtime calls initialize; callers before that get an
        // IllegalStateException rather than a null.
        if (alexaShoppingSubComponent != null) {
            return alexaShoppingSubComponent;
        }

        throw new IllegalStateException("Module not initialized yet.");
    }

    @Override
    public void initialize(ModuleContext moduleContext) {
        // The cast requires the runtime to supply an AlexaShoppingSubComponent; any other type
        // throws ClassCastException here.
        alexaShoppingSubComponent = (AlexaShoppingSubComponent) moduleContext.getSubcomponent();
    }
}
