/*
 * Supplies ShopKit services to a Dagger graph. Each service method first asks
 * ShopKitModuleInitializer to initialize the module behind a service, naming it by the service
 * interface's fully qualified name. It then resolves the lazily injected ShopKitServiceProvider
 * for that type, passing the ModuleInformation built here, which identifies PhoneLibShopKitModule
 * by its canonical name. Some methods return the looked-up service directly; others wrap the
 * possibly null result with OptionalService.ofNullable. Only ModuleInformation is scoped
 * @Singleton, so every other binding is recomputed on each injection.
 */
package com.amazon.mShop.module.shopkit;

import com.amazon.android.oma.badging.api.AppIconBadgingService;
import com.amazon.android.oma.hub.api.NotificationHubService;
import com.amazon.internationalization.service.localizationsuggestion.BlackjackParamService;
import com.amazon.mShop.alexa.api.AlexaService;
import com.amazon.mShop.amazonbooks.api.AmazonBooksService;
import com.amazon.mShop.campusInstantPickup.api.CampusInstantPickupService;
import com.amazon.mShop.chrome.NavigationDrawerService;
import com.amazon.mShop.chrome.SubnavService;
import com.amazon.mShop.chrome.appbar.AppBarService;
import com.amazon.mShop.contentdecorator.service.ContentDecoratorService;
import com.amazon.mShop.firedevicecontext.FireDeviceContextService;
import com.amazon.mShop.iss.api.SearchSuggestionsService;
import com.amazon.mShop.parentalControlsServiceApi.ParentalControlsService;
import com.amazon.mShop.prime.PrimeBenefitsService;
import com.amazon.mShop.searchentry.api.SearchEntryService;
import com.amazon.mShop.sunsetting.control.api.Sunset;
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
import com.amazon.shopkit.service.localization.util.LocalizationPreferenceManager;
import com.amazon.shopkit.service.marketplaceresources.MarketplaceResources;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger Module for the PhoneLibSubComponent which adds the ShopKit dependencies to the dependency
 * graph.
 */
@dagger.Module
public final class PhoneLibSubComponentShopKitDaggerModule {

    @Singleton
    @Provides
    public ModuleInformation providesModuleInformation() {
        // getCanonicalName yields null for local and anonymous classes, so PhoneLibShopKitModule
        // must stay a named class for this identifier to be non-null.
        return new ModuleInformationImpl(PhoneLibShopKitModule.class.getCanonicalName());
    }

    /**
     * Unscoped, so Dagger runs this body on each injection of
     * OptionalService<CampusInstantPickupService>, repeating both the initializer call and the
     * provider lookup; Lazy only defers building the ShopKitServiceProvider until get() is first
     * called.
     */
    @Provides
    public OptionalService<CampusInstantPickupService> providesOptionalCampusInstantPickupService(final Lazy<ShopKitServiceProvider<CampusInstantPickupService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.campusInstantPickup.api.CampusInstantPickupService");
        // The initializer has already run when the lookup happens; OptionalService.ofNullable
        // wraps the result, so a service that resolves to null reaches consumers as an empty
        // OptionalService instead of a null binding.
        return OptionalService.ofNullable(shopKitServiceProviderLazy.get().get(moduleInformation));
    }

    /**
     * The string passed to the initializer is a literal copy of Sunset's fully qualified name, not
     * derived from Sunset.class, so renaming or moving the interface means editing this string as
     * well.
     */
    @Provides
    public OptionalService<Sunset> providesOptionalSunset(final Lazy<ShopKitServiceProvider<Sunset>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.sunsetting.control.api.Sunset");
        // Because Lazy.get() is called only after initializeModuleForService, the Sunset provider
        // is created after its module has had the chance to initialize, not when this method's
        // arguments are built.
        return OptionalService.ofNullable(shopKitServiceProviderLazy.get().get(moduleInformation));
    }

    /**
     * Non-optional binding: consumers inject ApplicationInformation directly, so the provider's
     * result is handed over unwrapped.
     */
    @Provides
    public ApplicationInformation providesApplicationInformation(final Lazy<ShopKitServiceProvider<ApplicationInformation>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.shopkit.service.applicationinformation.ApplicationInformation");
        // Nothing here converts a null lookup result; Dagger rejects null from a @Provides method
        // not marked @Nullable, so a missing ApplicationInformation fails at injection time rather
        // than being passed along.
        return shopKitServiceProviderLazy.get().get(moduleInformation);
    }

    /**
     * The initializer key is com.amazon.mShop.chrome.SubnavService, which matches the imported
     * type; each method pairs exactly one service type with one such key.
     */
    @Provides
    public SubnavService providesSubnavService(final Lazy<ShopKitServiceProvider<SubnavService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.chrome.SubnavService");
        // moduleInformation is the same singleton for every lookup, so each ShopKitServiceProvider
        // receives the identical requester identity.
        return shopKitServiceProviderLazy.get().get(moduleInformation);
    }

    /**
     * LocalizationPreferenceManager is resolved through ShopKit like the other services; its key
     * uses its own util package path, separate from the key used for Localization.
     */
    @Provides
    public LocalizationPreferenceManager providesLocalizationPreferenceManager(final Lazy<ShopKitServiceProvider<LocalizationPreferenceManager>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.shopkit.service.localization.util.LocalizationPreferenceManager");
        // Returned unwrapped, so the same null rule as the other direct bindings applies.
        return shopKitServiceProviderLazy.get().get(moduleInformation);
    }

    /**
     * Optional binding: consumers depend on OptionalService<SsnapService> and must check for
     * presence before use.
     */
    @Provides
    public OptionalService<SsnapService> providesOptionalSsnapService(final Lazy<ShopKitServiceProvider<SsnapService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mobile.ssnap.api.SsnapService");
        // Lookup happens after initialization; a null result becomes an empty OptionalService.
        return OptionalService.ofNullable(shopKitServiceProviderLazy.get().get(moduleInformation));
    }

    /**
     * Direct binding for MarketplaceResources, resolved on every injection because the method is
     * unscoped.
     */
    @Provides
    public MarketplaceResources providesMarketplaceResources(final Lazy<ShopKitServiceProvider<MarketplaceResources>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.shopkit.service.marketplaceresources.MarketplaceResources");
        return shopKitServiceProviderLazy.get().get(moduleInformation);
    }

    /**
     * Direct binding; the key com.amazon.mShop.chrome.appbar.AppBarService must stay in step with
     * the imported AppBarService type.
     */
    @Provides
    public AppBarService providesAppBarService(final Lazy<ShopKitServiceProvider<AppBarService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.chrome.appbar.AppBarService");
        // Returned as is, with no OptionalService wrapper.
        return shopKitServiceProviderLazy.get().get(moduleInformation);
    }

    /**
     * Optional binding for SearchEntryService; consumers receive an OptionalService even when the
     * lookup yields null.
     */
    @Provides
    public OptionalService<SearchEntryService> providesOptionalSearchEntryService(final Lazy<ShopKitServiceProvider<SearchEntryService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.searchentry.api.SearchEntryService");
        return OptionalService.ofNullable(shopKitServiceProviderLazy.get().get(moduleInformation));
    }

    /**
     * Optional binding for SearchSsnapService; its key lives under com.amazon.retailsearchssnap
     * and is distinct from the SsnapService key.
     */
    @Provides
    public OptionalService<SearchSsnapService> providesOptionalSearchSsnapService(final Lazy<ShopKitServiceProvider<SearchSsnapService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.retailsearchssnap.api.SearchSsnapService");
        return OptionalService.ofNullable(shopKitServiceProviderLazy.get().get(moduleInformation));
    }

    /**
     * Optional binding for AmazonBooksService, following the initialize-then-lookup order.
     */
    @Provides
    public OptionalService<AmazonBooksService> providesOptionalAmazonBooksService(final Lazy<ShopKitServiceProvider<AmazonBooksService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.amazonbooks.api.AmazonBooksService");
        return OptionalService.ofNullable(shopKitServiceProviderLazy.get().get(moduleInformation));
    }

    /**
     * Direct binding for Localization; its key differs from that of LocalizationPreferenceManager,
     * so each service type is initialized separately.
     */
    @Provides
    public Localization providesLocalization(final Lazy<ShopKitServiceProvider<Localization>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.shopkit.service.localization.Localization");
        return shopKitServiceProviderLazy.get().get(moduleInformation);
    }

    /**
     * Direct binding for FireDeviceContextService, resolved anew on each injection.
     */
    @Provides
    public FireDeviceContextService providesFireDeviceContextService(final Lazy<ShopKitServiceProvider<FireDeviceContextService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.firedevicecontext.FireDeviceContextService");
        return shopKitServiceProviderLazy.get().get(moduleInformation);
    }

    /**
     * Direct binding; the key
     * com.amazon.internationalization.service.localizationsuggestion.BlackjackParamService matches
     * the imported type's full name.
     */
    @Provides
    public BlackjackParamService providesBlackjackParamService(final Lazy<ShopKitServiceProvider<BlackjackParamService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.internationalization.service.localizationsuggestion.BlackjackParamService");
        return shopKitServiceProviderLazy.get().get(moduleInformation);
    }

    /**
     * Direct binding for ContentDecoratorService.
     */
    @Provides
    public ContentDecoratorService providesContentDecoratorService(final Lazy<ShopKitServiceProvider<ContentDecoratorService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.contentdecorator.service.ContentDecoratorService");
        return shopKitServiceProviderLazy.get().get(moduleInformation);
    }

    /**
     * Optional binding for MBPService; the key com.amazon.mbp.api.MBPService matches the imported
     * type.
     */
    @Provides
    public OptionalService<MBPService> providesOptionalMBPService(final Lazy<ShopKitServiceProvider<MBPService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mbp.api.MBPService");
        return OptionalService.ofNullable(shopKitServiceProviderLazy.get().get(moduleInformation));
    }

    /**
     * Optional binding for NotificationHubService.
     */
    @Provides
    public OptionalService<NotificationHubService> providesOptionalNotificationHubService(final Lazy<ShopKitServiceProvider<NotificationHubService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.android.oma.hub.api.NotificationHubService");
        return OptionalService.ofNullable(shopKitServiceProviderLazy.get().get(moduleInformation));
    }

    /**
     * Optional binding for AppIconBadgingService; the line-wrapped parameter list is the same
     * three dependencies that every service method takes.
     */
    @Provides
    public OptionalService<AppIconBadgingService> providesOptionalAppIconBadgingService(final Lazy<ShopKitServiceProvider<AppIconBadgingService>>
            shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.android.oma.badging.api.AppIconBadgingService");
        return OptionalService.ofNullable(shopKitServiceProviderLazy.get().get(moduleInformation));
    }

    /**
     * Optional binding for AlexaService; with no scope, each injection triggers another
     * initializer call and another lookup.
     */
    @Provides
    public OptionalService<AlexaService> providesOptionalAlexaService(final Lazy<ShopKitServiceProvider<AlexaService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.alexa.api.AlexaService");
        return OptionalService.ofNullable(shopKitServiceProviderLazy.get().get(moduleInformation));
    }

    /**
     * Direct binding for PrimeBenefitsService.
     */
    @Provides
    public PrimeBenefitsService providesPrimeBenefitsService(final Lazy<ShopKitServiceProvider<PrimeBenefitsService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.prime.PrimeBenefitsService");
        return shopKitServiceProviderLazy.get().get(moduleInformation);
    }

    /**
     * Direct binding; the key is
     * com.amazon.mShop.parentalControlsServiceApi.ParentalControlsService, with the mixed-case
     * package segment exactly as imported.
     */
    @Provides
    public ParentalControlsService providesParentalControlsService(final Lazy<ShopKitServiceProvider<ParentalControlsService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.parentalControlsServiceApi.ParentalControlsService");
        return shopKitServiceProviderLazy.get().get(moduleInformation);
    }

    /**
     * Direct binding for NavigationDrawerService, which shares the com.amazon.mShop.chrome package
     * with SubnavService but is initialized under its own key.
     */
    @Provides
    public NavigationDrawerService providesNavigationDrawerService(final Lazy<ShopKitServiceProvider<NavigationDrawerService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.chrome.NavigationDrawerService");
        return shopKitServiceProviderLazy.get().get(moduleInformation);
    }

    /**
     * Optional binding for SearchSuggestionsService.
     */
    @Provides
    public OptionalService<SearchSuggestionsService> providesOptionalSearchSuggestionsService(final Lazy<ShopKitServiceProvider<SearchSuggestionsService>> shopKitServiceProviderLazy,
            final ModuleInformation moduleInformation,
            final ShopKitModuleInitializer shopKitModuleInitializer) {
        // Initialize the module for the service if it needs it
        shopKitModuleInitializer.initializeModuleForService("com.amazon.mShop.iss.api.SearchSuggestionsService");
        // As in the other optional methods, the lookup runs after initialization, and a null
        // result becomes an empty OptionalService.
        return OptionalService.ofNullable(shopKitServiceProviderLazy.get().get(moduleInformation));
    }
}
