/*
 * Supplies the visual-search metrics layer with app, user and session details and with the maps
 * attached to clickstream and PMET events. getPMETDataPoints builds a fresh map on each call from
 * four sources: per-feature weblab strings, the network map, the app version and the ingress type.
 * Weblab strings and their counts are kept in static maps, so a later call can reuse a string when
 * no new weblabs have triggered. The network map is handed out by reference for other code to
 * fill, and its entries are copied into each PMET map.
 */
package com.amazon.vsearch.metrics;

import com.a9.metrics.A9VSMetricsIngressHelper;
import com.amazon.core.services.applicationinformation.ApplicationInformation;
import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.mShop.debug.DebugSettings;
import com.amazon.mShop.model.auth.User;
import com.amazon.mShop.platform.AndroidPlatform;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.amazon.vsearch.config.VSearchApp;
import com.amazon.vsearch.modes.listeners.metrics.A9VSMetricsProvider;
import com.amazon.vsearch.weblab.ModesWeblabHelper;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MetricsProvider implements A9VSMetricsProvider {
  private static final String EMPTY_STRING = "";
  private static final String PROGRAM_NAME = "TorriFenPhoneApp/ScanIt";
  private static final String APP_VERSION_PIVOT = "MarketAppVersion";
  private static final String MSHOP_PREFIX = "mshop_";
  public static final String A9VS_INGRESS_TYPE = MSHOP_PREFIX + "ingressType";
  private static final String MSHOP_FL_PREFIX = MSHOP_PREFIX + "ap_am_fl_";

  /**
   * Not final: the one-argument constructor overwrites it for every instance, and getSourceName
   * appends a suffix to it on each call.
   */
  private static String SOURCE_NAME = "ScanIt";
  private static String SOURCE_NAME_SUFFIX_BETA = "Beta";
  private static String SOURCE_NAME_SUFFIX_DEBUG = "Debug";

  private static final String PMET_ONLY_VISUAL_SEARCH_WEBLAB_MARKETING = "VisualSearch:weblabs:Marketing";
  private static final String PMET_ONLY_VISUAL_SEARCH_WEBLAB_CAMERASEARCH = "VisualSearch:weblabs:CameraSearch";
  private static final String PMET_ONLY_VISUAL_SEARCH_WEBLAB_LOWMU = "VisualSearch:weblabs:LowMu";
  private static final String PMET_ONLY_VISUAL_SEARCH_WEBLAB_FEZ = "VisualSearch:weblabs:Fez";
  /**
   * Static and shared by all instances, yet each constructor replaces these maps with empty ones.
   * Creating a provider therefore discards cached weblab strings, counts and network entries.
   */
  private static Map<String, Integer> mPMETFeatureWeblabCounts;
  private static Map<String, String> mPMETFeatureWeblabStrings;
  private static Map<String, String> mNetworksMap;

  public MetricsProvider() {
    mPMETFeatureWeblabCounts = new HashMap<>();
    mPMETFeatureWeblabStrings = new HashMap<>();
    mNetworksMap = new HashMap<>();
  }

  public MetricsProvider(final String sourceName) {
    mPMETFeatureWeblabCounts = new HashMap<>();
    mPMETFeatureWeblabStrings = new HashMap<>();
    mNetworksMap = new HashMap<>();
    SOURCE_NAME = sourceName;
  }

  @Override
  public String getAppVersion() {
    return AndroidPlatform.getInstance().getApplicationVersion();
  }

  @Override
  public String getSourceName() {
    StringBuilder stringBuilder = new StringBuilder(SOURCE_NAME);
    // Beta takes precedence over debug. With the default name, a beta build gives "ScanItBeta"
    // even when debugging is on.
    if (isMobileBetaProgramEnabled()) {
      stringBuilder.append(SOURCE_NAME_SUFFIX_BETA);
    } else if (DebugSettings.DEBUG_ENABLED) {
      stringBuilder.append(SOURCE_NAME_SUFFIX_DEBUG);
    }
    return stringBuilder.toString();
  }

  @Override
  public Map<String, String> getClickStreamMetaData() {
    Map<String, String> metaDataMap = new HashMap<>();
    ImmutableMap<String, String> clientInfoMap = ClientInformation.getInstance().getMetaData();
    // A null client map yields null rather than an empty map. Otherwise each key gets the mshop_
    // prefix, so weblabs becomes mshop_weblabs.
    if (clientInfoMap == null) {
      return null;
    }
    for (Map.Entry<String, String> entry : clientInfoMap.entrySet()) {
      metaDataMap.put(MSHOP_PREFIX + entry.getKey(), entry.getValue());
    }
    return metaDataMap;
  }

  @Override
  public Map<String, String> getNetworkMap() {
    // Returned by reference, not copied, so callers that write into it change what
    // addNetworksToPMET later copies.
    return mNetworksMap;
  }

  @Override
  public Map<String, String> getPMETDataPoints() {
    Map<String, String> pmetDataMap = new HashMap<>();
    addWeblabsToPMET(pmetDataMap);
    // Each step puts into the same map, so a later step would overwrite a same-named key from an
    // earlier one.
    addNetworksToPMET(pmetDataMap);
    addAppVersionToPMET(pmetDataMap);
    addIngressTypeToPMET(pmetDataMap);
    return pmetDataMap;
  }

  private void addNetworksToPMET(Map<String, String> pmetDataMap) {
    if (mNetworksMap != null && pmetDataMap != null) {
      for (Map.Entry<String, String> entry : mNetworksMap.entrySet()) {
        pmetDataMap.put(entry.getKey(), entry.getValue());
      }
    }
  }

  private void addWeblabsToPMET(Map<String, String> pmetDataMap) {
    putWeblabFeatureInPMETData(pmetDataMap, ModesWeblabHelper.getMarketingWeblabs(), PMET_ONLY_VISUAL_SEARCH_WEBLAB_MARKETING);
    putWeblabFeatureInPMETData(pmetDataMap, ModesWeblabHelper.getCameraSearchWeblabs(), PMET_ONLY_VISUAL_SEARCH_WEBLAB_CAMERASEARCH);
    putWeblabFeatureInPMETData(pmetDataMap, ModesWeblabHelper.getLowMuWeblabs(), PMET_ONLY_VISUAL_SEARCH_WEBLAB_LOWMU);
    putWeblabFeatureInPMETData(pmetDataMap, ModesWeblabHelper.getFezWeblabs(), PMET_ONLY_VISUAL_SEARCH_WEBLAB_FEZ);
  }

  private void addAppVersionToPMET(Map<String, String> pmetDataMap) {
    pmetDataMap.put(APP_VERSION_PIVOT, getAppVersion());
  }

  private void addIngressTypeToPMET(Map<String, String> pmetDataMap) {
    String ingressType = A9VSMetricsIngressHelper.getInstance().getA9VSIngressType();
    // A null ingress type leaves the key absent rather than mapping it to null.
    if (ingressType != null) {
      pmetDataMap.put(A9VS_INGRESS_TYPE, ingressType);
    }
  }

  /**
   * Builds a feature's weblab string again only when the feature now has more weblabs than last
   * recorded, and otherwise reuses the cached string. Example: with a stored count of 2, a map of
   * 3 weblabs rebuilds and caches the string and stores 3. A map of 2 reuses the cached string. A
   * map of 0 with nothing cached adds no entry.
   */
  private void putWeblabFeatureInPMETData(Map<String, String> pmetDataMap, Map<String, String> weblabMap, String weblabName) {
    int currentWeblabFeatureCount = 0;
    if (mPMETFeatureWeblabCounts.containsKey(weblabName)) {
      currentWeblabFeatureCount = mPMETFeatureWeblabCounts.get(weblabName);
    }
    int newWeblabFeatureCount = weblabMap.size();
    if (newWeblabFeatureCount > 0 && newWeblabFeatureCount > currentWeblabFeatureCount) { // update only if more weblab triggered
      String weblabsAsString = prePendLocaleAndLanguage(ModesWeblabHelper.getWeblabsAsStringForMetrics(weblabMap));
      pmetDataMap.put(weblabName, weblabsAsString);
      mPMETFeatureWeblabStrings.put(weblabName, weblabsAsString);
      mPMETFeatureWeblabCounts.put(weblabName, newWeblabFeatureCount);
    } else if (mPMETFeatureWeblabStrings.containsKey(weblabName)) {
      // This fallback keeps the key in every PMET map once it has been built, even when the
      // current weblab map is empty or smaller.
      pmetDataMap.put(weblabName, mPMETFeatureWeblabStrings.get(weblabName));
    }
  }

  /**
   * Prefix the weblabs with the current country and language
   * @param weblabsAsString non-formatted weblab-c and weblab-Ts
   * @return The weblabs prefixed with "country-language_", or unchanged if there is no current locale
   */
  private String prePendLocaleAndLanguage(String weblabsAsString) {
    final Localization localizationService = ShopKitProvider.getService(Localization.class);
    final Locale currentLocale = localizationService.getCurrentApplicationLocale();
    // With no current locale, the weblab string is returned with no prefix.
    if (currentLocale == null) {
      return weblabsAsString;
    }
    // The country is lowercased with the default locale. Country DE gives "de-", then the BCP 47
    // language, an underscore and the weblabs.
    final String country = currentLocale.getCountry().toLowerCase();
    final String language = LanguageTag.getBCP47Language(currentLocale);
    return country + '-' + language + '_' + weblabsAsString;
  }

  public boolean isMobileBetaProgramEnabled() {
    final ApplicationInformation applicationInformationService =
        ShopKitProvider.getService(ApplicationInformation.class);
    return applicationInformationService.isBetaVersion();
  }

  @Override
  public String getProgramName() {
    return PROGRAM_NAME;
  }

  @Override
  public boolean isPrimeCustomer() {
    // A missing user counts as not Prime.
    final User user = User.getUser();
    if (user != null) {
      return user.isPrime();
    } else {
      return false;
    }
  }

  @Override
  public String getUserAgent() {
    return AndroidPlatform.getInstance().getUserAgent();
  }

  @Override
  public String getAmazonSessionId() {
    return VSearchApp.getInstance().getSessionId();
  }

  @Override
  public String getCustomerId() {
    return ClientInformation.getInstance().getCustomerDirectedId();
  }

  @Override
  public String getRefMarkerSuffix() {
    return EMPTY_STRING;
  }

  @Override
  public String getRefMarkerPrefix() {
    // Resolves to mshop_ap_am_fl_, built on the shared mshop_ prefix.
    return MSHOP_FL_PREFIX;
  }
}
