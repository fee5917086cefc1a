/*
 * Builds the chrome feature's dependency graph once, in the constructor, and then serves it in two
 * ways. The inject overloads fill the @Inject members of views, activities and services. The
 * getters return objects straight from factory calls. The debug service, the sandbox fetcher and
 * six of the app bar providers are wrapped in DoubleCheck, so each component creates them once and
 * shares them among the injectors that reference them. Cart controllers, navigation handlers and
 * menu overrides come from a new factory call on each use, so this class holds no instance of
 * them. Callers get an instance through builder().build(), which runs initialize before any inject
 * or getter can be reached.
 */
package com.amazon.mShop.chrome;

import com.amazon.mShop.bottomTabs.BottomTabCart;
import com.amazon.mShop.bottomTabs.BottomTabCart_MembersInjector;
import com.amazon.mShop.cart.MShopCartController;
import com.amazon.mShop.cart.MShopCartController_Factory;
import com.amazon.mShop.chrome.actionbar.ChromeActionBarCartView;
import com.amazon.mShop.chrome.actionbar.ChromeActionBarCartView_MembersInjector;
import com.amazon.mShop.chrome.appbar.AppBarServiceImpl;
import com.amazon.mShop.chrome.appbar.AppBarServiceImpl_MembersInjector;
import com.amazon.mShop.chrome.appbar.providers.CartSubnavAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.CartSubnavAppBarProvider_Factory;
import com.amazon.mShop.chrome.appbar.providers.ListAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.ListAppBarProvider_Factory;
import com.amazon.mShop.chrome.appbar.providers.PackardAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.PackardAppBarProvider_Factory;
import com.amazon.mShop.chrome.appbar.providers.PantrySubnavAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.PantrySubnavAppBarProvider_Factory;
import com.amazon.mShop.chrome.appbar.providers.SBDSubNavAppBarProvider_Factory;
import com.amazon.mShop.chrome.appbar.providers.StrategicSubnavAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.StrategicSubnavAppBarProvider_Factory;
import com.amazon.mShop.chrome.appbar.providers.SubnavAppBarProvider;
import com.amazon.mShop.chrome.appbar.providers.SubnavAppBarProvider_Factory;
import com.amazon.mShop.gno.RDCItemAdapter;
import com.amazon.mShop.gno.RDCItemAdapter_Factory;
import com.amazon.mShop.menu.platform.NavMenuRequiredServicesConfig;
import com.amazon.mShop.menu.platform.NavMenuRequiredServicesConfig_MembersInjector;
import com.amazon.mShop.menu.rdc.attributes.ProdAppAttributeEvaluators;
import com.amazon.mShop.menu.rdc.attributes.ProdAppAttributeEvaluators_Factory;
import com.amazon.mShop.menu.rdc.debug.RDCDebugService;
import com.amazon.mShop.menu.rdc.debug.RDCDebugService_Factory;
import com.amazon.mShop.menu.rdc.debug.RDCDebugSettingsActivity;
import com.amazon.mShop.menu.rdc.debug.RDCDebugSettingsActivity_MembersInjector;
import com.amazon.mShop.menu.rdc.debug.SandboxDataFetcher;
import com.amazon.mShop.menu.rdc.debug.SandboxDataFetcher_Factory;
import com.amazon.mShop.menu.rdc.overrides.BetaMenuItemOverrides;
import com.amazon.mShop.menu.rdc.overrides.BetaMenuItemOverrides_Factory;
import com.amazon.mShop.menu.rdc.overrides.DebugMenuItemOverrides;
import com.amazon.mShop.menu.rdc.overrides.DebugMenuItemOverrides_Factory;
import com.amazon.mShop.menu.rdc.overrides.ProdMenuItemOverrides;
import com.amazon.mShop.menu.rdc.overrides.ProdMenuItemOverrides_Factory;
import com.amazon.mShop.navigation.BetaNavigationHandlers;
import com.amazon.mShop.navigation.BetaNavigationHandlers_Factory;
import com.amazon.mShop.navigation.DebugNavigationHandlers;
import com.amazon.mShop.navigation.DebugNavigationHandlers_Factory;
import com.amazon.mShop.navigation.ProdNavigationHandlers;
import com.amazon.mShop.navigation.ProdNavigationHandlers_Factory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DaggerChromeComponent implements ChromeComponent {
    /**
     * These injectors and providers are assigned only in initialize and never reassigned. The
     * component is usable only because the private constructor runs initialize first.
     */
    private MembersInjector<AppBarServiceImpl> appBarServiceImplMembersInjector;
    private MembersInjector<BottomTabCart> bottomTabCartMembersInjector;
    private Provider<CartSubnavAppBarProvider> cartSubnavAppBarProvider;
    private MembersInjector<ChromeActionBarCartView> chromeActionBarCartViewMembersInjector;
    private Provider<ListAppBarProvider> listAppBarProvider;
    private MembersInjector<NavMenuRequiredServicesConfig> navMenuRequiredServicesConfigMembersInjector;
    private Provider<PackardAppBarProvider> packardAppBarProvider;
    private Provider<PantrySubnavAppBarProvider> pantrySubnavAppBarProvider;
    private Provider<RDCDebugService> rDCDebugServiceProvider;
    private MembersInjector<RDCDebugSettingsActivity> rDCDebugSettingsActivityMembersInjector;
    private Provider<RDCItemAdapter> rDCItemAdapterProvider;
    private Provider<SandboxDataFetcher> sandboxDataFetcherProvider;
    private Provider<StrategicSubnavAppBarProvider> strategicSubnavAppBarProvider;
    private Provider<SubnavAppBarProvider> subnavAppBarProvider;

    /**
     * The builder takes no modules and holds no state; build just passes it to the private
     * constructor.
     */
    public static final class Builder {
        private Builder() {
        }

        public ChromeComponent build() {
            return new DaggerChromeComponent(this);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    private DaggerChromeComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * The order of these steps matters where one field feeds another. rDCDebugServiceProvider must
     * be set before the NavMenuRequiredServicesConfig and RDCDebugSettingsActivity injectors are
     * created, and the app bar providers before the AppBarServiceImpl injector. Each injector
     * captures the provider references passed at creation, so building one earlier would capture
     * null.
     */
    private void initialize(Builder builder) {
        this.bottomTabCartMembersInjector = BottomTabCart_MembersInjector.create(MShopCartController_Factory.create());
        // DoubleCheck runs the factory at most once per component, so
        // NavMenuRequiredServicesConfig and RDCDebugSettingsActivity both receive the same
        // RDCDebugService.
        this.rDCDebugServiceProvider = DoubleCheck.provider(RDCDebugService_Factory.create());
        this.navMenuRequiredServicesConfigMembersInjector = NavMenuRequiredServicesConfig_MembersInjector.create(this.rDCDebugServiceProvider);
        this.packardAppBarProvider = DoubleCheck.provider(PackardAppBarProvider_Factory.create());
        this.subnavAppBarProvider = DoubleCheck.provider(SubnavAppBarProvider_Factory.create());
        this.strategicSubnavAppBarProvider = DoubleCheck.provider(StrategicSubnavAppBarProvider_Factory.create());
        this.cartSubnavAppBarProvider = DoubleCheck.provider(CartSubnavAppBarProvider_Factory.create());
        this.listAppBarProvider = DoubleCheck.provider(ListAppBarProvider_Factory.create());
        this.pantrySubnavAppBarProvider = DoubleCheck.provider(PantrySubnavAppBarProvider_Factory.create());
        // The SBDSubNav provider is passed as a bare factory rather than through DoubleCheck like
        // the six others, so this component keeps no single instance of it. The arguments must
        // stay in the order that the injector's create method expects.
        this.appBarServiceImplMembersInjector = AppBarServiceImpl_MembersInjector.create(this.packardAppBarProvider, this.subnavAppBarProvider, this.strategicSubnavAppBarProvider, this.cartSubnavAppBarProvider, SBDSubNavAppBarProvider_Factory.create(), this.listAppBarProvider, this.pantrySubnavAppBarProvider);
        this.sandboxDataFetcherProvider = DoubleCheck.provider(SandboxDataFetcher_Factory.create());
        this.rDCDebugSettingsActivityMembersInjector = RDCDebugSettingsActivity_MembersInjector.create(this.rDCDebugServiceProvider, this.sandboxDataFetcherProvider);
        // Like BottomTabCart's injector, this one gets its own MShopCartController factory, and
        // neither is cached here.
        this.chromeActionBarCartViewMembersInjector = ChromeActionBarCartView_MembersInjector.create(MShopCartController_Factory.create());
        // RDCItemAdapter gets a no-op members injector. Its provider is not wrapped in
        // DoubleCheck, so createRDCItemAdapter reuses no instance held by this component.
        this.rDCItemAdapterProvider = RDCItemAdapter_Factory.create(MembersInjectors.noOp());
    }

    public void inject(BottomTabCart rDCItemView) {
        this.bottomTabCartMembersInjector.injectMembers(rDCItemView);
    }

    public void inject(NavMenuRequiredServicesConfig ratingButton) {
        this.navMenuRequiredServicesConfigMembersInjector.injectMembers(ratingButton);
    }

    public void inject(AppBarServiceImpl instance) {
        this.appBarServiceImplMembersInjector.injectMembers(instance);
    }

    public void inject(RDCDebugSettingsActivity instance) {
        this.rDCDebugSettingsActivityMembersInjector.injectMembers(instance);
    }

    public void inject(ChromeActionBarCartView rDCItemView) {
        this.chromeActionBarCartViewMembersInjector.injectMembers(rDCItemView);
    }

    /**
     * Each getter calls create on a factory every time and keeps nothing, unlike the
     * DoubleCheck-wrapped providers above.
     */
    public MShopCartController getMShopCartController() {
        return (MShopCartController) MShopCartController_Factory.create().get();
    }

    public ProdAppAttributeEvaluators getProdAppAttributeEvaluators() {
        return (ProdAppAttributeEvaluators) ProdAppAttributeEvaluators_Factory.create().get();
    }

    public ProdNavigationHandlers getProductionNavigationHandlers() {
        return (ProdNavigationHandlers) ProdNavigationHandlers_Factory.create().get();
    }

    public DebugNavigationHandlers getDebugNavigationHandlers() {
        return (DebugNavigationHandlers) DebugNavigationHandlers_Factory.create().get();
    }

    public BetaNavigationHandlers getBetaNavigationHandlers() {
        return (BetaNavigationHandlers) BetaNavigationHandlers_Factory.create().get();
    }

    public ProdMenuItemOverrides getProdMenuItemOverrides() {
        return (ProdMenuItemOverrides) ProdMenuItemOverrides_Factory.create().get();
    }

    public BetaMenuItemOverrides getBetaMenuItemOverrides() {
        return (BetaMenuItemOverrides) BetaMenuItemOverrides_Factory.create().get();
    }

    public DebugMenuItemOverrides getDebugMenuItemOverrides() {
        return (DebugMenuItemOverrides) DebugMenuItemOverrides_Factory.create().get();
    }

    public RDCItemAdapter createRDCItemAdapter() {
        return (RDCItemAdapter) this.rDCItemAdapterProvider.get();
    }
}
