/*
 * Builds MarketplaceManager instances for callers outside this package, since that class and its
 * constructor are package-private. Arguments pass through unchanged, and the MarketplaceManager
 * constructor does the null checks.
 */
package com.amazon.shopkit.service.localization.impl;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.internationalization.service.localizationsuggestion.LocalizationSuggestionService;
import com.amazon.shopkit.service.localization.impl.preferences.LocalizationPreferences;

public class MarketplaceManagerFactory
{
  public MarketplaceManager create(LocalizationSuggestionService localizationSuggestionService, LocalizationConfigurationService localizationConfigurationService, LocalizationPreferences localizationPreferences, MarketplaceSwitchObserverRegistry marketplaceSwitchObserverRegistry)
  {
    // Each call builds a new manager, which reads preferences and may consult the suggestion
    // service afresh.
    return new MarketplaceManager(localizationSuggestionService, localizationConfigurationService, localizationPreferences, marketplaceSwitchObserverRegistry);
  }
}
