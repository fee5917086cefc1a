/*
 * Singleton-scoped Dagger subcomponent built from ChromeSubcomponentShopKitDaggerModule, through
 * which chrome classes obtain services and have their fields injected.
 * ChromeShopkitModule.initialize stores the instance statically, and callers reach it through
 * ChromeShopkitModule.getSubcomponent. Getter methods return bindings from the graph, with
 * services that may be absent wrapped in OptionalService. The inject methods fill the @Inject
 * members of an object that was built outside Dagger.
 */
package com.amazon.mShop.chrome;

import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.mShop.campusInstantPickup.api.CampusInstantPickupService;
import com.amazon.mShop.chrome.subnav.SubnavServiceImpl;
import com.amazon.mShop.commercex.api.CommerceXService;
import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mShop.gno.GNOMenuItemProvider;
import com.amazon.mShop.gno.GNOMenuItemProviderDebug;
import com.amazon.mShop.gno.BaseDrawer;
import com.amazon.mShop.gno.GNOTwoLevelDrawer;
import com.amazon.mShop.gno.RDCItemAdapter;
import com.amazon.mShop.menu.platform.MShopNavMenuInitializer;
import com.amazon.mShop.menu.platform.NavMenuRequiredServicesConfig;
import com.amazon.mShop.menu.rdc.attributes.ProdAppAttributeEvaluators;
import com.amazon.mShop.menu.rdc.conditions.CompareAppAttributesCondition;
import com.amazon.mShop.menu.rdc.conditions.CompareSsnapVersionCondition;
import com.amazon.mShop.menu.rdc.overrides.BetaMenuItemOverrides;
import com.amazon.mShop.menu.rdc.overrides.CampusInstantPickupMenuItemOverride;
import com.amazon.mShop.menu.rdc.overrides.DebugMenuItemOverrides;
import com.amazon.mShop.menu.rdc.overrides.NotificationHubMenuItemOverride;
import com.amazon.mShop.menu.rdc.overrides.ProdMenuItemOverrides;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.menu.rdc.service.RDCInternalController;
import com.amazon.mShop.navigation.BetaNavigationHandlers;
import com.amazon.mShop.navigation.DebugNavigationHandlers;
import com.amazon.mShop.navigation.NavigationService;
import com.amazon.mShop.navigation.ProdNavigationHandlers;
import com.amazon.mShop.prime.PrimeBenefitsService;
import com.amazon.mShop.prime.PrimeBenefitsServiceImpl;
import com.amazon.mShop.wonderland.WonderlandCardView;
import com.amazon.mShop.wonderland.WonderlandViewPager;
import com.amazon.mbp.api.MBPService;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Subcomponent;

import javax.inject.Singleton;

/**
 * Dagger subcomponent of the chrome ShopKit module.
 */
@Subcomponent(modules = ChromeSubcomponentShopKitDaggerModule.class)
@Singleton
public interface ChromeSubcomponent {

    // Navigation handler map implementations for production, debug and beta.
    ProdNavigationHandlers getProductionNavigationHandlers();
    DebugNavigationHandlers getDebugNavigationHandlers();
    BetaNavigationHandlers getBetaNavigationHandlers();

    // Different menu item override strategies.
    ProdMenuItemOverrides getProdMenuItemOverrides();
    DebugMenuItemOverrides getDebugMenuItemOverrides();
    BetaMenuItemOverrides getBetaMenuItemOverrides();

    ProdAppAttributeEvaluators getProdAppAttributeEvaluators();

    MarketplaceResources getMarketplaceResources();
    /**
     * Empty when the ShopKit lookup returns no campus pickup service, since the Dagger module
     * wraps the result with OptionalService.ofNullable; callers must check presence before use.
     */
    OptionalService<CampusInstantPickupService> getCampusInstantPickupService();
    NavigationService navigationService();
    /**
     * ChromeShopkitModule.initialize calls this from a posted task, so the initializer is created
     * after the current main-loop message.
     */
    MShopNavMenuInitializer getMShopNavMenuInitializer();

    // Menu data and related services
    MenuDataService getMenuDataService();
    OptionalService<NotificationHubService> getNotificationHubService();
    /**
     * Unlike the optional getters, this one is unwrapped; its Dagger provider returns the ShopKit
     * lookup result directly.
     */
    FireDeviceContextService getFireDeviceContextService();
    OptionalService<MBPService> getMBPService();
    OptionalService<CommerceXService> getCommerceXService();

    /**
     * Returns the concrete implementation, which ChromeShopkitModule wraps for ShopKit, whereas
     * getPrimeBenefitsService resolves the interface through the ShopKit lookup in the Dagger
     * module.
     */
    PrimeBenefitsServiceImpl getPrimeBenefitsServiceImpl();

    ApplicationInformation applicationInformation();

    RDCItemAdapter createRDCItemAdapter();
    OptionalService<SsnapService> getSsnapService();
    Localization localization();


    void inject(SubnavServiceImpl subnavServiceImpl);

    void inject(GNOMenuItemProvider menuItemProvider);
    void inject(GNOMenuItemProviderDebug menuItemProviderDebug);
    void inject(CompareSsnapVersionCondition compareSsnapVersionCondition);
    void inject(RDCInternalController rdcInternalController);

    void inject(GNOTwoLevelDrawer gNOTwoLevelDrawer);

    /**
     * Dagger injects members by the declared parameter type, so passing a subclass here fills only
     * BaseDrawer's members and those of its supertypes.
     */
    void inject(BaseDrawer baseDrawer);

    void inject(CompareAppAttributesCondition compareAppAttributesCondition);

    PrimeBenefitsService getPrimeBenefitsService();

    /**
     * Resolved by providesSubnavService, which first asks the ShopKit initializer to initialize
     * the module for com.amazon.mShop.chrome.SubnavService.
     */
    SubnavService getSubnavService();

    void inject(NotificationHubMenuItemOverride notificationHubMenuItemOverride);
    void inject(CampusInstantPickupMenuItemOverride campusInstantPickupMenuItemOverride);

    void inject(NavMenuRequiredServicesConfig navMenuRequiredServicesConfig);

    /**
     * These views receive their members only when this is called on each instance.
     */
    void inject(WonderlandViewPager wonderlandViewPager);
    void inject(WonderlandCardView wonderlandCardView);
}
