/*
 * Builds the marketplace list once at construction and serves every lookup from it. The
 * constructor times itself with the startup latency logger and loads the marketplaces for the
 * app's flavor. When DeviceContext.isFiretablet() is true, it narrows that list with
 * AuthPoolMarketplaceFilter.reduce. In debug apps each read passes the cached set through
 * DebugMarketplaceTransform; otherwise the cached set itself is returned. ID lookups scan that
 * read result for a marketplace whose ID and international-store flag both match.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl;

import android.content.Context;

import com.amazon.core.services.context.ContextService;
import com.amazon.internationalization.service.localization.preferences.LocalizationDataStore;
import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.MarketplaceNotFoundException;
import com.amazon.internationalization.service.localizationconfiguration.impl.locale.DebugLocaleFilter;
import com.amazon.internationalization.service.localizationconfiguration.impl.locale.LocaleFilterFactoryImpl;
import com.amazon.internationalization.service.localizationconfiguration.impl.marketplace.DebugMarketplaceTransform;
import com.amazon.mShop.latency.LatencyEvent;
import com.amazon.mShop.latency.StartupLatencyLogger;
import com.amazon.mShop.mozart.MozartDebugPreferences;
import com.amazon.platform.service.ShopKitProvider;
import com.google.common.collect.FluentIterable;

import java.util.Locale;
import java.util.Set;

/**
 * Reference implementation of {@link LocalizationConfigurationService}
 */
public class LocalizationConfigurationServiceImpl implements LocalizationConfigurationService {

    /**
     * Event name under which construction time is logged.
     */
    private static final String LOCALIZATION_CONFIGURATION_INITIALIZATION_TIME = "LCSInitialization";
    /**
     * Non-null only when isDebugApp() was true at construction; this is what switches
     * getSupportedMarketplaces to the transformed path.
     */
    private final DebugMarketplaceTransform mDebugMarketplaceTransform;

    /*
        cache of all supported marketplaces, returned in getSupportedMarketplaces().
        On Fire tablets it is reduced according to the auth pool of the account.
     */
    private Set<Marketplace> mAllMarketplaces;

    /**
     * Package-private so the dependencies can be passed in directly; the public no-argument
     * constructor delegates here.
     */
    LocalizationConfigurationServiceImpl(final DeviceContext deviceContext,
                                         final AuthPoolMarketplaceFilter authPoolMarketplaceFilter,
                                         final MozartDebugPreferences mozartDebugPreferences,
                                         final String flavorName,
                                         final StartupLatencyLogger latencyLogger) {
        // The event spans loading and filtering; if either throws, end() is never reached.
        final LatencyEvent initializationEvent = latencyLogger.start(LOCALIZATION_CONFIGURATION_INITIALIZATION_TIME);
        this.mDebugMarketplaceTransform = mozartDebugPreferences.isDebugApp() ? new DebugMarketplaceTransform(mozartDebugPreferences, new DebugLocaleFilter(mozartDebugPreferences)) : null;
        this.mAllMarketplaces = GeneratedMarketplacesProviderFactory.getProvider(flavorName, new LocaleFilterFactoryImpl()).getSupportedMarketplaces();
        // The auth-pool reduction runs once, here, so it is part of the cache and applies to debug
        // and non-debug reads alike.
        if (deviceContext.isFiretablet()) {
            this.mAllMarketplaces = authPoolMarketplaceFilter.reduce(this.mAllMarketplaces);
        }
        initializationEvent.end();
    }

    /**
     * Each argument calls obtainContext(), which fetches the app context from ShopKitProvider; the
     * flavor name comes from a string resource and selects the marketplace provider.
     */
    public LocalizationConfigurationServiceImpl() {
        this(new DeviceContextImpl(LocalizationDataStore.getInstance(obtainContext())),
            new AuthPoolMarketplaceFilter(new SSOUtilityImpl(obtainContext())),
            new MozartDebugPreferences(),
            obtainContext().getResources().getString(com.amazon.shopkit.service.localization.impl.R.string.flavor_name),
            ShopKitProvider.getService(StartupLatencyLogger.class)
        );
    }

    @Override
    public Set<Marketplace> getSupportedMarketplaces() {
        if(mDebugMarketplaceTransform != null) {
            // The transform runs on every element on each call and yields a new Guava immutable
            // set; marketplaces that become equal after transforming collapse into one.
            Set<Marketplace> mPrivateAuthPoolMarketplaces = FluentIterable.from(this.mAllMarketplaces).
                    transform(mDebugMarketplaceTransform).
                    toSet();

            return mPrivateAuthPoolMarketplaces;
        } else {
            // The cached field is returned as is, so all callers share this same set.
            return this.mAllMarketplaces;
        }
    }

    @Override
    public Marketplace getMarketplaceById(String obfuscatedMarketplaceId) throws MarketplaceNotFoundException {
        // Defaults to the local shop, so a marketplace flagged only as an international store is
        // not found through this overload.
        return this.getMarketplaceById(obfuscatedMarketplaceId, false);
    }

    @Override
    public Marketplace getMarketplaceById(
        String obfuscatedMarketplaceId,
        boolean isInternationalShop
    ) throws MarketplaceNotFoundException{
        Marketplace foundMarketplace = null;

        // Goes through getSupportedMarketplaces(), so debug apps match against transformed
        // marketplaces. The loop does not stop at a match: if two entries match, the last one
        // iterated wins, and the set's iteration order decides which one that is.
        for(Marketplace marketplace: getSupportedMarketplaces()){
            // isInternationalStore() is unboxed for the == comparison. The ID check calls equals
            // on the stored ID, so a null argument never matches and ends in the exception.
            // Example: an ID flagged only as international, looked up with false, throws.
            if(marketplace.getObfuscatedId().equals(obfuscatedMarketplaceId) &&
                    marketplace.isInternationalStore() == isInternationalShop){
                foundMarketplace = marketplace;
            }
        }

        if(foundMarketplace == null){
            throw new MarketplaceNotFoundException("Marketplace ID "
                    + obfuscatedMarketplaceId + "is not found in configuration");
        }
        return foundMarketplace;
    }

    public Set<Locale> getSupportedLocales(
            String obfuscatedMarketplaceId) {
        // Uses the local-shop lookup and returns the filtered locales;
        // MarketplaceNotFoundException propagates to the caller.
        return this.getMarketplaceById(obfuscatedMarketplaceId).getSupportedLocales();
    }

    public Set<Locale> getAisSupportedLocales(
            String obfuscatedMarketplaceId) {
        // Same lookup as above, returning the filtered AIS locales.
        return this.getMarketplaceById(obfuscatedMarketplaceId).getAisSupportedLocales();
    }



    /**
     * Fetched from ShopKitProvider on every call rather than cached.
     */
    private static Context obtainContext() {
        return ShopKitProvider.getService(ContextService.class).getAppContext();
    }

}
