/*
 * Declares the localization service: marketplace lookups by several keys, the supported locales
 * and marketplaces, locale and marketplace switching with prioritized switch listeners, and saving
 * customer preferences. Lookups report a missing marketplace with MarketplaceNotFoundException.
 * The switch methods declare UnsupportedLocaleException and UnauthorizedAccessException, both
 * unchecked, so callers are not forced to catch them.
 */
package com.amazon.shopkit.service.localization;

import android.content.Intent;
import android.net.Uri;

import com.amazon.internationalization.service.localization.preferences.CustomerPreferencesSaverCallback;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.MarketplaceNotFoundException;
import com.amazon.internationalization.service.localizationconfiguration.exception.UnsupportedMarketplaceException;
import com.amazon.shopkit.service.localization.exception.UnauthorizedAccessException;
import com.amazon.shopkit.service.localization.exception.UnsupportedLocaleException;
import com.amazon.shopkit.service.localization.listener.PrioritizedMarketplaceSwitchListener;
import com.amazon.shopkit.service.localization.marketplace.SwitchMarketplaceRequest;

import java.net.URI;
import java.util.Locale;
import java.util.Set;

/**
 * The app's marketplace and language: lookups of marketplaces, the locales they support, and
 * switching between them.
 */
public interface Localization {
    Marketplace getCurrentMarketplace();

    Marketplace getMarketplaceForObfuscatedId(String marketplaceObfuscatedId) throws MarketplaceNotFoundException;

    /**
     * Each lookup by id or by designator also has a form that takes the includeInactive flag.
     */
    Marketplace getMarketplaceForObfuscatedId(String marketplaceObfuscatedId, boolean includeInactive)
            throws MarketplaceNotFoundException;

    Marketplace getMarketplaceForDesignator(String marketplaceDesignator) throws MarketplaceNotFoundException;

    Marketplace getMarketplaceForDesignator(String marketplaceDesignator, boolean includeInactive)
            throws MarketplaceNotFoundException;

    Marketplace getMarketplaceForName(String marketplaceName) throws MarketplaceNotFoundException;

    /**
     * The same lookup accepts an android Uri, a string or a java.net.URI.
     */
    Marketplace getMarketplaceForUri(Uri uri) throws MarketplaceNotFoundException;

    Marketplace getMarketplaceForUri(String uri) throws MarketplaceNotFoundException;

    Marketplace getMarketplaceForUri(URI uri) throws MarketplaceNotFoundException;

    Locale getCurrentApplicationLocale();

    Set<Locale> getSupportedLocalesForCurrentMarketplace();

    Set<Locale> getAisSupportedLocalesForCurrentMarketplace();

    /**
     * These take a marketplace argument and declare UnsupportedMarketplaceException, unlike the
     * current-marketplace forms above.
     */
    Set<Locale> getSupportedLocales(Marketplace marketplace) throws UnsupportedMarketplaceException;

    Set<Locale> getAisSupportedLocales(Marketplace marketplace) throws UnsupportedMarketplaceException;

    Set<Marketplace> getSupportedMarketplaces();

    /**
     * @return how many times the marketplace or language has been switched
     */
    int getLoPSwitchCount();

    void switchLocale(Locale locale) throws UnsupportedLocaleException, UnauthorizedAccessException;

    boolean registerMarketplaceSwitchListener(PrioritizedMarketplaceSwitchListener listener);

    boolean unregisterMarketplaceSwitchListener(PrioritizedMarketplaceSwitchListener listener);

    /**
     * The switch is described by the request object. Besides the two exceptions of switchLocale,
     * it may reject the marketplace with UnsupportedMarketplaceException.
     */
    void switchMarketplace(SwitchMarketplaceRequest switchMarketplaceRequest)
            throws UnsupportedLocaleException, UnsupportedMarketplaceException, UnauthorizedAccessException;

    void requestToSaveCustomerPreferences();

    /**
     * The same request, with a CustomerPreferencesSaverCallback passed along.
     */
    void requestToSaveCustomerPreferences(CustomerPreferencesSaverCallback callback);

    boolean shouldSaveCustomerPreferencesAfterSignInInterstitial();

    /**
     * Takes the marketplace and locale before and after a change, plus the Intent of the activity
     * to start.
     */
    void syncCustomerPreferencesWithChanges(Marketplace fromMarketplace, Locale fromLocale,
                                            Marketplace toMarketplace, Locale toLocale,
                                            Intent startActivityIntent);
}
