/*
 * Tracks which marketplace the app is using and maps names, ids and URI hosts back to supported
 * marketplaces. The constructor picks the starting marketplace from stored preferences first, then
 * from the suggestion service, and finally from a fixed id. It also builds one case-insensitive
 * host pattern per supported marketplace. switchMarketplace validates the requested marketplace
 * and locale, notifies observers before and after the change, saves preferences and asks the
 * LocaleManager to switch locale. The lookup methods read the supported set from the configuration
 * service on each call.
 */
package com.amazon.shopkit.service.localization.impl;

import android.content.Intent;
import android.text.TextUtils;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.exception.MarketplaceNotFoundException;
import com.amazon.internationalization.service.localizationconfiguration.exception.UnsupportedMarketplaceException;
import com.amazon.internationalization.service.localizationsuggestion.LocalizationSuggestionService;
import com.amazon.shopkit.service.localization.exception.UnsupportedLocaleException;
import com.amazon.shopkit.service.localization.impl.preferences.LocalizationPreferences;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.net.URI;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class MarketplaceManager
{
  private final LocalizationConfigurationService mLocalizationConfigurationService;
  private final LocalizationPreferences mLocalizationPreferences;
  private final MarketplaceSwitchObserverRegistry mMarketplaceSwitchObserverRegistry;
  /**
   * This is a live Guava view keyed by the set getSupportedMarketplaces returned at construction.
   * The function compiles a new Pattern each time a value is read, and get returns null for a
   * marketplace outside that set.
   */
  private final Map<Marketplace, Pattern> mMarketplaceRegexPatternMap;
  /**
   * Volatile so that a marketplace written on one thread is visible to getCurrentMarketplace on
   * another.
   */
  private volatile Marketplace mCurrentMarketplace;
  
  MarketplaceManager(LocalizationSuggestionService localizationSuggestionService, LocalizationConfigurationService localizationConfigurationService, LocalizationPreferences localizationPreferences, MarketplaceSwitchObserverRegistry marketplaceSwitchObserverRegistry)
  {
    Preconditions.checkArgument(localizationSuggestionService != null, "localizationSuggestionService cannot be null");
    Preconditions.checkArgument(localizationConfigurationService != null, "localizationConfigurationService cannot be null");
    Preconditions.checkArgument(localizationPreferences != null, "localizationPreferences cannot be null");
    Preconditions.checkArgument(marketplaceSwitchObserverRegistry != null, "marketplaceSwitchObserverRegistry cannot be null");
    this.mLocalizationConfigurationService = localizationConfigurationService;
    this.mLocalizationPreferences = localizationPreferences;
    this.mMarketplaceSwitchObserverRegistry = marketplaceSwitchObserverRegistry;
    // A stored preference wins over a suggestion; null means no preferred id has been saved.
    String initialMarketplaceId = localizationPreferences.getLocalPreferredMarketplaceId();
    if (initialMarketplaceId != null)
    {
      try
      {
        boolean isInternationalShopping = localizationPreferences.isLocalPreferredInternationalShopping(initialMarketplaceId);
        this.mCurrentMarketplace = localizationConfigurationService.getMarketplaceById(initialMarketplaceId, isInternationalShopping);
      }
      catch (MarketplaceNotFoundException e)
      {
        // An unknown saved id clears all saved preferences, not only the id, before the code falls
        // back to the suggestion service.
        this.mLocalizationPreferences.clearPreferences();
        this.mCurrentMarketplace = localizationSuggestionService.getSuggestedMarketplace();
      }
    }
    else {
      this.mCurrentMarketplace = localizationSuggestionService.getSuggestedMarketplace();
    }
    // Fall back to a default marketplace and ask the user to choose one
    if (this.mCurrentMarketplace == null)
    {
      // This is reached when the suggestion service returned null, either because no id was saved
      // or because the saved id was not found.
      this.mCurrentMarketplace = localizationConfigurationService.getMarketplaceById("ATVPDKIKX0DER");
      this.mLocalizationPreferences.setHelpUserChooseMarketplaceFlag();
    }
    this.mMarketplaceRegexPatternMap = Maps.asMap(this.mLocalizationConfigurationService.getSupportedMarketplaces(), new Function<Marketplace, Pattern>()
    {
      @Override
      public Pattern apply(Marketplace marketplace)
      {
        return Pattern.compile(String.format("(?i)(.+\\.)?%s$", Pattern.quote(marketplace.getDomain())));
      }
    });
  }
  
  synchronized Marketplace getCurrentMarketplace()
  {
    return this.mCurrentMarketplace;
  }
  
  /**
   * Returns true only when the new marketplace differs from the current one. Observers get the
   * switching event while the old marketplace is still current. Preferences are saved even without
   * a change, so a new locale alone is stored. The locale switch runs before the switched event,
   * and a locale-only change does not call switchLocale here.
   */
  public boolean switchMarketplace(Marketplace newMarketplace, Locale newLocale, Intent startActivityIntent, LocaleManager localeManager)
    throws UnsupportedLocaleException, UnsupportedMarketplaceException
  {
    Preconditions.checkArgument(newMarketplace != null, "newMarketplace cannot be null");
    Preconditions.checkArgument(newLocale != null, "newLocale cannot be null");
    Preconditions.checkArgument(localeManager != null, "localeManager cannot be null");
    // Both checks run before any state changes, so a rejected request leaves the marketplace,
    // preferences and locale untouched.
    if (!isMarketplaceSupported(newMarketplace)) {
      throw new UnsupportedMarketplaceException("The Marketplace: " + newMarketplace.getMarketplaceName() + " is not supported by the Service.");
    }
    if (!localeManager.isLocaleSupported(newLocale, newMarketplace)) {
      throw new UnsupportedLocaleException("The Locale: " + newLocale.toString() + " is not supported in the Marketplace: " + newMarketplace.getMarketplaceName());
    }
    Locale oldLocale = localeManager.getCurrentApplicationLocale();
    Marketplace oldMarketplace = getCurrentMarketplace();
    // The comparison uses equals, so a Marketplace equal to the current one counts as no change
    // and fires no events.
    boolean marketplaceChanged = !newMarketplace.equals(oldMarketplace);
    if (marketplaceChanged)
    {
      this.mMarketplaceSwitchObserverRegistry.fireSwitchingEvent(oldMarketplace, oldLocale, newMarketplace, newLocale, startActivityIntent);
      this.mCurrentMarketplace = newMarketplace;
    }
    this.mLocalizationPreferences.setPreferences(newMarketplace, newLocale);
    if (marketplaceChanged)
    {
      localeManager.switchLocale(newLocale, newMarketplace, false, null);
      this.mMarketplaceSwitchObserverRegistry.fireSwitchedEvent(oldMarketplace, oldLocale, newMarketplace, newLocale, startActivityIntent);
    }
    return marketplaceChanged;
  }
  
  boolean isMarketplaceSupported(Marketplace marketplace)
  {
    Preconditions.checkArgument(marketplace != null, "marketplace cannot be null");
    // Membership is tested against the configuration service's current set with contains, so it
    // depends on Marketplace equality.
    return this.mLocalizationConfigurationService.getSupportedMarketplaces().contains(marketplace);
  }
  
  Marketplace getMarketplaceForObfuscatedId(String obfuscatedMarketplaceId)
    throws MarketplaceNotFoundException
  {
    Preconditions.checkArgument(obfuscatedMarketplaceId != null, "obfuscatedMarketplaceId cannot be null");
    Preconditions.checkArgument(!obfuscatedMarketplaceId.isEmpty(), "obfuscatedMarketplaceId cannot be an empty string");
    // Null and empty ids are rejected up front; other unknown ids surface as the declared
    // MarketplaceNotFoundException.
    return this.mLocalizationConfigurationService.getMarketplaceById(obfuscatedMarketplaceId);
  }
  
  Marketplace getMarketplaceForName(String marketplaceName)
    throws MarketplaceNotFoundException
  {
    Preconditions.checkArgument(marketplaceName != null, "marketplaceName cannot be null");
    Preconditions.checkArgument(!marketplaceName.isEmpty(), "marketplaceName cannot be an empty string");
    Marketplace marketplaceWithMatchingName = null;
    // This is a linear scan with case-sensitive equals, and if names repeat, the first match in
    // iteration order wins.
    Iterator<Marketplace> iterator = this.mLocalizationConfigurationService.getSupportedMarketplaces().iterator();
    while (iterator.hasNext())
    {
      Marketplace marketplace = iterator.next();
      if (marketplaceName.equals(marketplace.getMarketplaceName()))
      {
        marketplaceWithMatchingName = marketplace;
        break;
      }
    }
    if (marketplaceWithMatchingName == null) {
      throw new MarketplaceNotFoundException("No Marketplace was found with the name: \"" + marketplaceName + "\"");
    }
    return marketplaceWithMatchingName;
  }
  
  Marketplace getMarketplaceForUri(URI uri)
    throws MarketplaceNotFoundException
  {
    Preconditions.checkArgument(uri != null, "uri cannot be null");
    Marketplace result = null;
    String host = uri.getHost();
    // A URI without a host, such as a relative or mailto URI, skips the loop and ends in
    // MarketplaceNotFoundException.
    if (!TextUtils.isEmpty(host)) {
      for (Marketplace marketplace : this.mLocalizationConfigurationService.getSupportedMarketplaces())
      {
        // The first marketplace whose pattern matches the whole host wins, so when domains overlap
        // the set's iteration order decides.
        Matcher matcher = this.mMarketplaceRegexPatternMap.get(marketplace).matcher(host);
        if (matcher.matches())
        {
          result = marketplace;
          break;
        }
      }
    }
    if (result == null) {
      throw new MarketplaceNotFoundException("No Marketplace was found for the uri: \"" + uri + "\"");
    }
    return result;
  }
}
