package com.amazon.mShop.navigationmenu.shopkit;

import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mShop.navigationmenu.gno.YourPrimeView;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Subcomponent;

import javax.inject.Singleton;

/**
 * Dagger subcomponent for the navigation menu
 */
@Singleton
@Subcomponent(modules = { NavigationMenuSubcomponentShopKitDaggerModule.class })
public interface NavigationMenuSubcomponent {

    /**
     * Provides corresponding service instance
     *
     * @return corresponding service
     */
    Localization getLocalization();

    // Used by NavigationMenuModule to register its startup task.
    StartupTaskService getStartupTaskService();

    // Every getter goes through an unscoped provider method, so each call repeats module
    // initialization and lookup.
    FireDeviceContextService getFireDeviceContextService();

    MarketplaceResources getMarketplaceResources();

    /**
     * Injects field in object
     *
     * @param object object containing field to be injected
     */
    void inject(YourPrimeView object);
}
