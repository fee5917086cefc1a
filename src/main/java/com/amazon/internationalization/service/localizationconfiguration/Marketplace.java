package com.amazon.internationalization.service.localizationconfiguration;

import java.util.Locale;
import java.util.Set;

/**
 * Data model of a single marketplace and its attributes.
 */
public interface Marketplace {

    /**
     * @return the "preferred or default" locale, eg: "en_US"
     */
    Locale getPrimaryLocale();

    /**
     * @return   supported Locales, eg: "en_US", "es_US", "fr_CA"
     */
    Set<Locale> getSupportedLocales();

    /**
     * @return   supported locales for AIS
     */
    Set<Locale> getAisSupportedLocales();

    /**
     * @return  country name
     */
    String getCountryName();

    /**
     * @return  designator of the marketplace
     */
    String getDesignator();

    /**
     * @return  name of the language code cookie
     */
    String getLanguageCodeCookieName();

    /**
     * @return  marketplace name
     */
    String getMarketplaceName();

    /**
     * @return  the obfuscated marketplace id
     */
    String getObfuscatedId();

    /**
     * @return  secure web view host
     */
    String getSecureWebViewHost();

    /**
     * @return  domain of the marketplace
     */
    String getDomain();

    /**
     * @return  beta weblab name of the marketplace
     */
    String getBetaMarketplaceWeblab();

    /**
     * @return whether this is an international marketplace
     */
    Boolean isInternationalStore();

    /**
     * @return  not supported
     */
    Boolean notSupported();

    /**
     * @return beta locales
     */
    Set<Locale> getBetaLocales();

    /**
     * @return configuration domain
     */
    String getConfigDomain();

    /**
     * @return AIS beta locales
     */
    Set<Locale> getAisBetaLocales();
}
