/*
 * Adapts ShopKit service lookups into Dagger bindings for the chrome subcomponent. Every service
 * method follows the same steps: it asks ShopKitModuleInitializer to initialize the module that
 * serves a fully qualified interface name, then resolves the Lazy ShopKitServiceProvider and asks
 * it for the service on behalf of this module's ModuleInformation. Services that may be absent are
 * returned through OptionalService.ofNullable, and the rest are returned unwrapped. Only
 * ModuleInformation is singleton-scoped, so each injection of a service repeats the initialization
 * call and the lookup.
 */
package com.amazon.mShop.chrome;

import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.mShop.android.startupTask.api.StartupTaskService;
import com.amazon.mShop.campusInstantPickup.api.CampusInstantPickupService;
import com.amazon.mShop.commercex.api.CommerceXService;
import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mShop.menu.rdc.service.ImagePrefetcherService;
import com.amazon.mShop.menu.rdc.service.MenuData2PService;
import com.amazon.mShop.menu.rdc.service.MenuDataService;
import com.amazon.mShop.prime.PrimeBenefitsService;
import com.amazon.mbp.api.MBPService;
import com.amazon.mobile.ssnap.api.SsnapService;
import com.amazon.retailsearchssnap.api.SearchSsnapService;
import com.amazon.shopkit.runtime.ModuleInformation;
import com.amazon.shopkit.runtime.OptionalService;
import com.amazon.shopkit.runtime.ShopKitServiceProvider;
import com.amazon.shopkit.runtime.internal.ModuleInformationImpl;
import com.amazon.shopkit.runtime.internal.ShopKitModuleInitializer;
import com.amazon.shopkit.service.applicationinformation.ApplicationInformation;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public final class ChromeSubcomponentShopKitDaggerModule {

    /**
     * One ModuleInformation per subcomponent identifies the caller in every lookup below; its name
     * is ChromeShopkitModule's canonical name, com.amazon.mShop.chrome.ChromeShopkitModule, not
     * this class's.
     */
    @Provides
    @Singleton
    public ModuleInformation providesModuleInformation() {
        return new ModuleInformationImpl(ChromeShopkitModule.class.getCanonicalName());
    }


    /**
     * Unscoped: each injection of this optional reruns the initializer call and the provider
     * lookup rather than reusing an earlier result.
     */
    @Provides
    public OptionalService<SearchSsnapService> providesOptionalSearchSsnapService(
            final Lazy<ShopKitServiceProvider<SearchSsnapService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // A literal rather than SearchSsnapService.class.getName(), so it must be edited by hand
        // if the interface moves or is renamed.
        final String serviceClassName = "com.amazon.retailsearchssnap.api.SearchSsnapService";
        // Runs before Lazy.get, so the provider is resolved only after the owning module has been
        // initialized; Lazy defers creating the provider until get is called.
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        final SearchSsnapService service = shopKitServiceProvider.get().get(moduleInformation);
        // A null lookup result becomes an empty OptionalService instead of failing injection.
        return OptionalService.ofNullable(service);
    }


    @Provides
    public OptionalService<CampusInstantPickupService> providesOptionalCampusInstantPickupService(
            final Lazy<ShopKitServiceProvider<CampusInstantPickupService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String serviceClassName = "com.amazon.mShop.campusInstantPickup.api.CampusInstantPickupService";
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        // The ModuleInformation argument tells the provider which module is asking, and here it is
        // always the chrome module.
        final CampusInstantPickupService service = shopKitServiceProvider.get().get(moduleInformation);
        // ChromeSubcomponent.getCampusInstantPickupService exposes this wrapper, so its callers
        // see an empty value whenever the lookup returns null.
        return OptionalService.ofNullable(service);
    }


    /**
     * No ChromeSubcomponent getter exposes this binding, so it reaches code only through injection
     * into objects that this subcomponent builds or injects.
     */
    @Provides
    public ImagePrefetcherService providesImagePrefetcherService(
            final Lazy<ShopKitServiceProvider<ImagePrefetcherService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String serviceClassName = "com.amazon.mShop.menu.rdc.service.ImagePrefetcherService";
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        final ImagePrefetcherService service = shopKitServiceProvider.get().get(moduleInformation);
        // Returned unwrapped; since this method lacks @Nullable, Dagger rejects a null here with a
        // NullPointerException at injection time.
        return service;
    }


    /**
     * Backs ChromeSubcomponent.getPrimeBenefitsService, which goes through ShopKit rather than
     * returning the concrete implementation held by the subcomponent.
     */
    @Provides
    public PrimeBenefitsService providesPrimeBenefitsService(
            final Lazy<ShopKitServiceProvider<PrimeBenefitsService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String serviceClassName = "com.amazon.mShop.prime.PrimeBenefitsService";
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        final PrimeBenefitsService service = shopKitServiceProvider.get().get(moduleInformation);
        return service;
    }


    @Provides
    public Localization providesLocalization(
            final Lazy<ShopKitServiceProvider<Localization>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String serviceClassName = "com.amazon.shopkit.service.localization.Localization";
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        // A required binding that ChromeSubcomponent.localization returns directly.
        final Localization service = shopKitServiceProvider.get().get(moduleInformation);
        return service;
    }


    @Provides
    public FireDeviceContextService providesFireDeviceContextService(
            final Lazy<ShopKitServiceProvider<FireDeviceContextService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String serviceClassName = "com.amazon.mShop.firedevicecontext.FireDeviceContextService";
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        // Required binding: unlike the OptionalService methods it has no empty case, so a null
        // lookup surfaces as an injection failure.
        final FireDeviceContextService service = shopKitServiceProvider.get().get(moduleInformation);
        return service;
    }


    @Provides
    public OptionalService<SsnapService> providesOptionalSsnapService(
            final Lazy<ShopKitServiceProvider<SsnapService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String serviceClassName = "com.amazon.mobile.ssnap.api.SsnapService";
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        final SsnapService service = shopKitServiceProvider.get().get(moduleInformation);
        // Wrapped with ofNullable, so ChromeSubcomponent.getSsnapService and other injection sites
        // can test for presence.
        return OptionalService.ofNullable(service);
    }


    /**
     * Backs ChromeSubcomponent.getMenuDataService; the lookup is keyed by interface name, so
     * MenuDataService and MenuData2PService are resolved separately even though
     * ChromeShopkitModule backs both with one object.
     */
    @Provides
    public MenuDataService providesMenuDataService(
            final Lazy<ShopKitServiceProvider<MenuDataService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String serviceClassName = "com.amazon.mShop.menu.rdc.service.MenuDataService";
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        final MenuDataService service = shopKitServiceProvider.get().get(moduleInformation);
        return service;
    }


    /**
     * No ChromeSubcomponent getter exposes MenuData2PService, so only injected members can receive
     * it.
     */
    @Provides
    public MenuData2PService providesMenuData2PService(
            final Lazy<ShopKitServiceProvider<MenuData2PService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String serviceClassName = "com.amazon.mShop.menu.rdc.service.MenuData2PService";
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        final MenuData2PService service = shopKitServiceProvider.get().get(moduleInformation);
        return service;
    }


    @Provides
    public MarketplaceResources providesMarketplaceResources(
            final Lazy<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // The literal must track the MarketplaceResources package because it is not derived from
        // the class object.
        final String serviceClassName = "com.amazon.shopkit.service.marketplaceresources.MarketplaceResources";
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        final MarketplaceResources service = shopKitServiceProvider.get().get(moduleInformation);
        return service;
    }


    /**
     * Optional because the lookup may return null; OptionalService.ofNullable maps that to an
     * empty value for getMBPService.
     */
    @Provides
    public OptionalService<MBPService> providesOptionalMBPService(
            final Lazy<ShopKitServiceProvider<MBPService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String serviceClassName = "com.amazon.mbp.api.MBPService";
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        final MBPService service = shopKitServiceProvider.get().get(moduleInformation);
        return OptionalService.ofNullable(service);
    }


    /**
     * Same pattern as the other optional services: initialize by name, look up lazily, then wrap
     * with ofNullable.
     */
    @Provides
    public OptionalService<NotificationHubService> providesOptionalNotificationHubService(
            final Lazy<ShopKitServiceProvider<NotificationHubService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String serviceClassName = "com.amazon.android.oma.hub.api.NotificationHubService";
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        final NotificationHubService service = shopKitServiceProvider.get().get(moduleInformation);
        return OptionalService.ofNullable(service);
    }


    @Provides
    public StartupTaskService providesStartupTaskService(
            final Lazy<ShopKitServiceProvider<StartupTaskService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String serviceClassName = "com.amazon.mShop.android.startupTask.api.StartupTaskService";
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        final StartupTaskService service = shopKitServiceProvider.get().get(moduleInformation);
        return service;
    }


    /**
     * Backs ChromeSubcomponent.applicationInformation and is returned unwrapped.
     */
    @Provides
    public ApplicationInformation providesApplicationInformation(
            final Lazy<ShopKitServiceProvider<ApplicationInformation>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String serviceClassName = "com.amazon.shopkit.service.applicationinformation.ApplicationInformation";
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        final ApplicationInformation service = shopKitServiceProvider.get().get(moduleInformation);
        return service;
    }


    @Provides
    public SubnavService providesSubnavService(
            final Lazy<ShopKitServiceProvider<SubnavService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // The chrome package's own SubnavService is still resolved through ShopKit rather than
        // bound directly to SubnavServiceImpl.
        final String serviceClassName = "com.amazon.mShop.chrome.SubnavService";
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        final SubnavService service = shopKitServiceProvider.get().get(moduleInformation);
        return service;
    }


    /**
     * The last optional binding, which backs ChromeSubcomponent.getCommerceXService.
     */
    @Provides
    public OptionalService<CommerceXService> providesOptionalCommerceXService(
            final Lazy<ShopKitServiceProvider<CommerceXService>> shopKitServiceProvider,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        final String serviceClassName = "com.amazon.mShop.commercex.api.CommerceXService";
        shopKitModuleInitializer.initializeModuleForService(serviceClassName);
        final CommerceXService service = shopKitServiceProvider.get().get(moduleInformation);
        // An empty OptionalService here means the CommerceX lookup returned null.
        return OptionalService.ofNullable(service);
    }

}
