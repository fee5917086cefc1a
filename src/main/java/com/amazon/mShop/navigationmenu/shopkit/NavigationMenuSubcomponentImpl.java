package com.amazon.mShop.navigationmenu.shopkit;

import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mShop.navigationmenu.gno.YourPrimeView;
import com.amazon.mShop.navigationmenu.gno.YourPrimeView_MembersInjector;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

/**
 * The navigation menu module's subcomponent, built the way Dagger builds it: every service is looked
 * up in the {@link ShopKitProvider} (which initializes the owning module first), and inject fills the
 * view's fields through its members injector.
 */
public class NavigationMenuSubcomponentImpl implements NavigationMenuSubcomponent {

    @Override
    public Localization getLocalization() {
        return ShopKitProvider.getService(Localization.class);
    }

    @Override
    public StartupTaskService getStartupTaskService() {
        return ShopKitProvider.getService(StartupTaskService.class);
    }

    @Override
    public FireDeviceContextService getFireDeviceContextService() {
        return ShopKitProvider.getService(FireDeviceContextService.class);
    }

    @Override
    public MarketplaceResources getMarketplaceResources() {
        return ShopKitProvider.getService(MarketplaceResources.class);
    }

    @Override
    public void inject(final YourPrimeView object) {
        YourPrimeView_MembersInjector.create(this::getLocalization).injectMembers(object);
    }
}
