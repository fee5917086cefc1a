package com.amazon.internationalization.service.localization.preferences;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Locale;
import java.util.Set;

/**
 * The marketplace and locale the app starts with, and the marketplaces it supports.
 */
public interface InitialPreferencesProvider {
    Marketplace getInitialMarketplace();

    Locale getInitialLocale(Marketplace marketplace);

    Set<Marketplace> getSupportedMarketplaces();
}
