/*
 * Keeps one process-wide set of flags and locales describing why a locale or marketplace
 * suggestion was made, and turns them into a small usecase/sub parameter map. Callers in this
 * package call init() first, then record events through onAppUpdated, onDeviceLocaleUpdated and
 * the setters, then read the map. A read that gets past the init check resets the per-cycle state,
 * so each map reflects only what was recorded since the previous read. Language support is checked
 * against the marketplaces and locales the configuration service reports.
 */
package com.amazon.internationalization.service.localizationsuggestion.impl;

import android.util.Log;

import com.amazon.internationalization.service.localizationconfiguration.LocalizationConfigurationService;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.google.common.base.Preconditions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public enum BlackjackParamGenerator {
  /**
   * The single shared instance; all state below lives on it, so every caller sees and clears the
   * same values.
   */
  INSTANCE;

  private static final String TAG = BlackjackParamGenerator.class.getSimpleName();

  /**
   * Event flags set by onAppUpdated and onDeviceLocaleUpdated; when set, they take priority over
   * the availability flags in choosing the use case.
   */
  private boolean mAppUpdated;
  private boolean mDeviceLanguageUpdated;
  /**
   * Both are true after reset(), so only an explicit false from the setters leads to use case 2,
   * 3, 3b, 4 or 5 outside the event branches.
   */
  private boolean mCountryAvailable;
  private boolean mLanguageAvailable;
  /**
   * Not cleared by reset(); it keeps the last value set and is compared with the previous locale's
   * language when the device language changed.
   */
  private Locale mSuggestedLocale;
  private Locale mDeviceLocale;
  private Locale mPreviousLocale;
  private LocalizationConfigurationService mLocalizationConfigurationService;

  private String mSuggestedMarketplaceObfuscatedId;

  /**
   * Initializes the generator.
   *
   * @param localizationConfigurationService LocalizationConfigurationService to get locale/country
   *                                         information from.
   * @param deviceLocale Locale to perform the suggestion for.
   */
  void init(LocalizationConfigurationService localizationConfigurationService,
            Locale deviceLocale) {
    // A null argument throws IllegalArgumentException before any state is changed.
    Preconditions.checkArgument(deviceLocale != null);
    Preconditions.checkArgument(localizationConfigurationService != null);

    mDeviceLocale = deviceLocale;
    mLocalizationConfigurationService = localizationConfigurationService;
    // Clears flags left from an earlier cycle so the first read only reflects events recorded
    // after init().
    reset();
  }

  /**
   * Gets {@link Map} Blackjack parameters based on logic supported by the Localization Support
   * Service. The collected state is reset afterwards.
   *
   * @return see {@link Map} Blackjack parameters based on logic supported by the Localization
   * Support Service.
   */
  public Map<String, String> getMozartBlackjackParams() {
    Map<String, String> map = new HashMap<>();
    // Before init() these are null; the empty map is returned without resetting, so the flags
    // recorded so far are kept.
    if (mDeviceLocale == null || mLocalizationConfigurationService == null) {
      Log.w(TAG, "WARNING: Call init() before calling getMozartBlackjackParams()");
      return map;
    }

    Log.d(TAG, "LSS reason country available: " + mCountryAvailable
        + ", language available: " + mLanguageAvailable);

    // With no recorded previous locale both become the literal string "null", which is then
    // compared as a language and, for use case 1a, sent as sub.
    String language = mPreviousLocale == null ? "null" : mPreviousLocale.getLanguage();
    String prev = mPreviousLocale == null ? "null" : mPreviousLocale.toString();

    // Branches are tried in priority order (app update, device language change, then the
    // country/language combinations) and only the first match writes to the map; both flags true
    // with no event leaves the map empty.
    if (mAppUpdated) {
      map.put("usecase", "1a");
      map.put("sub", prev);
    } else if (mDeviceLanguageUpdated) {
      // Only reported when the previous language differs from the suggested one; e.g. previous
      // en_US and suggested en_GB share "en", so the map stays empty.
      if (!language.equals(mSuggestedLocale.getLanguage())) {
        // Writes 2 with the device locale as sub when some supported marketplace offers the device
        // language, otherwise 4 with no sub.
        if (isLanguageAvailable(mDeviceLocale)) {
          map.put("usecase", "2");
          map.put("sub", mDeviceLocale.toString());
        } else {
          map.put("usecase", "4");
        }
      }
    } else if (!mCountryAvailable && !mLanguageAvailable) {
      // Neither the country nor the language was marked available, so use case 5 is written
      // without a sub.
      map.put("usecase", "5");
    } else if (mCountryAvailable && !mLanguageAvailable) {
      // Same 2/4 choice as in the device-language branch, made from the device locale's language
      // alone.
      if (isLanguageAvailable(mDeviceLocale)) {
        map.put("usecase", "2");
        map.put("sub", mDeviceLocale.toString());
      } else {
        map.put("usecase", "4");
      }
    } else if (!mCountryAvailable && mLanguageAvailable) {
      Set<Marketplace> marketplacesWithLanguageSupport
          = getMarketplacesWithLanguageSupport(mDeviceLocale);
      // Subtracting one leaves the number of matching marketplaces besides one; e.g. three matches
      // give count 2 and use case 3 with sub "2", two give count 1 and use case 3b naming the
      // other marketplace, and one or none write nothing.
      int count = marketplacesWithLanguageSupport.size() - 1;
      if (count > 1) {
        map.put("usecase", "3");
        map.put("sub", "" + count);
      } else if (count == 1) {
        String otherMarketplaceId = getOtherMarketplaceId(marketplacesWithLanguageSupport);
        map.put("usecase", "3b");
        map.put("sub", otherMarketplaceId);
      }
    }

    // Starts the next cycle from defaults; see reset() for what is kept.
    reset();
    return map;
  }

  /**
   * Records an app update, which outranks every other case; it overwrites any previous locale
   * given to onDeviceLocaleUpdated.
   */
  void onAppUpdated(Locale previousLocale) {
    mAppUpdated = true;
    mPreviousLocale = previousLocale;
  }

  /**
   * Shares mPreviousLocale with onAppUpdated, so the later of the two calls decides which previous
   * locale is reported.
   */
  void onDeviceLocaleUpdated(Locale previousLocale) {
    mDeviceLanguageUpdated = true;
    mPreviousLocale = previousLocale;
  }

  void setSuggestedLocale(Locale suggestedLocale) {
    mSuggestedLocale = suggestedLocale;
  }

  void setCountryAvailable(boolean countryAvailable) {
    mCountryAvailable = countryAvailable;
  }

  void setLanguageAvailable(boolean languageAvailable) {
    mLanguageAvailable = languageAvailable;
  }

  void setSuggestedMarketplaceObfuscatedId(String obfuscatedMarketplaceId) {
    Log.d(TAG, "Suggested Market: "  + obfuscatedMarketplaceId);
    mSuggestedMarketplaceObfuscatedId = obfuscatedMarketplaceId;
  }

  /**
   * Restores defaults: no events, both availabilities true, empty marketplace ID;
   * mSuggestedLocale, mDeviceLocale and the service are left as they were.
   */
  private void reset() {
    mPreviousLocale = null;
    mAppUpdated = false;
    mDeviceLanguageUpdated = false;
    mCountryAvailable = true;
    mLanguageAvailable = true;
    mSuggestedMarketplaceObfuscatedId = "";
  }

  /**
   * Compares language codes only, so device es_US counts as available if any supported marketplace
   * offers es_MX; the search stops at the first match, and a null locale gives false.
   */
  private boolean isLanguageAvailable(Locale deviceLocale) {
    if (deviceLocale != null) {
      String language = deviceLocale.getLanguage();
      Set<Marketplace> marketplaces =  mLocalizationConfigurationService.getSupportedMarketplaces();
      for (Marketplace marketplace : marketplaces) {
        Set<Locale> locales = marketplace.getSupportedLocales();
        for (Locale locale : locales) {
          if (locale.getLanguage().equals(language)) {
            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * Returns the first marketplace, in HashSet iteration order, whose ID differs from the suggested
   * one, or the empty string if every entry matches.
   */
  private String getOtherMarketplaceId(Set<Marketplace> marketplaces) {
    for (Marketplace marketplace : marketplaces) {
      // Marketplaces are compared and reported by their obfuscated IDs.
      if (!marketplace.getObfuscatedId().equals(mSuggestedMarketplaceObfuscatedId)) {
        return marketplace.getObfuscatedId();
      }
    }
    return "";
  }

  /**
   * Collects each supported marketplace with at least one locale in the device language; the break
   * adds a marketplace once and moves on, and a null locale yields an empty set.
   */
  private Set<Marketplace> getMarketplacesWithLanguageSupport(Locale deviceLocale) {
    Set<Marketplace> marketplaces = new HashSet<>();
    if (deviceLocale != null) {
      String language = deviceLocale.getLanguage();
      Set<Marketplace> marketplaceSet =
          mLocalizationConfigurationService.getSupportedMarketplaces();
      for (Marketplace marketplace : marketplaceSet) {
        Set<Locale> locales = marketplace.getSupportedLocales();
        for (Locale locale : locales) {
          if (locale.getLanguage().equals(language)) {
            marketplaces.add(marketplace);
            break;
          }
        }
      }
    }
    return marketplaces;
  }
}
