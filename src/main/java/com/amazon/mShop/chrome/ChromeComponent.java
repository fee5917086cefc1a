/*
 * Dagger component for the chrome module, scoped as a singleton. It has provision methods for the
 * cart controller, menu item overrides, app attribute evaluators, navigation handler sets for
 * production, beta and debug, and an RDC item adapter. It also has members-injection methods for
 * instances of five types. Dagger generates DaggerChromeComponent from this interface, and
 * ChromeComponentProvider keeps a single built instance.
 */
package com.amazon.mShop.chrome;

import com.amazon.mShop.bottomTabs.BottomTabCart;
import com.amazon.mShop.cart.MShopCartController;
import com.amazon.mShop.chrome.actionbar.ChromeActionBarCartView;
import com.amazon.mShop.chrome.appbar.AppBarServiceImpl;
import com.amazon.mShop.gno.RDCItemAdapter;
import com.amazon.mShop.menu.platform.NavMenuRequiredServicesConfig;
import com.amazon.mShop.menu.rdc.attributes.ProdAppAttributeEvaluators;
import com.amazon.mShop.menu.rdc.debug.RDCDebugSettingsActivity;
import com.amazon.mShop.menu.rdc.overrides.BetaMenuItemOverrides;
import com.amazon.mShop.menu.rdc.overrides.DebugMenuItemOverrides;
import com.amazon.mShop.menu.rdc.overrides.ProdMenuItemOverrides;
import com.amazon.mShop.navigation.BetaNavigationHandlers;
import com.amazon.mShop.navigation.DebugNavigationHandlers;
import com.amazon.mShop.navigation.ProdNavigationHandlers;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component
public interface ChromeComponent {

    MShopCartController getMShopCartController();

    /**
     * Members-injection methods: the caller passes an object it has already built, and Dagger
     * fills in that object's injected members.
     */
    void inject(ChromeActionBarCartView target);

    void inject(BottomTabCart target);

    void inject(NavMenuRequiredServicesConfig target);

    void inject(RDCDebugSettingsActivity target);

    void inject(AppBarServiceImpl target);

    ProdAppAttributeEvaluators getProdAppAttributeEvaluators();

    ProdMenuItemOverrides getProdMenuItemOverrides();

    DebugNavigationHandlers getDebugNavigationHandlers();

    ProdNavigationHandlers getProductionNavigationHandlers();

    BetaNavigationHandlers getBetaNavigationHandlers();

    RDCItemAdapter createRDCItemAdapter();

    DebugMenuItemOverrides getDebugMenuItemOverrides();

    BetaMenuItemOverrides getBetaMenuItemOverrides();
}
