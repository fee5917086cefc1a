/*
 * Turns the saved search webview debug overrides into WebView cookies and exposes some stored
 * values to callers. The constructor loads a SearchWebviewDebugDataStore and picks a cookie domain
 * from the shopping portal choice. It then writes two cookies on that domain: a page host override
 * built from the swrs choice, and a request config override listing per-service endpoints. Each
 * cookie is reset to empty before it is rewritten, so a cleared override stops applying. The
 * getters read the same store.
 */
package com.amazon.mshopsearch.search;

import android.content.Context;
import android.webkit.CookieManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

class SearchWebviewDebugHelper {

  /**
   * The data store used to restore the overridden values.
   */
  private SearchWebviewDebugDataStore dataStore;

  /**
   * Creates a new SearchWebview debug option helper.
   *
   * @param context the context
   */
  SearchWebviewDebugHelper(Context context) {
    // Values are read once here; later saves from the debug screen reach this object only through
    // a new helper.
    dataStore = new SearchWebviewDebugDataStore(context);
    String domain;
    // The domain decides which host receives both cookies; PROD, and any other value, falls to the
    // default.
    switch (dataStore.getShoppingPortalEndpoint()) {
      case GAMMA:
        domain = ".preprod.shop.example";
        break;
      case BETA:
        domain = ".dev.shop.example";
        break;
      case PROD:
      default:
        domain = ".www.amazon.com";
        break;
    }
    updatePageHostCookie(domain);
    updateRequestConfigCookie(domain);
  }

  /**
   * Get the overridden shopping portal endpoint.
   */
  String getShoppingPortalEndpoint() {
    // PROD and CUSTOM give null, meaning no portal override.
    switch (dataStore.getShoppingPortalEndpoint()) {
      case GAMMA:
        return "https://preprod.shop.example";
      case BETA:
        return "https://dev.shop.example";
      default:
        return null;
    }
  }

  /**
   * Update page host cookie.
   *
   * @param domain the cookie domain
   */
  private void updatePageHostCookie(String domain) {
    // The hostname stays null for PROD, which makes the method clear the cookie and stop; the
    // default ports serve GAMMA and BETA.
    String pagehostHostname = null;
    String serviceName = "search";
    String pagehostHttpPort = "8080";
    String pagehostHttpsPort = "8443";

    switch (dataStore.getSwrsEndpoint()) {
      case GAMMA:
        pagehostHostname = "preprod-pagehost.example";
        break;
      case BETA:
        pagehostHostname = "integ-pagehost.example";
        break;
      // CUSTOM takes all three parts from the store, and any of them may be null or empty when
      // never saved.
      case CUSTOM:
        pagehostHostname = dataStore.getSwrsCustomHostName();
        pagehostHttpPort = dataStore.getSwrsCustomHttpPort();
        pagehostHttpsPort = dataStore.getSwrsCustomHttpsPort();
        break;
      case PROD:
      default:
        break;
    }

    // reset cookie
    String pageHostCookieName = "overrides-pagehost-endpoint";
    // Cleared before the checks, so a switch back to PROD or an incomplete custom entry leaves no
    // old override behind.
    CookieManager.getInstance().setCookie(domain, pageHostCookieName + "=;");

    // Any missing part skips the write, for example CUSTOM with a host but no https port.
    if (StringUtils.isEmpty(pagehostHostname) || StringUtils.isEmpty(pagehostHttpPort)
        || StringUtils.isEmpty(pagehostHttpsPort)) {
      return;
    }
    try {
      // Joins four parts with colons and URL-encodes the result: service search, host h and ports
      // 8080 and 8443 give search%3Ah%3A8080%3A8443.
      String cookieValue = URLEncoder.encode(
          MessageFormat.format(
              "{0}:{1}:{2}:{3}",
              serviceName,
              pagehostHostname,
              pagehostHttpPort,
              pagehostHttpsPort
          ),
          StandardCharsets.UTF_8.toString()
      );
      CookieManager.getInstance().setCookie(domain, pageHostCookieName + "=" + cookieValue);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  /**
   * Update request config overrides cookie.
   *
   * @param domain the cookie domain
   */
  private void updateRequestConfigCookie(String domain) {
    String requestConfigCookieName = "request-config-overrides";
    // In this MessageFormat pattern the quoted braces become literal braces, so service S with
    // endpoint E gives test.*.S = { endpoint = "E"};
    String requestEachContextEndpointFormat =
        "test.*.{0} = '{'"
            + " endpoint = \"{1}\""
            + "'}';";

    final String pageContentService = "PageContentServiceClient";
    final String faceoutService = "ASINFaceoutServiceClient";
    final String searchContextService = "SearchContextServiceClient";

    StringBuilder cookieValueBuilder = new StringBuilder();
    // Each non-empty endpoint adds one entry and empty ones are left out, so entries appear in
    // PCS, AFS, SCS order.
    if (!StringUtils.isEmpty(dataStore.getPcsEndpoint())) {
      String contextContent = MessageFormat.format(
          requestEachContextEndpointFormat,
          pageContentService,
          dataStore.getPcsEndpoint()
      );
      cookieValueBuilder.append(contextContent);
    }
    if (!StringUtils.isEmpty(dataStore.getAfsEndpoint())) {
      String contextContent = MessageFormat.format(
          requestEachContextEndpointFormat,
          faceoutService,
          dataStore.getAfsEndpoint()
      );
      cookieValueBuilder.append(contextContent);
    }
    if (!StringUtils.isEmpty(dataStore.getScsEndpoint())) {
      String contextContent = MessageFormat.format(
          requestEachContextEndpointFormat,
          searchContextService,
          dataStore.getScsEndpoint()
      );
      cookieValueBuilder.append(contextContent);
    }

    // reset cookie
    CookieManager.getInstance().setCookie(domain, requestConfigCookieName + "=;");
    // With no endpoint set the cookie stays reset, which removes any earlier override.
    if (StringUtils.isEmpty(cookieValueBuilder.toString())) {
      return;
    }
    try {
      // The whole concatenated config is URL-encoded, so its spaces, quotes, braces and semicolons
      // stay inside one cookie value.
      CookieManager.getInstance().setCookie(domain,
          requestConfigCookieName + "=" + URLEncoder
              .encode(cookieValueBuilder.toString(), StandardCharsets.UTF_8.toString()));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }

  /**
   * Get overridden query string.
   *
   * @return the overridden query string
   */
  String getQueryString() {
    // Returns the value as restored at construction, or null when it was never saved.
    return dataStore.getQueryString();
  }
}
