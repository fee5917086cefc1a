package com.amazon.internationalization.service.localizationsuggestion;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.UnsupportedMarketplaceException;

import java.util.Locale;

/**
 * Suggests a marketplace and locale. The methods taking a Marketplace throw
 * UnsupportedMarketplaceException for marketplaces they cannot handle.
 */
public interface LocalizationSuggestionService {

  /**
   * Method to get the suggested marketplace.
   */
  Marketplace getSuggestedMarketplace();

  /**
   * Method to determine if LSS should recommend updating the correct locale based off the current
   * marketplace.
   */
  boolean shouldOverrideCurrentAppLocale(
      Marketplace currentAppMarketplace, Locale currentAppLocale)
      throws UnsupportedMarketplaceException;

  /**
   * Method to get the locale for a particular marketplace.
   */
  Locale getSuggestedLocale(Marketplace marketplace) throws UnsupportedMarketplaceException;

  /**
   * Method to determine whether the device is provisioned or not
   */
  boolean isDeviceProvisioned();
}
