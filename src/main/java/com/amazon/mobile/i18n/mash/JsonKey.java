/*
 * Names the JSON keys that the native commands read from and write to payloads shared with
 * JavaScript, each constant carrying its wire string.
 */
package com.amazon.mobile.i18n.mash;

/**
 * The keys used in the JSON payload.
 */
public enum JsonKey {
    APP_CURRENT_MARKETPLACE_PREFS("appCurrentMarketplacePrefs"),
    APP_SUPPORTED_MARKETPLACES("appSupportedMarketplaces"),
    CURRENCY("currency"),
    DESIGNATOR("designator"),
    INTERNATIONAL_SHOPPING_MODE("internationalShoppingMode"),
    MARKETPLACE_CONFIG_DOMAIN("marketplaceConfigDomain"),
    LOCALE("locale"),
    MARKETPLACE_DESIGNATOR("marketplaceDesignator"),
    MARKETPLACE_NAME("marketplaceName"),
    MARKETPLACE_OBFUSCATED_ID("marketplaceObfuscatedId"),
    PRIMARY_LOCALE("primaryLocale"),
    SUPPORTED_LOCALES("supportedLocales"),
    NAVIGATE_TO_URL("navigateToUrl"),
    AIS_SUPPORTED_LOCALES("aisSupportedLocales");

    final String value;
    JsonKey(String value) {
        this.value = value;
    }

    /**
     * Overridden so callers can pass KEY.toString() straight to JSONObject; for example LOCALE
     * yields "locale" rather than "LOCALE".
     */
    @Override
    public String toString() {
        return value;
    }
}
