/*
 * Decides, for each URL the app handles, whether the user enters, stays in, switches or leaves a
 * store mode, and tells StoreModesController to open or close the matching navigation group. Store
 * configs are registered once per marketplace/locale key in a multimap when the singleton is
 * built. handleURL looks up the configs for the current marketplace and locale, picks the first
 * one whose ingress URL and weblab both match, and compares it with the remembered
 * currentStoreConfig. When no config matches, getEgressReason decides whether the URL leaves the
 * store. handleReIngress and resetCurrentConfig set or clear that remembered config directly.
 */
package com.amazon.mShop.storemodes.config;

import static com.amazon.mShop.storemodes.configurations.StoreConfigConstants.StoreModesEgressReasonTrackingType.StoreModesEgressReasonTrackingTypeConfigUrl;
import static com.amazon.mShop.storemodes.configurations.StoreConfigConstants.StoreModesEgressReasonTrackingType.StoreModesEgressReasonTrackingTypeDeeplinkUrl;
import static com.amazon.mShop.storemodes.configurations.StoreConfigConstants.StoreModesEgressReasonTrackingType.StoreModesEgressReasonTrackingTypeGlobalCartUrl;
import static com.amazon.mShop.storemodes.configurations.StoreConfigConstants.StoreModesEgressReasonTrackingType.StoreModesEgressReasonTrackingTypeGlobalRetailUrl;
import static com.amazon.mShop.storemodes.configurations.StoreConfigConstants.StoreModesEgressReasonTrackingType.StoreModesEgressReasonTrackingTypeReplacedByNewStore;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.internationalization.service.localization.locale.LanguageTag;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.mShop.bottomTabs.BottomTabService;
import com.amazon.mShop.storemodes.R;
import com.amazon.mShop.storemodes.configurations.StoreConfig;
import com.amazon.mShop.storemodes.configurations.StoreConfigConstants.StoreModesEgressReasonTrackingType;
import com.amazon.mShop.storemodes.configurations.bond.StoreBondConfigUS;
import com.amazon.mShop.storemodes.configurations.bond.StoreBondConfigUSesUS;
import com.amazon.mShop.storemodes.configurations.bond.StoreBondWelcomeConfigUS;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigDE;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigDEcsCZ;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigDEenGB;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigDEnlNL;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigDEplPL;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigDEtrTR;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigIN;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigINhiIN;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigJP;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigJPenUS;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigJPzhCN;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigRebrandDE;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigRebrandDEcsCZ;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigRebrandDEenGB;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigRebrandDEnlNL;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigRebrandDEplPL;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigRebrandDEtrTR;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigRebrandJP;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigRebrandJPenUS;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigRebrandJPzhCN;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigUK;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigUS;
import com.amazon.mShop.storemodes.configurations.fresh.StoreFreshConfigUSesUS;
import com.amazon.mShop.storemodes.configurations.ksx.StoreKSXConfigUS;
import com.amazon.mShop.storemodes.configurations.ksx.StoreKSXConfigUSesUS;
import com.amazon.mShop.storemodes.configurations.pay.StorePayConfigIN;
import com.amazon.mShop.storemodes.configurations.pay.StorePayConfigINhiIN;
import com.amazon.mShop.storemodes.configurations.pay.StorePayConfigINknIN;
import com.amazon.mShop.storemodes.configurations.pay.StorePayConfigINmlIN;
import com.amazon.mShop.storemodes.configurations.pay.StorePayConfigINtaIN;
import com.amazon.mShop.storemodes.configurations.pay.StorePayConfigINteIN;
import com.amazon.mShop.storemodes.configurations.primefood.StorePrimefoodConfigIN;
import com.amazon.mShop.storemodes.configurations.primefood.StorePrimefoodConfigINhiIN;
import com.amazon.mShop.storemodes.configurations.wfm.StoreWFMConfigUS;
import com.amazon.mShop.storemodes.configurations.wfm.StoreWFMConfigUSesUS;
import com.amazon.mShop.storemodes.configurations.wolfgang.StoreWolfgangConfigUS;
import com.amazon.mShop.storemodes.controller.StoreModesController;
import com.amazon.mShop.util.DebugUtil;
import com.amazon.platform.extension.weblab.Weblabs;
import com.amazon.platform.service.ShopKitProvider;
import com.amazon.shopkit.service.localization.Localization;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class StoreModesConfigManager {
  /**
   * Lazily created by getInstance; package-private so code in this package can read or replace it.
   */
  static StoreModesConfigManager INSTANCE;
  private static final String TAG = StoreModesConfigManager.class.getSimpleName();
  /**
   * Keyed by "marketplace_locale" strings such as "us_en_us", or by a bare marketplace such as
   * "us"; each key holds its configs in insertion order, which is the order configForURL tries
   * them.
   */
  private Multimap<String, StoreConfig> configMap;
  /**
   * The store the user is currently in, or null outside store modes; read by getEgressReason and
   * changed by handleURL, handleReIngress and resetCurrentConfig.
   */
  private StoreConfig currentStoreConfig;
  @Nonnull private Localization localizationService;

  /**
   * Synchronized so that concurrent first calls cannot build two managers, each of which would run
   * initConfigMap.
   */
  public static synchronized StoreModesConfigManager getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new StoreModesConfigManager();
    }
    return INSTANCE;
  }

  /**
   * Retrieve the current marketplace and locale in "(marketplace)_(locale)" form.  Return "us" if
   * there's no Marketplace yet.  If the Locale is null, return only the marketplace in lowercase
   * form.
   */
  @Nonnull
  String getCurrentMarketplaceAndLocale() {
    // A missing marketplace or an empty designator both fall back to "us", the same default
    // getCurrentMarketplace uses.
    Marketplace marketplace = localizationService.getCurrentMarketplace();
    if (marketplace != null && !TextUtils.isEmpty(marketplace.getDesignator())) {

      Locale locale = localizationService.getCurrentApplicationLocale();
      if (locale == null) {
        return marketplace.getDesignator().toLowerCase();
      }
      // The designator and the locale string are each lowercased and joined with an underscore,
      // giving the form of the configMap keys; for designator "JP" the key starts with "jp_".
      return String.format(
          "%s%s",
          marketplace.getDesignator().toLowerCase() + '_',
          LanguageTag.toLocaleString(locale).toLowerCase());
    }
    return "us";
  }

  @Nonnull
  String getCurrentMarketplace() {
    // Gives the bare lowercase marketplace that handleURL falls back to when the
    // marketplace-and-locale key has no configs.
    Marketplace marketplace = localizationService.getCurrentMarketplace();
    if (marketplace != null && !TextUtils.isEmpty(marketplace.getDesignator())) {
      return marketplace.getDesignator().toLowerCase();
    }
    return "us";
  }

  @Nullable
  StoreConfig configForURL(String url, ArrayList<StoreConfig> configs) {
    // First match wins, so the order in which initConfigMap puts configs under a key sets their
    // priority; both the ingress URL and the ingress weblab must match.
    for (StoreConfig configToCheck : configs) {
      if (configToCheck.ingressUrlMatch(url) && configToCheck.ingressWeblabMatch()) {
        return configToCheck;
      }
    }
    return null;
  }

  public StoreConfig handleURL(@Nonnull final String url, Context context) {
    // When store modes are off, returns null without touching currentStoreConfig, so a session
    // opened earlier is neither closed nor reported.
    if (!storeModesEnabled()) {
      return null;
    }
    String marketplaceAndLocale = getCurrentMarketplaceAndLocale();
    // Falls back to the bare marketplace key, e.g. a JP marketplace with a locale other than
    // ja_jp, en_us or zh_cn uses the "jp" entries; if neither key exists, Multimap.get yields an
    // empty collection and no config matches.
    if (!configMap.containsKey(marketplaceAndLocale)) {
      marketplaceAndLocale = getCurrentMarketplace();
    }
    StoreConfig newStoreConfig =
        configForURL(url, new ArrayList<>(configMap.get(marketplaceAndLocale)));
    // A "dplnk=Y" URL is passed to the controller as a background deep link on every open and
    // close below.
    boolean deeplinkToBackground = isDeepLinkingURL(url);
    // Not in a store and a config matched: enter it. Not in a store and nothing matched: nothing
    // happens and null is returned.
    if (currentStoreConfig == null && newStoreConfig != null) {
      // enter/open
      currentStoreConfig = newStoreConfig;
      StoreModesController.getInstance()
          .switchToStoreModesNavigationGroup(
              currentStoreConfig, context, deeplinkToBackground, false);
    } else if (currentStoreConfig != null) {
      // In a store but the URL matches no config: the session ends only if getEgressReason finds a
      // reason, otherwise the user stays in the current store.
      if (newStoreConfig == null) {
        StoreModesEgressReasonTrackingType reason = getEgressReason(url);
        if (reason != null) {
          // close
          StoreModesController.getInstance()
              .closeStoreModesNavigationGroup(
                  currentStoreConfig,
                  deeplinkToBackground,
                  this.getClass().getSimpleName() + "_Egress",
                  reason);
          // Cleared only after the close call, because that call still needs the old config.
          currentStoreConfig = null;
        }


      } else if (currentStoreConfig != newStoreConfig) {
        // close
        StoreModesController.getInstance()
            .closeStoreModesNavigationGroup(
                currentStoreConfig,
                deeplinkToBackground,
                this.getClass().getSimpleName() + "_StoreSwitch",
                StoreModesEgressReasonTrackingTypeReplacedByNewStore);
        // enter/open
        currentStoreConfig = newStoreConfig;
        // The old store is closed with the replaced-by-new-store reason before the new one opens;
        // when the same store matches again neither branch runs and the session continues.
        StoreModesController.getInstance()
            .switchToStoreModesNavigationGroup(
                currentStoreConfig, context, deeplinkToBackground, false);
      }
    }
    // Returns the store in effect after this URL: the new one, the unchanged one, or null after an
    // egress.
    return currentStoreConfig;
  }

  @Nullable
  StoreModesEgressReasonTrackingType getEgressReason(String url) {
    // Checks run in a fixed order and the first hit decides; a "dplnk=Y" URL containing "cart?"
    // reports the global cart reason, not the deep link reason.
    if (isGlobalCartURL(url)) {
      return StoreModesEgressReasonTrackingTypeGlobalCartUrl;
    }

    if (currentStoreConfig.egressUrlMatch(url)) {
      return StoreModesEgressReasonTrackingTypeConfigUrl;
    }

    // "A explicit browser launch url" should only be considered as urls that triggers a
    // global retail experience.
    if (isGlobalRetailURL(url)) {
      // A deep link that is not a cart URL and does not match the config's egress URL lands here,
      // because isGlobalRetailURL treats every deep link as global retail.
      if (isDeepLinkingURL(url)) {
        return StoreModesEgressReasonTrackingTypeDeeplinkUrl;
      }
      return StoreModesEgressReasonTrackingTypeGlobalRetailUrl;
    }

    return null;
  }
  
  boolean storeModesEnabled() {
    // Both the bottom tab service and the store modes weblab treatment "T1" are required; this is
    // evaluated anew on each call rather than cached.
    return ShopKitProvider.getService(BottomTabService.class).isTabsEnabled()
            && "T1".equals(Weblabs.getWeblab(R.id.APPX_ANDROID_STORE_MODES).getTreatment());
  }
  
  /**
   * re-ingress to the last store if there's an existing store session
   * @param context
   */
  public void handleReIngress(Context context, StoreConfig existingSession) {
    // Sets the session directly, with no URL matching and no storeModesEnabled check, and does not
    // close any store already held in currentStoreConfig.
    StoreConfig reIngressStoreConfig =
            existingSession;

      // enter/open
    currentStoreConfig = reIngressStoreConfig;
    // Unlike handleURL, this never opens as a background deep link and passes true as the last
    // argument.
    StoreModesController.getInstance()
            .switchToStoreModesNavigationGroup(
                    currentStoreConfig, context, false, true);
  }

  public StoreConfig getCurrentStoreConfig() {
    return currentStoreConfig;
  }

  /**
   * Forgets the session without calling the controller, so the next matching URL is handled as a
   * fresh entry.
   */
  public void resetCurrentConfig() {
    currentStoreConfig = null;
  }

  private boolean isGlobalCartURL(String url) {
    // "cart?" counts only when the URL is also a deep link, while the listed cart paths count on
    // their own.
    return (isDeepLinkingURL(url) && url.contains("cart?"))
        || url.contains("/gp/cart/view.html")
        || url.contains("/gp/aw/c/")
        || url.contains("/gp/aw/c?");
  }

  private boolean isGlobalRetailURL(@Nonnull String url) {
    // This is to make short circuiting
    // retail app-action to be more explicit
    if (url.contains("app-action=cart")) {
      // Considering retail app-action=cart is a explicit browser launch url
      return true;
    }
    // Each check is a plain substring test anywhere in the URL, query string included.
    if (url.contains("app-action=view-order")) {
      // Considering retail app-action=view-order is a explicit browser launch url
      return true;
    }
    if (url.contains("/ss/mobile/services/subscriptions/")) {
      // Considering retail Subs Store "/ss/mobile/services/subscriptions/" is a explicit browser
      // launch url
      return true;
    }
    if (url.contains("appx_store=exit")) {
      // Since we don't have exit url defined, we use a query param as a explicit egress url
      return true;
    }
    if (isDeepLinkingURL(url)) {
      // Any Deep Linking is triggering a global retail experience
      return true;
    }
    return false;
  }

  private boolean isDeepLinkingURL(@Nonnull String url) {
    // A substring test, so "dplnk=Y" anywhere in the URL marks it as a deep link.
    return url.contains("dplnk=Y");
  }

  private StoreModesConfigManager() {
    // The localization service and the map must be set before initConfigMap, which fills the map
    // and may log through storeModesEnabled.
    localizationService = ShopKitProvider.getService(Localization.class);
    configMap = ArrayListMultimap.create();
    initConfigMap();
  }

  private void initConfigMap() {
    // These two instances are put under both us_en_us and us_es_us, so switching between those
    // keys keeps the same object for handleURL's identity check.
    StoreBondWelcomeConfigUS storeBondWelcomeConfig = new StoreBondWelcomeConfigUS();
    StoreWolfgangConfigUS storeWolfgangConfig = new StoreWolfgangConfigUS();

    configMap.put("us_en_us", new StoreFreshConfigUS());
    configMap.put("us_en_us", new StoreWFMConfigUS());
    configMap.put("us_en_us", new StoreBondConfigUS());
    configMap.put("us_en_us", storeBondWelcomeConfig);
    configMap.put("us_en_us", storeWolfgangConfig);

    configMap.put("us_es_us", new StoreFreshConfigUSesUS());
    configMap.put("us_es_us", new StoreWFMConfigUSesUS());
    configMap.put("us_es_us", new StoreBondConfigUSesUS());
    // Although written among the Spanish entries, this goes under us_en_us after Wolfgang, so it
    // is tried last for English US.
    configMap.put("us_en_us", new StoreKSXConfigUS());
    configMap.put("us_es_us", new StoreKSXConfigUSesUS());
    configMap.put("us_es_us", storeWolfgangConfig);
    configMap.put("us_es_us", storeBondWelcomeConfig);

    // mapping "us" to the "us_en_us" configs
    configMap.putAll("us", configMap.get("us_en_us"));

    // IN
    configMap.put("in_en_in", new StoreFreshConfigIN());
    configMap.put("in_hi_in", new StoreFreshConfigINhiIN());
    configMap.put("in_en_in", new StorePayConfigIN());
    configMap.put("in_hi_in", new StorePayConfigINhiIN());
    configMap.put("in_ta_in", new StorePayConfigINtaIN());
    configMap.put("in_ml_in", new StorePayConfigINmlIN());
    configMap.put("in_te_in", new StorePayConfigINteIN());
    configMap.put("in_kn_in", new StorePayConfigINknIN());

    // Primefood comes after Fresh and Pay under in_en_in, so a URL that matches an earlier config
    // with a passing weblab never reaches it.
    configMap.put("in_en_in", new StorePrimefoodConfigIN());
    configMap.put("in_hi_in", new StorePrimefoodConfigINhiIN());

    // mapping "in" to the "in_en_in" configs
    configMap.putAll("in", configMap.get("in_en_in"));

    // UK
    configMap.put("uk_en_gb", new StoreFreshConfigUK());
    // mapping "uk" to the "uk_en_gb" configs
    configMap.putAll("uk", configMap.get("uk_en_gb"));

    // JP
    configMap.put("jp_ja_jp", new StoreFreshConfigJP());
    // The rebrand configs follow the originals under each key, so when both match a URL and pass
    // their weblab checks, the original is chosen.
    configMap.put("jp_ja_jp", new StoreFreshConfigRebrandJP());
    configMap.put("jp_en_us", new StoreFreshConfigJPenUS());
    configMap.put("jp_en_us", new StoreFreshConfigRebrandJPenUS());
    configMap.put("jp_zh_cn", new StoreFreshConfigJPzhCN());
    configMap.put("jp_zh_cn", new StoreFreshConfigRebrandJPzhCN());
    // mapping "jp" to the "jp_ja_jp" configs
    configMap.putAll("jp", configMap.get("jp_ja_jp"));

    // DE
    configMap.put("de_de_de", new StoreFreshConfigDE());
    configMap.put("de_de_de", new StoreFreshConfigRebrandDE());
    configMap.put("de_cs_cz", new StoreFreshConfigDEcsCZ());
    configMap.put("de_cs_cz", new StoreFreshConfigRebrandDEcsCZ());
    configMap.put("de_en_gb", new StoreFreshConfigDEenGB());
    configMap.put("de_en_gb", new StoreFreshConfigRebrandDEenGB());
    configMap.put("de_nl_nl", new StoreFreshConfigDEnlNL());
    configMap.put("de_nl_nl", new StoreFreshConfigRebrandDEnlNL());
    configMap.put("de_pl_pl", new StoreFreshConfigDEplPL());
    configMap.put("de_pl_pl", new StoreFreshConfigRebrandDEplPL());
    configMap.put("de_tr_tr", new StoreFreshConfigDEtrTR());
    configMap.put("de_tr_tr", new StoreFreshConfigRebrandDEtrTR());
    // Logs a debug message only when store modes are enabled at construction time.
    if (storeModesEnabled()) {
      DebugUtil.Log.d(TAG, StoreModesConfigLoaderKt.sayHello());
    }
  }
}
