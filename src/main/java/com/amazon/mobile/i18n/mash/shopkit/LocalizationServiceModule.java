package com.amazon.mobile.i18n.mash.shopkit;

import com.amazon.shopkit.runtime.ModuleContext;
import com.amazon.shopkit.runtime.ShopKitModule;
import com.google.common.base.Preconditions;

/**
 * Module class for ShopKit code generation - do not modify
 */
@dagger.Module
public class LocalizationServiceModule implements ShopKitModule {

    /***
     * Initializes the LocalizationService ShopKit Service Module
     */
    @Override
    public void initialize(final ModuleContext moduleContext) {
        // Cache reference to generated Subcomponent
        sSubcomponent = (LocalizationServiceSubcomponent) moduleContext.getSubcomponent();
    }

    /**
     * Returns the ShopKit Service Module's Subcomponent
     *
     * @return The LocalizationServiceSubcomponent for this module
     */
    public static LocalizationServiceSubcomponent getSubcomponent() {
        // Throws IllegalStateException until initialize has run. The reference is static, so it is
        // shared process-wide, and a later initialize replaces it.
        Preconditions.checkState(sSubcomponent != null, "This module has not been initialized yet!");
        return sSubcomponent;
    }

    // Cached reference to the generated Subcomponent interface
    private static LocalizationServiceSubcomponent sSubcomponent;
}
