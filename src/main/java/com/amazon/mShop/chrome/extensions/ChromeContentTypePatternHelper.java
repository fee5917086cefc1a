/*
 * Maps common page names to content-type pattern lists for TAC rules. Each list holds exactly one
 * pattern, and the three entries for browse, search and search entry are filled at class load by
 * asking the shared service registry for their content types.
 */
package com.amazon.mShop.chrome.extensions;

import com.amazon.mshopsearch.api.CategoryBrowseService;
import com.amazon.mshopsearch.api.SearchService;
import com.amazon.platform.service.ShopKitProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This Helper class would help with providing the TAC rule configs for certain common Pages
 * in mShop.
 */
public class ChromeContentTypePatternHelper {

  /**
   * Mutable and returned as-is by getRulesConfig, so any caller that changes it changes the rules
   * for every later caller.
   */
  static final Map<String, List<String>> rulesConfig = new HashMap<>();
  static {
    rulesConfig.put("YourAccount", createContentTypePattern("/gp/aw/ya"));
    rulesConfig.put("YourOrders", createContentTypePattern("/gp/your-account/order-history"));
    rulesConfig.put("Gateway", createContentTypePattern("gateway"));
    rulesConfig.put("MeHub", createContentTypePattern("ssnap-mshopappxhubjs-dashboard_tab"));
    rulesConfig.put("Cart", createContentTypePattern("WEB_CART"));
    rulesConfig.put("OverflowHub", createContentTypePattern("ssnap-mshopappxhubjs-explore_tab"));
    // These service lookups run during class initialization, so an exception from any of them
    // makes the class fail to initialize.
    rulesConfig.put("Browse", createContentTypePattern(ShopKitProvider.getService(CategoryBrowseService.class).getBrowseContentType()));
    rulesConfig.put("Search", createContentTypePattern(ShopKitProvider.getService(SearchService.class).getSearchContentType()));
    rulesConfig.put("SearchEntry", createContentTypePattern(ShopKitProvider.getService(SearchService.class).getSearchEntryContentType()));
  }

  private ChromeContentTypePatternHelper() {}

  public static Map<String, List<String>> getRulesConfig() {
    return rulesConfig;
  }

  /**
   * A one-element immutable list, so callers cannot add further patterns to an entry.
   */
  private static List<String> createContentTypePattern(String patternRegex) {
    return Collections.singletonList(patternRegex);
  }
}
