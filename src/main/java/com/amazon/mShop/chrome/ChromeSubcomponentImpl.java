/*
 * Dagger-style wiring for the chrome module. Provider fields are created once per subcomponent
 * instance and shared by the getters and inject methods. Only the RDCDebugService provider caches
 * its result; the lambdas repeat their ShopKitProvider lookup on every get(). Getters for
 * handlers, overrides, evaluators and adapters construct a new object on each call. Each inject
 * method builds a fresh members injector from the shared providers and fills the target's fields.
 */
package com.amazon.mShop.chrome;

import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.mShop.campusInstantPickup.api.CampusInstantPickupService;
import com.amazon.mShop.chrome.subnav.SubnavServiceImpl;
import com.amazon.mShop.chrome.subnav.SubnavServiceImpl_MembersInjector;
import com.amazon.mShop.commercex.api.CommerceXService;
import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mShop.gno.BaseDrawer;
import com.amazon.mShop.gno.BaseDrawer_MembersInjector;
import com.amazon.mShop.gno.GNOMenuItemProvider;
import com.amazon.mShop.gno.GNOMenuItemProviderDebug;
import com.amazon.mShop.gno.GNOMenuItemProviderDebug_MembersInjector;
import com.amazon.mShop.gno.GNOMenuItemProvider_MembersInjector;
import com.amazon.mShop.gno.GNOTwoLevelDrawer;
import com.amazon.mShop.gno.GNOTwoLevelDrawer_MembersInjector;
import com.amazon.mShop.gno.LogMetricsUtil;
import com.amazon.mShop.gno.RDCItemAdapter;
import com.amazon.mShop.menu.platform.MShopNavMenuInitializer;
import com.amazon.mShop.menu.platform.NavMenuRequiredServicesConfig;
import com.amazon.mShop.menu.platform.NavMenuRequiredServicesConfig_MembersInjector;
import com.amazon.mShop.menu.rdc.attributes.AttributeEvaluatorService;
import com.amazon.mShop.menu.rdc.attributes.ProdAppAttributeEvaluators;
import com.amazon.mShop.menu.rdc.conditions.CompareAppAttributesCondition;
import com.amazon.mShop.menu.rdc.conditions.CompareAppAttributesCondition_MembersInjector;
import com.amazon.mShop.menu.rdc.conditions.CompareSsnapVersionCondition;
import com.amazon.mShop.menu.rdc.conditions.CompareSsnapVersionCondition_MembersInjector;
import com.amazon.mShop.menu.rdc.debug.RDCDebugService;
import com.amazon.mShop.menu.rdc.debug.RDCDebugService_Factory;
import com.amazon.mShop.menu.rdc.overrides.BetaMenuItemOverrides;
import com.amazon.mShop.menu.rdc.overrides.CampusInstantPickupMenuItemOverride;
import com.amazon.mShop.menu.rdc.overrides.CampusInstantPickupMenuItemOverride_MembersInjector;
import com.amazon.mShop.menu.rdc.overrides.DebugMenuItemOverrides;
import com.amazon.mShop.menu.rdc.overrides.NotificationHubMenuItemOverride;
import com.amazon.mShop.menu.rdc.overrides.NotificationHubMenuItemOverride_MembersInjector;
import com.amazon.mShop.menu.rdc.overrides.ProdMenuItemOverrides;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.menu.rdc.service.RDCInternalController;
import com.amazon.mShop.menu.rdc.service.RDCInternalController_MembersInjector;
import com.amazon.mShop.navigation.BetaNavigationHandlers;
import com.amazon.mShop.navigation.DebugNavigationHandlers;
import com.amazon.mShop.navigation.NavigationService;
import com.amazon.mShop.navigation.NavigationService_Factory;
import com.amazon.mShop.navigation.ProdNavigationHandlers;
import com.amazon.mShop.prime.PrimeBenefitsService;
import com.amazon.mShop.prime.PrimeBenefitsServiceImpl;
import com.amazon.mShop.wonderland.WonderlandCardView;
import com.amazon.mShop.wonderland.WonderlandCardView_MembersInjector;
import com.amazon.mShop.wonderland.WonderlandDataManager;
import com.amazon.mShop.wonderland.WonderlandViewPager;
import com.amazon.mShop.wonderland.WonderlandViewPager_MembersInjector;
import com.amazon.mbp.api.MBPService;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.retailsearchssnap.api.SearchSsnapService;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The chrome module's subcomponent, built the way Dagger builds it: every service is looked up in the
 * {@link ShopKitProvider} (which initializes the owning module first), the chrome objects come from their
 * injectable constructors (the ones that keep one app-wide instance, through it), and the inject methods fill
 * fields through the members injectors. The {@link javax.inject.Singleton} RDCDebugService is held once per
 * subcomponent.
 */
public class ChromeSubcomponentImpl implements ChromeSubcomponent {

    /**
     * Not wrapped in DoubleCheck, so this subcomponent caches nothing for NavigationService; the
     * factory alone decides what each get() returns.
     */
    private final Provider<NavigationService> mNavigationServiceProvider = NavigationService_Factory.create();
    /**
     * Each get() calls LogMetricsUtil.getInstance, so the subcomponent keeps no instance of its
     * own.
     */
    private final Provider<LogMetricsUtil> mLogMetricsUtilProvider = LogMetricsUtil::getInstance;
    /**
     * DoubleCheck memoizes the factory: the first get() creates the RDCDebugService and every
     * later call, from any thread, returns that same object for the life of this subcomponent.
     */
    private final Provider<RDCDebugService> mRDCDebugServiceProvider = DoubleCheck.provider(RDCDebugService_Factory.create());
    private final Provider<WonderlandDataManager> mWonderlandDataManagerProvider = WonderlandDataManager::getInstance;

    /**
     * Required services: each get() repeats the ShopKitProvider.getService lookup instead of
     * caching the result.
     */
    private final Provider<Localization> mLocalizationProvider = () -> ShopKitProvider.getService(Localization.class);
    private final Provider<FireDeviceContextService> mFireDeviceContextServiceProvider =
            () -> ShopKitProvider.getService(FireDeviceContextService.class);
    private final Provider<MenuDataService> mMenuDataServiceProvider = () -> ShopKitProvider.getService(MenuDataService.class);
    private final Provider<PrimeBenefitsService> mPrimeBenefitsServiceProvider =
            () -> ShopKitProvider.getService(PrimeBenefitsService.class);
    /**
     * Optional services go through optional(), so a service that is not registered reaches
     * consumers as an empty OptionalService.
     */
    private final Provider<OptionalService<MBPService>> mMBPServiceProvider = () -> optional(MBPService.class);
    private final Provider<OptionalService<SsnapService>> mSsnapServiceProvider = () -> optional(SsnapService.class);
    private final Provider<OptionalService<SearchSsnapService>> mSearchSsnapServiceProvider = () -> optional(SearchSsnapService.class);
    private final Provider<OptionalService<NotificationHubService>> mNotificationHubServiceProvider =
            () -> optional(NotificationHubService.class);
    private final Provider<OptionalService<CampusInstantPickupService>> mCampusInstantPickupServiceProvider =
            () -> optional(CampusInstantPickupService.class);

    /**
     * Shared by the optional provider lambdas and getCommerceXService; getServiceOrNull's result,
     * null included, is wrapped in an OptionalService.
     */
    private static <T> OptionalService<T> optional(final Class<T> serviceClass) {
        return OptionalService.ofNullable(ShopKitProvider.getServiceOrNull(serviceClass));
    }

    /**
     * This getter and the other handler, override and evaluator getters below build a new object
     * on every call; callers that need one shared instance must keep it themselves.
     */
    @Override
    public ProdNavigationHandlers getProductionNavigationHandlers() {
        return new ProdNavigationHandlers();
    }

    @Override
    public DebugNavigationHandlers getDebugNavigationHandlers() {
        return new DebugNavigationHandlers();
    }

    @Override
    public BetaNavigationHandlers getBetaNavigationHandlers() {
        return new BetaNavigationHandlers();
    }

    @Override
    public ProdMenuItemOverrides getProdMenuItemOverrides() {
        return new ProdMenuItemOverrides();
    }

    @Override
    public DebugMenuItemOverrides getDebugMenuItemOverrides() {
        return new DebugMenuItemOverrides();
    }

    @Override
    public BetaMenuItemOverrides getBetaMenuItemOverrides() {
        return new BetaMenuItemOverrides();
    }

    @Override
    public ProdAppAttributeEvaluators getProdAppAttributeEvaluators() {
        return new ProdAppAttributeEvaluators();
    }

    /**
     * Looked up directly rather than through a field provider, because no inject method here needs
     * it.
     */
    @Override
    public MarketplaceResources getMarketplaceResources() {
        return ShopKitProvider.getService(MarketplaceResources.class);
    }

    /**
     * Uses the same provider that inject(CampusInstantPickupMenuItemOverride) uses, so both see
     * the service's presence the same way.
     */
    @Override
    public OptionalService<CampusInstantPickupService> getCampusInstantPickupService() {
        return mCampusInstantPickupServiceProvider.get();
    }

    /**
     * Shares this provider with the drawer and Wonderland card injections.
     */
    @Override
    public NavigationService navigationService() {
        return mNavigationServiceProvider.get();
    }

    @Override
    public MShopNavMenuInitializer getMShopNavMenuInitializer() {
        return new MShopNavMenuInitializer();
    }

    @Override
    public MenuDataService getMenuDataService() {
        return mMenuDataServiceProvider.get();
    }

    @Override
    public OptionalService<NotificationHubService> getNotificationHubService() {
        return mNotificationHubServiceProvider.get();
    }

    @Override
    public FireDeviceContextService getFireDeviceContextService() {
        return mFireDeviceContextServiceProvider.get();
    }

    @Override
    public OptionalService<MBPService> getMBPService() {
        return mMBPServiceProvider.get();
    }

    /**
     * CommerceXService has no provider field; only this getter uses it, and the lookup runs again
     * on each call.
     */
    @Override
    public OptionalService<CommerceXService> getCommerceXService() {
        return optional(CommerceXService.class);
    }

    /**
     * A new PrimeBenefitsServiceImpl on each call, never the instance that getPrimeBenefitsService
     * fetches from ShopKitProvider.
     */
    @Override
    public PrimeBenefitsServiceImpl getPrimeBenefitsServiceImpl() {
        return new PrimeBenefitsServiceImpl();
    }

    @Override
    public ApplicationInformation applicationInformation() {
        return ShopKitProvider.getService(ApplicationInformation.class);
    }

    @Override
    public RDCItemAdapter createRDCItemAdapter() {
        return new RDCItemAdapter();
    }

    @Override
    public OptionalService<SsnapService> getSsnapService() {
        return mSsnapServiceProvider.get();
    }

    @Override
    public Localization localization() {
        return mLocalizationProvider.get();
    }

    @Override
    public void inject(final SubnavServiceImpl subnavServiceImpl) {
        // Arguments follow the parameter order of the injector's create method; swapping two
        // providers of different types fails to compile, but the order still has to match when
        // adding one.
        SubnavServiceImpl_MembersInjector.create(mLocalizationProvider, mMBPServiceProvider, mMenuDataServiceProvider,
                mLogMetricsUtilProvider).injectMembers(subnavServiceImpl);
    }

    @Override
    public void inject(final GNOMenuItemProvider menuItemProvider) {
        GNOMenuItemProvider_MembersInjector.create(mLocalizationProvider, mFireDeviceContextServiceProvider)
                .injectMembers(menuItemProvider);
    }

    @Override
    public void inject(final GNOMenuItemProviderDebug menuItemProviderDebug) {
        // The Ssnap and SearchSsnap services reach the debug provider as OptionalService values,
        // so absent modules show up as empty wrappers.
        GNOMenuItemProviderDebug_MembersInjector.create(mLocalizationProvider, mFireDeviceContextServiceProvider,
                mMBPServiceProvider, mSsnapServiceProvider, mSearchSsnapServiceProvider).injectMembers(menuItemProviderDebug);
    }

    @Override
    public void inject(final CompareSsnapVersionCondition compareSsnapVersionCondition) {
        CompareSsnapVersionCondition_MembersInjector.create(mSsnapServiceProvider).injectMembers(compareSsnapVersionCondition);
    }

    @Override
    public void inject(final RDCInternalController rdcInternalController) {
        // Gets the required PrimeBenefitsService lookup, not the fresh PrimeBenefitsServiceImpl
        // from getPrimeBenefitsServiceImpl.
        RDCInternalController_MembersInjector.create(mLocalizationProvider, mPrimeBenefitsServiceProvider)
                .injectMembers(rdcInternalController);
    }

    @Override
    public void inject(final GNOTwoLevelDrawer gNOTwoLevelDrawer) {
        GNOTwoLevelDrawer_MembersInjector.create(mNavigationServiceProvider, mMenuDataServiceProvider, mMBPServiceProvider)
                .injectMembers(gNOTwoLevelDrawer);
    }

    @Override
    public void inject(final BaseDrawer baseDrawer) {
        // Only the metrics utility is injected here; GNOTwoLevelDrawer has its own inject method
        // with its own providers.
        BaseDrawer_MembersInjector.create(mLogMetricsUtilProvider).injectMembers(baseDrawer);
    }

    @Override
    public void inject(final CompareAppAttributesCondition compareAppAttributesCondition) {
        // A method reference is built on each call rather than held in a field, so the injector
        // calls AttributeEvaluatorService.getInstance whenever it needs the value.
        CompareAppAttributesCondition_MembersInjector.create(AttributeEvaluatorService::getInstance)
                .injectMembers(compareAppAttributesCondition);
    }

    @Override
    public PrimeBenefitsService getPrimeBenefitsService() {
        return mPrimeBenefitsServiceProvider.get();
    }

    @Override
    public SubnavService getSubnavService() {
        // Fetched from ShopKitProvider, not built here, even though inject(SubnavServiceImpl)
        // fills the fields of an implementation.
        return ShopKitProvider.getService(SubnavService.class);
    }

    @Override
    public void inject(final NotificationHubMenuItemOverride notificationHubMenuItemOverride) {
        NotificationHubMenuItemOverride_MembersInjector.create(mNotificationHubServiceProvider)
                .injectMembers(notificationHubMenuItemOverride);
    }

    @Override
    public void inject(final CampusInstantPickupMenuItemOverride campusInstantPickupMenuItemOverride) {
        CampusInstantPickupMenuItemOverride_MembersInjector.create(mCampusInstantPickupServiceProvider)
                .injectMembers(campusInstantPickupMenuItemOverride);
    }

    @Override
    public void inject(final NavMenuRequiredServicesConfig navMenuRequiredServicesConfig) {
        // The only consumer of the memoized provider, so every NavMenuRequiredServicesConfig
        // injected through one subcomponent shares a single RDCDebugService.
        NavMenuRequiredServicesConfig_MembersInjector.create(mRDCDebugServiceProvider).injectMembers(navMenuRequiredServicesConfig);
    }

    @Override
    public void inject(final WonderlandViewPager wonderlandViewPager) {
        // Both Wonderland views take metrics from the same LogMetricsUtil.getInstance provider.
        WonderlandViewPager_MembersInjector.create(mWonderlandDataManagerProvider, mLogMetricsUtilProvider)
                .injectMembers(wonderlandViewPager);
    }

    @Override
    public void inject(final WonderlandCardView wonderlandCardView) {
        WonderlandCardView_MembersInjector.create(mNavigationServiceProvider, mLogMetricsUtilProvider)
                .injectMembers(wonderlandCardView);
    }
}
