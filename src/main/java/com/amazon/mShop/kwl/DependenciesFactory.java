/*
 * Production DependenciesProvider, used by KidsWishlistController.getInstance. Account managers
 * and account-switcher logic are built fresh on each call around the given context. Localization
 * and navigation are looked up from ShopKitProvider's service registry on every call.
 */
package com.amazon.mShop.kwl;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.mShop.sso.MShopMAPAccountSwitcherLogic;
import com.amazon.platform.navigation.api.NavigationService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;

public class DependenciesFactory implements DependenciesProvider{

    @Override
    public MAPAccountManager createMAPAccountManager(Context context){
        return new MAPAccountManager(context);
    }

    @Override
    public MShopMAPAccountSwitcherLogic createAccountSwitcherLogic(Context context){
        return new MShopMAPAccountSwitcherLogic(context);
    }

    @Override
    public Localization getLocalization(){
        return ShopKitProvider.getService(Localization.class);
    }

    @Override
    public AccountInfoProvider createAccountInfoProvider(){
        // Each call returns a new provider, so no account state is cached here between lookups.
        return new MAPAccountInfoProvider();
    }

    @Override
    public NavigationService getNavigationService(){
        return ShopKitProvider.getService(NavigationService.class);
    }

}
