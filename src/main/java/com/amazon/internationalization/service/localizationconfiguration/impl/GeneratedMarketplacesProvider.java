/*
 * Builds a fixed table of fourteen marketplace records and hands out the resulting set. Each
 * attribute lives in its own parallel array, and one index selects a value from every array, so
 * row i across all arrays describes one marketplace. The generating method feeds each row into the
 * MarketplaceImpl builder, together with the locale filter factory given to the constructor, and
 * stores the built objects in the set that the getter returns.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilterFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * Generates and provides the set of supported marketplaces.
 */
public class GeneratedMarketplacesProvider {
    /**
     * Replaced by a new set each time generateMarketplaces runs; the getter returns this same
     * object, not a copy.
     */
    private Set<Marketplace> mAllSupportedMarketplaces;

    /**
     * Passes null as the locale filter factory to every marketplace built.
     */
    public GeneratedMarketplacesProvider() {
        generateMarketplaces(null);
    }

    /**
     * The given factory goes unchanged to every marketplace's builder.
     */
    public GeneratedMarketplacesProvider(LocaleFilterFactory localeFilterFactory) {
        generateMarketplaces(localeFilterFactory);
    }

    /**
     * The set is filled once, during construction, so repeated calls return the same object.
     */
    public Set<Marketplace> getSupportedMarketplaces() {
        return mAllSupportedMarketplaces;
    }

    /**
     * Row order is the contract shared by all arrays below: changing one array without the others
     * would pair, say, Canada's name with another row's currency.
     */
    private void generateMarketplaces(LocaleFilterFactory localeFilterFactory) {
        String[] countryNameList = new String[] {
                "Canada", "United States", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "Australia", "United States",
                "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "Italia", "M\ufffd\ufffdxico", "United Kingdom",
                "France","India", "Deutschland", "Espa\ufffd\ufffda", "Brasil"
        };
        // Rows 1 and 4 both carry US and also share name, cookie, identifier, URLs and domain;
        // only the weblab, international shopping and beta locale columns tell them apart.
        String[] designatorList = new String[] {
                "CA", "US", "CN", "AU", "US", "JP", "IT", "MX", "UK", "FR", "IN", "DE", "ES", "BR"
        };
        String[] marketplaceNameList = new String[] {
                "Amazon.ca", "Amazon.com", "Amazon.cn", "Amazon.com.au", "Amazon.com", "Amazon.co.jp",
                "Amazon.it", "Amazon.com.mx", "Amazon.co.uk", "Amazon.fr", "Amazon.in", "Amazon.de",
                "Amazon.es", "Amazon.com.br"
        };
        String[] languageCodeCookieNameList = new String[] {
                "lc-acbca", "lc-main", "lc-acbcn", "lc-acbau", "lc-main", "lc-acbjp",
                "lc-acbit", "lc-acbmx", "lc-acbuk", "lc-acbfr", "lc-acbin", "lc-acbde",
                "lc-acbes", "lc-acbbr"
        };
        String[] obfuscatedIdList = new String[] {
                "A2EUQ1WTGCTBG2", "ATVPDKIKX0DER", "AAHKV2X7AFYLW", "A39IBJ37TRP1C6", "ATVPDKIKX0DER",
                "A1VC38T7YXB528", "APJ6JRA9NG5V4", "A1AM78C64UM0Y8", "A1F83G8C2ARO7P",
                "A13V1IB3VIYZZH", "A21TJRUUN4KGV", "A1PA6795UKMFR9", "A1RKKUPIHCS9HS",
                "A2Q3Y263D00KWC"
        };
        // In every row the primary locale is also the first entry of that row's supported locales.
        // Row 8 pairs designator UK with en_GB.
        String[] primaryLocaleList = new String[] {
                "en_CA", "en_US", "zh_CN", "en_AU", "en_US", "ja_JP", "it_IT", "es_MX", "en_GB",
                "fr_FR", "en_IN", "de_DE", "es_ES", "pt_BR"
        };
        // Codes repeat: EUR appears at rows 6, 9, 11 and 12, USD at rows 1 and 4.
        String[] primaryCurrencyList = new String[] {
                "CAD", "USD", "CNY", "AUD", "USD", "JPY", "EUR", "MXN", "GBP", "EUR",
                "INR", "EUR", "EUR", "BRL"
        };
        // Each entry is the row's domain with a www prefix over https; the next array holds the
        // same hosts over http.
        String[] secureWebViewHostUrlList = new String[] {
                "https://www.amazon.ca", "https://www.amazon.com", "https://www.amazon.cn", "https://www.amazon.com.au",
                "https://www.amazon.com", "https://www.amazon.co.jp", "https://www.amazon.it", "https://www.amazon.com.mx",
                "https://www.amazon.co.uk", "https://www.amazon.fr", "https://www.amazon.in", "https://www.amazon.de",
                "https://www.amazon.es", "https://www.amazon.com.br"
        };
        String[] unsecureWebViewHostUrlList = new String[] {
                "http://www.amazon.ca", "http://www.amazon.com", "http://www.amazon.cn", "http://www.amazon.com.au",
                "http://www.amazon.com", "http://www.amazon.co.jp", "http://www.amazon.it", "http://www.amazon.com.mx",
                "http://www.amazon.co.uk", "http://www.amazon.fr", "http://www.amazon.in", "http://www.amazon.de",
                "http://www.amazon.es", "http://www.amazon.com.br"
        };
        String[] domainList = new String[] {
                "amazon.ca", "amazon.com", "amazon.cn", "amazon.com.au", "amazon.com",
                "amazon.co.jp","amazon.it", "amazon.com.mx", "amazon.co.uk", "amazon.fr",
                "amazon.in", "amazon.de", "amazon.es", "amazon.com.br"
        };
        // Only row 4 is non-empty; every other row passes an empty string.
        String[] betaMarketplaceWeblabList = new String[] {
                "", "", "", "", "AEE_EXPORT_EXPERIENCE_97479", "", "", "", "", "", "", "", "", ""
        };
        // As with the weblab column, only row 4 holds a value, "1".
        String[] internationalShoppingList = new String[] {
                "", "", "", "", "1", "", "", "", "", "", "", "", "", ""
        };


        // Row lengths differ, from one locale (Italy) to three (Japan, Germany).
        String[][] supportedLocalesList = new String [][] {
                new String[]{ "en_CA", "fr_CA" }, // Canada
                new String[]{ "en_US", "es_US" }, // US
                new String[]{ "zh_CN" }, // China
                new String[]{ "en_AU" }, // Australia
                new String[]{ "en_US", "es_US" }, // US (international shopping)
                new String[]{ "ja_JP", "en_US", "zh_CN" }, // Japan
                new String[]{ "it_IT" }, // Italy
                new String[]{ "es_MX" }, // Mexico
                new String[]{ "en_GB" }, // UK
                new String[]{ "fr_FR" }, // France
                new String[]{ "en_IN" }, // India
                new String[]{ "de_DE", "en_GB", "nl_NL" }, // Germany
                new String[]{ "es_ES" }, // Spain
                new String[]{ "pt_BR"} // Brazil
        };
        // Only rows 4 and 11 have beta locales; the rest pass empty arrays.
        String[][] betaLocalesList = new String[][] {
                new String[] {}, // Canada
                new String[] {}, // US
                new String[] {}, // China
                new String[] {}, // Australia
                new String[] { "de_DE", "zh_CN" }, // US (international shopping)
                new String[] {}, // Japan
                new String[] {}, // Italy
                new String[] {}, // Mexico
                new String[] {}, // UK
                new String[] {}, // France
                new String[] {}, // India
                new String[] { "pl_PL", "tr_TR", "cs_CZ"}, // Germany
                new String[] {}, // Spain
                new String[] {}, // Brazil
        };
        // Each row holds as many names as the matching row of betaLocalesList has locales, two at
        // row 4 and three at row 11; both rows go together into setBetaLocales.
        String[][] betaLocaleWeblabsList = new String[][] {
                new String[] {}, // Canada
                new String[] {}, // US
                new String[] {}, // China
                new String[] {}, // Australia
                new String[] { "AEE_EXPORT_EXPERIENCE_LOCALE_DE_112908", "AEE_EXPORT_EXPERIENCE_LOCALE_CN_112905" }, // US (international shopping)
                new String[] {}, // Japan
                new String[] {}, // Italy
                new String[] {}, // Mexico
                new String[] {}, // UK
                new String[] {}, // France
                new String[] {}, // India
                new String[] { "MOZART_MSHOP_DE_PL_PL_101861", "MOZART_MSHOP_DE_TR_TR_101862", "MOZART_MSHOP_DE_CS_CZ_116021" }, // Germany
                new String[] {}, // Spain
                new String[] {}, // Brazil
        };

        // A fresh set, so a second call would discard earlier records rather than add to them.
        mAllSupportedMarketplaces = new HashSet<Marketplace>();
        // The bound is a literal, not an array length: every array must hold at least 14 rows, and
        // a new row is skipped unless this number is raised too.
        for (int i = 0; i < 14; ++i) {
            // Trace for i = 4: designator US, currency USD, supported en_US and es_US, beta
            // locales de_DE and zh_CN with their two weblab names, plus the only non-empty beta
            // marketplace weblab and international shopping value.
            Marketplace marketplace = MarketplaceImpl.builder()
                    .setCountryName(countryNameList[i])
                    .setDesignator(designatorList[i])
                    .setMarketplaceName(marketplaceNameList[i])
                    .setLanguageCodeCookieName(languageCodeCookieNameList[i])
                    .setObfuscatedId(obfuscatedIdList[i])
                    .setPrimaryLocale(primaryLocaleList[i])
                    .setPrimaryCurrency(primaryCurrencyList[i])
                    .setSecureWebViewHostUrl(secureWebViewHostUrlList[i])
                    .setUnsecureWebViewHostUrl(unsecureWebViewHostUrlList[i])
                    .setBetaMarketplaceWeblab(betaMarketplaceWeblabList[i])
                    .setDomain(domainList[i])
                    .setInternationalShopping(internationalShoppingList[i])
                    .setSupportedLocales(supportedLocalesList[i])
                    .setBetaLocales(betaLocalesList[i], betaLocaleWeblabsList[i])
                    .setLocaleFilterFactory(localeFilterFactory).build();
            // A HashSet is used, so iteration order does not follow the row order above.
            mAllSupportedMarketplaces.add(marketplace);
        }
    }
}
