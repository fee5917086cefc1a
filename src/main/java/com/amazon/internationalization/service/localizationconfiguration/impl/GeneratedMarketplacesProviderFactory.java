package com.amazon.internationalization.service.localizationconfiguration.impl;

import com.amazon.internationalization.service.localizationconfiguration.impl.marketplace.BetaProgramMarketplacesProvider;
import com.amazon.internationalization.service.localizationconfiguration.impl.marketplace.BlendersPrideMarketplacesProvider;
import com.amazon.internationalization.service.localizationconfiguration.impl.marketplace.DefaultMarketplacesProvider;
import com.amazon.internationalization.service.localizationconfiguration.impl.marketplace.MarketplacesProvider;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilterFactory;

/**
 * Picks the marketplace table of the app's flavor (the flavor_name resource): each flavor with a
 * table of its own gets it, every other flavor the default table.
 */
public final class GeneratedMarketplacesProviderFactory {

    private GeneratedMarketplacesProviderFactory() {
    }

    public static MarketplacesProvider getProvider(final String flavorName, final LocaleFilterFactory localeFilterFactory) {
        if ("blenderspride".equalsIgnoreCase(flavorName)) {
            return new BlendersPrideMarketplacesProvider(localeFilterFactory);
        }
        if ("betaprogram".equalsIgnoreCase(flavorName)) {
            return new BetaProgramMarketplacesProvider(localeFilterFactory);
        }
        return new DefaultMarketplacesProvider(localeFilterFactory);
    }
}
