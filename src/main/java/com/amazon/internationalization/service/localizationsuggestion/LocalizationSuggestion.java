package com.amazon.internationalization.service.localizationsuggestion;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

/**
 * The marketplace suggested for the device, and whether the customer should confirm it.
 */
public interface LocalizationSuggestion {
    Marketplace getMarketplace();

    boolean isLowConfidenceSuggestion();
}
