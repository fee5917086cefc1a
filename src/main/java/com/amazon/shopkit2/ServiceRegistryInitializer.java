/*
 * Builds ShopKit's service registry at app start through the single INSTANCE. First it runs a
 * fixed list of app-start listeners, instantiated by reflection from class-name strings. Next it
 * fills a map from fully qualified interface names to implementation class names and passes that
 * map to ShopKitProvider.initServiceRegistry. Last it seeds the caller's StartupLatencyLogger into
 * a ShopKitProvider. Both collections are fields of the one enum constant, so every caller of
 * getServiceMap sees the state left by initialize.
 */
package com.amazon.shopkit2;

import android.app.Application;

import com.amazon.mShop.latency.EventLogger;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.platform.extension.ConfigurationException;
import com.amazon.platform.extension.core.AppStartListener;
import com.amazon.platform.service.ShopKitProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to initialize the {@link com.amazon.platform.service.ServiceRegistry} with a service configuration map
 */
public enum ServiceRegistryInitializer {
    /**
     * The enum has exactly one constant, so the language ensures a single instance per class
     * loader. Both fields below therefore hold process-wide state for that loader.
     */
    INSTANCE;
    /**
     * Keys are interface class names and values are implementation class names, kept as plain
     * strings, so nothing here loads or checks those classes. A repeated key would replace the
     * earlier value, because HashMap keeps one value per key.
     */
    private Map<String, String> mServiceMap = new HashMap<String, String>();
    /**
     * Holds the binary names of AppStartListener classes, with '$' marking nested classes.
     * runEssentialAppStartListeners runs them in insertion order.
     */
    private List<String> mAppStartListeners = new ArrayList<String>();

    /**
     * Returns the live map itself, not a copy, so changes by a caller show up here too. The map
     * stays empty until initialize has run initializeServiceMap.
     */
    public Map<String, String> getServiceMap(){
        return this.mServiceMap;
    }

    /**
     * The order is fixed. Listeners run before the map is built and before initServiceRegistry, so
     * they execute before the registry receives this configuration. Any ConfigurationException
     * thrown by a listener ends initialize at once, so the map is never filled and no logger is
     * seeded. The application is passed only to the listeners.
     */
    public void initialize(final Application application, StartupLatencyLogger startupLatencyLogger){
        runEssentialAppStartListeners(application);
        initializeServiceMap();
        // The registry is given the same map object that getServiceMap returns.
        ShopKitProvider.initServiceRegistry(this.mServiceMap);
        ShopKitProvider shopKitProvider = new ShopKitProvider();
        // The no-argument lambda captures the parameter, so every request for StartupLatencyLogger
        // through this provider yields the exact object passed to initialize, or null if null was
        // passed.
        shopKitProvider.seed(StartupLatencyLogger.class, ()->startupLatencyLogger); //seed it with the given startup latency logger
    }

    /**
     * Each put binds one interface name to one implementation name. Both are strings, so the
     * compiler does not catch a misspelled class name, and nothing here loads any class. An
     * implementation can back more than one key; for example, MShopEventLoggerImpl is bound to
     * both MShopEventLogger and Logger below.
     */
    private void initializeServiceMap(){
        mServiceMap.put("com.amazon.shopkit.service.customerinformation.api.CustomerInformation", "com.amazon.shopkit.service.customerinformation.CustomerInformationImpl");
        mServiceMap.put("com.amazon.mShop.hveLandingPageModule.api.HighVelocityEventService", "com.amazon.mShop.hveLandingPageModule.HighVelocityEventServiceImpl");
        mServiceMap.put("com.amazon.core.services.metrics.dcm.DcmMetricsProvider", "com.amazon.mShop.core.features.metrics.dcm.DcmMetricsProviderImpl");
        mServiceMap.put("com.amazon.mshopsearch.api.SearchService", "com.amazon.mshopsearch.search.SearchServiceImpl");
        mServiceMap.put("com.amazon.mshopsearch.api.SearchWebviewHelperService", "com.amazon.mshopsearch.search.SearchWebviewHelperServiceImpl");
        mServiceMap.put("com.amazon.mShop.discovery.api.HMenuBullseyeOverride", "com.amazon.mShop.discovery.HMenuBullseyeOverrideImpl");
        mServiceMap.put("com.amazon.mShop.telemetry.api.Telemetry", "com.amazon.mShop.telemetry.TelemetryService");
        mServiceMap.put("com.amazon.mShop.searchentry.api.SearchEntryService", "com.amazon.mShop.searchentry.impl.SearchEntryServiceImpl");
        mServiceMap.put("com.amazon.shopkit.service.localization.referrer.MShopLOPReferralHandler", "com.amazon.shopkit.service.localization.impl.referrer.MShopLOPReferralHandlerImpl");
        mServiceMap.put("com.amazon.android.address.lib.api.LocationAPI", "com.amazon.android.address.lib.location.LocationAPIImpl");
        mServiceMap.put("com.amazon.mShop.iss.api.SearchSuggestionsService", "com.amazon.mShop.iss.impl.SearchSuggestionsServiceImpl");
        mServiceMap.put("com.amazon.mshop.storageservice.api.StorageService", "com.amazon.mshop.storageservice.impl.StorageServiceImpl");
        mServiceMap.put("com.amazon.mShop.contentdecorator.service.ContentDecoratorService", "com.amazon.mShop.contentdecorator.ContentDecoratorServiceImpl");
        mServiceMap.put("com.amazon.platform.navigation.api.NavigationService", "com.amazon.platform.navigation.NavigationServiceImpl");
        mServiceMap.put("com.amazon.mobile.ssnap.api.SsnapService", "com.amazon.mobile.ssnap.api.SsnapServiceImpl");
        mServiceMap.put("com.amazon.vsearch.mshoplib.api.A9VSService", "com.amazon.vsearch.A9VSServiceImpl");
        mServiceMap.put("com.amazon.vsearch.mshoplib.api.weblab.A9VSFeatures", "com.amazon.vsearch.weblab.A9VSFeaturesImpl");
        mServiceMap.put("com.amazon.core.services.deviceinformation.DeviceInformation", "com.amazon.core.services.deviceinformation.DeviceInformationImpl");
        mServiceMap.put("com.amazon.core.services.applicationinformation.ApplicationInformation", "com.amazon.mShop.core.features.applicationinformation.ApplicationInformationImpl");
        mServiceMap.put("com.amazon.mShop.tracing.api.TracingService", "com.amazon.mShop.tracing.TracingServiceImpl");
        mServiceMap.put("com.amazon.mobile.kam.api.KnowAppMetricsHandler", "com.amazon.mobile.kam.KnowAppMetricsHandlerImpl");
        mServiceMap.put("com.amazon.mShop.push.core.api.PushCoreService", "com.amazon.mShop.push.core.services.PushCoreServiceImpl");
        mServiceMap.put("com.amazon.mShop.actionbarapi.ActionBarService", "com.amazon.mShop.actionbarframework.ActionBarServiceImpl");
        mServiceMap.put("com.amazon.mShop.chrome.chromeInfo.ChromeInfoService", "com.amazon.mShop.chrome.chromeInfo.ChromeInfoServiceImpl");
        mServiceMap.put("com.amazon.mShop.chrome.extensions.ChromeExtensionService", "com.amazon.mShop.chrome.extensions.ChromeExtensionServiceImpl");
        mServiceMap.put("com.amazon.mShop.storemodes.StoreModesRDCService", "com.amazon.mShop.menu.platform.StoreModesRDCServiceImpl");
        mServiceMap.put("com.amazon.mShop.mfanotification.MFANotificationService", "com.amazon.mShop.mfanotification.MFANotificationServiceImpl");
        mServiceMap.put("com.amazon.mShop.bottomTabs.BottomTabService", "com.amazon.mShop.bottomTabs.BottomTabServiceImpl");
        mServiceMap.put("com.amazon.mShop.bottomTabs.BottomTabsBarService", "com.amazon.mShop.bottomTabs.BottomTabsBarServiceImpl");
        mServiceMap.put("com.amazon.mShop.secondaryBar.SecondaryBarContainerService", "com.amazon.mShop.secondaryBar.SecondaryBarContainerServiceImpl");
        mServiceMap.put("com.amazon.mShop.chrome.extensions.ChromeExtensionManagerService", "com.amazon.mShop.chrome.extensions.ChromeExtensionManagerServiceImpl");
        mServiceMap.put("com.amazon.mShop.chrome.appbar.AppBarService", "com.amazon.mShop.chrome.appbar.AppBarServiceImpl");
        mServiceMap.put("com.amazon.mShop.chrome.appbar.PackardGlowProviderService", "com.amazon.mShop.chrome.appbar.PackardGlowProviderServiceImpl");
        mServiceMap.put("com.amazon.mShop.menu.rdc.service.ImagePrefetcherService", "com.amazon.mShop.menu.rdc.net.ImagePrefetcherImpl");
        mServiceMap.put("com.amazon.mShop.service.ActivityChaserService", "com.amazon.mShop.service.ActivityChaserServiceImpl");
        mServiceMap.put("com.amazon.mShop.metrics.AppXLogMetrics", "com.amazon.mShop.gno.AppXLogMetricsImpl");
        mServiceMap.put("com.amazon.mShop.prime.PrimeBenefitsService", "com.amazon.mShop.prime.PrimeBenefitsServiceImpl");
        mServiceMap.put("com.amazon.mShop.skin.SkinConfigService", "com.amazon.mShop.skin.SkinConfigServiceImpl");
        mServiceMap.put("com.amazon.mShop.navigation.AppnavSchemeHandler", "com.amazon.mShop.navigation.AppnavSchemeHandlerImpl");
        mServiceMap.put("com.amazon.mShop.menu.rdc.service.MenuDataService", "com.amazon.mShop.menu.rdc.service.MenuDataInternalServiceImpl");
        mServiceMap.put("com.amazon.mShop.actionBar.TopNavBarService", "com.amazon.mShop.actionBar.TopNavBarServiceImpl");
        mServiceMap.put("com.amazon.mShop.chrome.bottomSearchBar.BottomSearchBarService", "com.amazon.mShop.chrome.bottomSearchBar.BottomSearchBarServiceImpl");
        mServiceMap.put("com.amazon.mShop.chrome.actionBar.ChromeActionBarManager", "com.amazon.mShop.chrome.actionbar.ChromeActionBarManagerImpl");
        mServiceMap.put("com.amazon.mshop.browse.api.BrowseService", "com.amazon.mshop.browse.BrowseServiceImpl");
        mServiceMap.put("com.amazon.languageMenu.lopscreen.menu.LMVFragmentListener", "com.amazon.languageMenu.lopscreen.menu.LMVFragmentListenerImpl");
        mServiceMap.put("com.amazon.mshop.sentry.api.SearchEntryViewService", "com.amazon.mshop.sentry.SearchEntryViewServiceImpl");
        mServiceMap.put("com.amazon.mShop.sampling.api.SamplingService", "com.amazon.mShop.sampling.SamplingServiceImpl");
        mServiceMap.put("com.amazon.mShop.alexa.api.AlexaBottomBarFixedProvider", "com.amazon.mShop.alexa.audio.ux.MShopAlexaBottomBarFixedProvider");
        mServiceMap.put("com.amazon.mShop.android.startupTask.api.StartupTaskService", "com.amazon.mShop.android.startupTask.impl.StartupTaskServiceImpl");
        mServiceMap.put("com.amazon.vsearch.mshoplib.api.lens.A9VSLensService", "com.amazon.vsearch.lens.mshop.shopkit.A9VSLensServiceImpl");
        mServiceMap.put("com.amazon.mShop.eventcenter.EventCenter", "com.amazon.mShop.eventcenter.EventCenterImpl");
        mServiceMap.put("com.amazon.mShop.assetscache.api.AssetsCacheHolder", "com.amazon.mShop.assetscache.AssetsCacheHolderImpl");
        mServiceMap.put("com.amazon.mShop.alexa.api.AlexaFABService", "com.amazon.mShop.alexa.MShopAlexaFABService");
        mServiceMap.put("com.amazon.shopkit.service.localization.util.LocalizationStartupService", "com.amazon.shopkit.service.localization.impl.util.LocalizationStartupServiceImpl");
        mServiceMap.put("com.amazon.mShop.storemodes.service.StoreModesService", "com.amazon.mShop.storemodes.service.StoreModesServiceImpl");
        mServiceMap.put("com.amazon.mShop.mash.api.MShopMASHService", "com.amazon.mShop.mash.MShopMASHServiceImpl");
        mServiceMap.put("com.amazon.mShop.mash.api.MShopMASHJumpStartService", "com.amazon.mShop.mash.jumpstart.MShopMASHJumpStartServiceImpl");
        // ContextServiceImpl is registered here as the ContextService implementation. Its nested
        // AppStartHandler has already run as an app-start listener by the time this line executes.
        mServiceMap.put("com.amazon.core.services.context.ContextService", "com.amazon.platform.context.ContextServiceImpl");
        mServiceMap.put("com.amazon.mShop.skeletonLoader.SkeletonLoader", "com.amazon.mShop.skeletonLoader.SkeletonLoaderImpl");

        mServiceMap.put("com.amazon.shopkit.service.marketplaceresources.MarketplaceResourceConfig", "com.amazon.shopkit.service.marketplaceresources.impl.MarketplaceResourceConfigImpl");
        mServiceMap.put("com.amazon.shopkit.service.marketplaceresources.MarketplaceResources", "com.amazon.shopkit.service.marketplaceresources.impl.MarketplaceResourcesImpl");
        mServiceMap.put("com.amazon.core.services.cacheinvalidation.CacheInvalidation", "com.amazon.mShop.core.features.cacheinvalidation.CacheInvalidationImpl");
        mServiceMap.put("com.amazon.mShop.font.api.FontService", "com.amazon.mShop.font.impl.FontServiceImpl");
        mServiceMap.put("com.amazon.mShop.thirdparty.navigation.api.ThirdPartyNavigation", "com.amazon.mShop.thirdparty.navigation.ThirdPartyNavigationImpl");
        mServiceMap.put("com.amazon.mShop.alexa.shopping.AlexaShoppingService", "com.amazon.mShop.alexa.shopping.AlexaShoppingServiceImpl");
        mServiceMap.put("com.amazon.core.services.weblab.WeblabService", "com.amazon.mShop.core.features.weblab.WeblabServiceImpl");
        mServiceMap.put("com.amazon.mShop.packard.api.GlowSubNavBarService", "com.amazon.mShop.packard.GlowSubNavBarServiceImpl");
        mServiceMap.put("com.amazon.mShop.wishlist.WebWishListService", "com.amazon.mShop.wishlist.WebWishListServiceImpl");
        mServiceMap.put("com.amazon.mShop.alexa.api.WakewordAlexaService", "com.amazon.mShop.alexa.MShopWakewordAlexaService");
        mServiceMap.put("com.amazon.mShop.push.registration.api.PushRegistrationService", "com.amazon.mShop.push.registration.services.PushRegistrationServiceImp");
        mServiceMap.put("com.amazon.mShop.push.registration.api.PushPermissionService", "com.amazon.mShop.push.registration.services.PushPermissionServiceImpl");
        // The two PermissionService interfaces sit in different packages (permission.v2.service
        // and permission.service), so they are distinct keys, each mapped to its own
        // MShopPermissionService.
        mServiceMap.put("com.amazon.mShop.permission.v2.service.PermissionService", "com.amazon.mShop.permission.v2.MShopPermissionService");
        mServiceMap.put("com.amazon.mShop.permission.service.PermissionService", "com.amazon.mShop.permission.MShopPermissionService");
        mServiceMap.put("com.amazon.mShop.routingService.api.ComponentRoutingService", "com.amazon.mShop.routingService.ComponentRoutingServiceImpl");
        mServiceMap.put("com.amazon.mShop.alexa.api.AlexaService", "com.amazon.mShop.alexa.MShopAlexaService");
        mServiceMap.put("com.amazon.mShop.metrics.api.event.MShopEventAppContextMetadataProvider","com.amazon.mShop.metrics.api.event.impl.MShopEventAppContextMetadataProviderImpl");
        mServiceMap.put("com.amazon.mShop.location.LocationService","com.amazon.mShop.location.impl.LocationServiceImpl");
        mServiceMap.put("com.amazon.shopkit.service.localization.startup.LocalizationPickerData","com.amazon.shopkit.service.localization.impl.startup.LocalizationPickerDataImpl");
        mServiceMap.put("com.amazon.mShop.mozart.MozartDebugPreferencesService","com.amazon.mShop.mozart.MozartDebugPreferences");
        mServiceMap.put("com.amazon.mobile.alexa.sdk.AlexaSdkService","com.amazon.mobile.alexa.sdk.AlexaSdk");
        mServiceMap.put("com.amazon.mShop.checkout.CheckoutService","com.amazon.mShop.checkout.CheckoutServiceImpl");

        mServiceMap.put("com.amazon.mshop.core.services.applicationinformation.AppStartInformation","com.amazon.mshop.core.features.applicationinformation.AppStartInformationImpl");
        mServiceMap.put("com.amazon.shopkit.service.localization.util.LocalizationPreferenceManager","com.amazon.shopkit.service.localization.impl.util.LocalizationPreferenceManagerImpl");
        mServiceMap.put("com.amazon.mShop.iss.api.ISSBenchmarkLoggingService","com.amazon.mShop.iss.impl.log.ISSBenchmarkLoggingServiceImpl");
        mServiceMap.put("com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService","com.amazon.internationalization.service.localizationconfiguration.impl.LocalizationConfigurationServiceImpl");
        mServiceMap.put("com.amazon.internationalization.service.localizationsuggestion.BlackjackParamService","com.amazon.shopkit.service.localization.impl.BlackjackParamServiceImpl");
        // The MDCSService key maps to a class named as a proxy, not an Impl. The registry is
        // handed whatever class name is written here.
        mServiceMap.put("com.amazon.mShop.mdcs.api.MDCSService", "com.amazon.mShop.mdcs.MDCSServiceProxy");
        mServiceMap.put("com.amazon.mShop.runtimeconfig.api.RuntimeConfigService","com.amazon.mShop.runtimeconfig.SSNAPConfigService");
        mServiceMap.put("com.amazon.mShop.alexa.api.AlexaUIOverlaysProvider", "com.amazon.mShop.alexa.MShopAlexaUIOverlaysProvider");
        mServiceMap.put("com.amazon.mShop.iss.api.web.ISSWebViewService","com.amazon.mShop.iss.impl.web.ISSWebViewServiceImpl");
        // This ModalService key, in the modal.api package, is a different key from the
        // modal.ModalService entry further down. Each maps to its own implementation class.
        mServiceMap.put("com.amazon.mShop.modal.api.ModalService","com.amazon.mShop.modal.n.ModalServiceImpl");

        mServiceMap.put("com.amazon.mShop.minerva.api.MinervaWrapperService","com.amazon.mShop.minerva.MinervaWrapperServiceImpl");
        mServiceMap.put("com.amazon.mShop.voice.api.VoiceAssistantService","com.amazon.mShop.voice.impl.VoiceAssistantServiceImpl");
        mServiceMap.put("com.amazon.mShop.parentalControlsServiceApi.ParentalControlsService","com.amazon.mShop.parentalControlsService.ParentalControlsServiceImpl");
        // This line and the next map two different interface names to the same implementation
        // class name.
        mServiceMap.put("com.amazon.mShop.metrics.api.MShopEventLogger","com.amazon.mShop.metrics.api.impl.MShopEventLoggerImpl");
        mServiceMap.put("com.amazon.mls.api.loggers.Logger","com.amazon.mShop.metrics.api.impl.MShopEventLoggerImpl");
        mServiceMap.put("com.amazon.mShop.metrics.listeners.MMPProxyServiceClient","com.amazon.mShop.metrics.listeners.MMPProxyServiceClientImpl");
        mServiceMap.put("com.amazon.mShop.metrics.listeners.helpers.APIGKeyHelper","com.amazon.mShop.metrics.listeners.helpers.APIGKeyHelperImpl");
        mServiceMap.put("com.amazon.mShop.securestorage.api.SecureStorageFactory","com.amazon.mShop.securestorage.impl.SecureStorageFactoryImpl");
        mServiceMap.put("com.amazon.mShop.searchscope.api.SearchScopeService","com.amazon.mShop.searchscope.module.SearchScopeServiceImpl");
        // These two debug interfaces map to the Prod-named debug implementations in this map.
        mServiceMap.put("com.amazon.core.services.debug.DebugService","com.amazon.mShop.core.features.debug.DebugServiceProdImpl");
        mServiceMap.put("com.amazon.core.services.debug.DebugConsole","com.amazon.mShop.core.features.debug.DebugConsoleProviderProd");
        mServiceMap.put("com.amazon.mShop.firedevicecontext.FireDeviceContextService","com.amazon.mShop.firedevicecontext.impl.FireDeviceContextServiceImpl");
        mServiceMap.put("com.amazon.mshop.push.reporting.api.PushReportingService","com.amazon.mshop.push.reporting.PushReportingServiceImpl");
        mServiceMap.put("com.amazon.aee.resolver.api.ExportExperienceMarketplaceConfiguration","com.amazon.aee.resolver.impl.ExportExperienceMarketplaceConfigurationImpl");
        mServiceMap.put("com.amazon.shopkit.service.localization.util.LocalizationCookieService","com.amazon.shopkit.service.localization.impl.util.LocalizationCookieServiceImpl");
        // This ModalService, in the modal package, is a separate key from the
        // modal.api.ModalService entry above, so neither overwrites the other.
        mServiceMap.put("com.amazon.mShop.modal.ModalService","com.amazon.mShop.modal.ModalServiceImpl");

        mServiceMap.put("com.amazon.mShop.canary.api.CanaryService","com.amazon.mShop.canary.CanaryServiceImpl");
        mServiceMap.put("com.amazon.mShop.push.subscription.api.PushSubscriptionService","com.amazon.mShop.push.subscription.services.PushSubscriptionServiceImpl");
        // The v2 PushSubscriptionService is a separate key from the unversioned one on the
        // previous line, so both bindings exist side by side.
        mServiceMap.put("com.amazon.mShop.push.subscription.api.v2.PushSubscriptionService","com.amazon.mShop.push.subscription.services.v2.PushSubscriptionServiceImpl");
        mServiceMap.put("com.amazon.shopkit.service.localization.Localization","com.amazon.shopkit.service.localization.impl.LocalizationImpl");
        mServiceMap.put("com.amazon.shopkit.service.localization.util.LocaleMismatchHandler","com.amazon.shopkit.service.localization.impl.util.LocaleMismatchHandlerImpl");

    }

    /**
     * Appends four listener names and then runs each one synchronously in list order.
     * SsnapApplicationProvider's handler runs first, and LocalizationServiceApplicationProvider's
     * runs last. ServiceRegistryImpl$AppStartHandler runs here, before initServiceRegistry
     * receives the map.
     */
    private void runEssentialAppStartListeners(Application application){
        mAppStartListeners.add("com.amazon.mobile.ssnap.internal.core.SsnapApplicationProvider$ApplicationInjectionHandler");
        mAppStartListeners.add("com.amazon.platform.context.ContextServiceImpl$AppStartHandler");
        mAppStartListeners.add("com.amazon.platform.service.ServiceRegistryImpl$AppStartHandler");
        mAppStartListeners.add("com.amazon.shopkit.service.localization.impl.LocalizationServiceApplicationProvider$ApplicationInjectionHandler");

        // If any listener fails, the exception ends this loop, and the listeners after it never
        // run.
        for (String handlerEntry : mAppStartListeners) {
            runAppStartListener(handlerEntry, application);
        }
    }

    /**
     * Loads the class named by handlerEntry, builds it through its no-argument constructor, and
     * calls onAppStarting with the application inside a startup-latency event. Class.newInstance
     * needs an accessible no-argument constructor. A non-static inner class takes a hidden
     * outer-instance parameter, so it would fail here with InstantiationException.
     */
    private void runAppStartListener(String handlerEntry, Application application) {
        try {
            // If the loaded class does not implement AppStartListener, the cast throws
            // ClassCastException. No catch below handles that exception, so it propagates
            // unwrapped.
            AppStartListener consumer = (AppStartListener) Class.forName(handlerEntry).newInstance();

            // Timing uses the singleton com.amazon.mShop.startup.latency.StartupLatencyLogger, not
            // the logger passed to initialize. The event name is the prefix plus the class name,
            // e.g.
            // "ServiceRegistry.AppStartListener_com.amazon.platform.context.ContextServiceImpl$AppStartHandler".
            // The event starts after instantiation, so it times only onAppStarting.
            EventLogger.Event eventLoggerEvent = com.amazon.mShop.startup.latency.StartupLatencyLogger.getInstance().start("ServiceRegistry.AppStartListener_" + handlerEntry );

            consumer.onAppStarting(application);

            // Reached only when onAppStarting returns normally.
            eventLoggerEvent.end();
        } catch (InstantiationException e) {
            // The three reflective failures (cannot instantiate, constructor not accessible, class
            // not found) are each wrapped in a ConfigurationException. The message names the
            // class, and the original exception is kept as the cause. Any other exception passes
            // up unchanged.
            throw new ConfigurationException("Failed to load "+handlerEntry, e);
        } catch (IllegalAccessException e) {
            throw new ConfigurationException("Failed to load "+handlerEntry, e);
        } catch (ClassNotFoundException e) {
            throw new ConfigurationException("Failed to load "+handlerEntry, e);
        }
    }
}
