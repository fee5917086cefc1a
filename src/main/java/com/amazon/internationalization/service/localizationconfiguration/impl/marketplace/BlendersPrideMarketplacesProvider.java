/*
 * Builds a fixed catalogue of marketplace records and returns the subset that reports itself
 * supported. Each constructor calls generateMarketplaces once. That method reads nineteen parallel
 * arrays position by position, passes each column's value at index i to one MarketplaceImpl
 * builder, and stores the built records in mAllMarketplaces. getSupportedMarketplaces later reads
 * that set and copies out the records whose notSupported() is false. The optional
 * LocaleFilterFactory is handed unchanged to every record.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl.marketplace;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.impl.MarketplaceImpl;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilterFactory;

import java.util.HashSet;
import java.util.Set;

public class BlendersPrideMarketplacesProvider implements MarketplacesProvider {

    /**
     * Filled once during construction and not reassigned afterwards by this class. It holds every
     * record, including unsupported ones. Two records share a designator: AE at indexes 16 and 21,
     * and US at 13 and 22. Whether both of each pair stay in the set depends on MarketplaceImpl's
     * equals and hashCode.
     */
    private Set<Marketplace> mAllMarketplaces;

    /**
     * Passes a null factory, so every record is built with a null LocaleFilterFactory; how a
     * record behaves without one is decided by MarketplaceImpl.
     */
    public BlendersPrideMarketplacesProvider() {
        generateMarketplaces(null);
    }

    /**
     * Builds the same table as the no-argument constructor; the one given factory is shared by all
     * 28 records.
     */
    public BlendersPrideMarketplacesProvider(final LocaleFilterFactory localeFilterFactory) {
        generateMarketplaces(localeFilterFactory);
    }

    @Override
    public Set<Marketplace> getSupportedMarketplaces() {
        // A new set is made on each call, so callers may add or remove entries without touching
        // mAllMarketplaces; the Marketplace objects inside are the same instances the provider
        // holds.
        Set<Marketplace> supportedMarketplaces = new HashSet<>();
        for (final Marketplace marketplace : mAllMarketplaces) {
            // Every entry in the notSupported column is an empty string, so which records are
            // dropped here depends on how MarketplaceImpl turns that string into notSupported().
            if (!marketplace.notSupported()) {
                supportedMarketplaces.add(marketplace);
            }
        }
        return supportedMarketplaces;
    }

    /**
     * The arrays are columns of one table: index i in every array describes the same marketplace.
     * For example, index 0 gives designator "AU", currency "AUD", domain "amazon.com.au" and
     * cookie name "lc-acbau". Every array must keep the length and order of designators; a shorter
     * one throws ArrayIndexOutOfBoundsException inside the loop, and a reordered one mixes fields
     * of different marketplaces without any error.
     */
    private void generateMarketplaces(final LocaleFilterFactory localeFilterFactory) {
        // Declared up front and assigned further down; each row is itself an array because one
        // marketplace can carry several locales.
        String[][] supportedLocales, betaLocales, aisBetaLocales, aisSupportedLocales;

        // Display names, some written in the local script through Unicode escapes; "United Arab
        // Emirates" and "United States" each appear twice, matching the repeated designators.
        String[] countryNames = new String[]{
                "Australia",
                "M\u00e9xico", // Mexico
                "Nigeria",
                "Chile",
                "Canada",
                "Colombia",
                "Poland",
                "Italia", // Italy
                "Belgium",
                "Espa\u00f1a", // Spain
                "Egypt",
                "Deutschland", // Germany
                "\u65e5\u672c", // Japan
                "United States",
                "Singapore",
                "Turkey",
                "United Arab Emirates",
                "Brasil", // Brazil
                "South Africa",
                "United Kingdom",
                "\u4e2d\u56fd", // China
                "United Arab Emirates",
                "United States",
                "India",
                "Netherlands",
                "Sweden",
                "Saudi Arabia",
                "France",
        };

        // The loop below takes its length from this array; AE appears at indexes 16 and 21, US at
        // 13 and 22, and index 19 is "UK".
        String[] designators = new String[]{
                "AU",
                "MX",
                "NG",
                "CL",
                "CA",
                "CO",
                "PL",
                "IT",
                "BE",
                "ES",
                "EG",
                "DE",
                "JP",
                "US",
                "SG",
                "TR",
                "AE",
                "BR",
                "ZA",
                "UK",
                "CN",
                "AE",
                "US",
                "IN",
                "NL",
                "SE",
                "SA",
                "FR",
        };

        // Storefront names, kept in step with domains and secureWebViewHostUrls at the same index.
        String[] marketplaceNames = new String[]{
                "Amazon.com.au",
                "Amazon.com.mx",
                "Amazon.com.ng",
                "Amazon.cl",
                "Amazon.ca",
                "Amazon.com.co",
                "Amazon.pl",
                "Amazon.it",
                "Amazon.com.be",
                "Amazon.es",
                "Amazon.eg",
                "Amazon.de",
                "Amazon.co.jp",
                "Amazon.com",
                "Amazon.sg",
                "Amazon.com.tr",
                "Amazon.ae",
                "Amazon.com.br",
                "Amazon.co.za",
                "Amazon.co.uk",
                "Amazon.cn",
                "Amazon.ae",
                "Amazon.com",
                "Amazon.in",
                "Amazon.nl",
                "Amazon.se",
                "Amazon.sa",
                "Amazon.fr",
        };

        // Each name is "lc-acb" followed by the designator in lower case, as "lc-acbde" for DE,
        // except the two US rows, which both use "lc-main".
        String[] languageCodeCookieNames = new String[]{
                "lc-acbau",
                "lc-acbmx",
                "lc-acbng",
                "lc-acbcl",
                "lc-acbca",
                "lc-acbco",
                "lc-acbpl",
                "lc-acbit",
                "lc-acbbe",
                "lc-acbes",
                "lc-acbeg",
                "lc-acbde",
                "lc-acbjp",
                "lc-main",
                "lc-acbsg",
                "lc-acbtr",
                "lc-acbae",
                "lc-acbbr",
                "lc-acbza",
                "lc-acbuk",
                "lc-acbcn",
                "lc-acbae",
                "lc-main",
                "lc-acbin",
                "lc-acbnl",
                "lc-acbse",
                "lc-acbsa",
                "lc-acbfr",
        };

        // Identifiers passed through to the record as given; each one must stay at the index of
        // its marketplace.
        String[] obfuscatedIds = new String[]{
                "A39IBJ37TRP1C6",
                "A1AM78C64UM0Y8",
                "A3OCL2LJ6GDH9T",
                "A2WDZJZ5TCRMLH",
                "A2EUQ1WTGCTBG2",
                "A1ZXRLSQW2V54D",
                "A1C3SOZRARQ6R3",
                "APJ6JRA9NG5V4",
                "AMEN7PMS3EDWL",
                "A1RKKUPIHCS9HS",
                "ARBP9OOSHTCHU",
                "A1PA6795UKMFR9",
                "A1VC38T7YXB528",
                "ATVPDKIKX0DER",
                "A19VAU5U5O7RUS",
                "A33AVAJ2PDY3EV",
                "A2VIGQ35RCS4UG",
                "A2Q3Y263D00KWC",
                "AE08WJ6YKNBMC",
                "A1F83G8C2ARO7P",
                "AAHKV2X7AFYLW",
                "A2VIGQ35RCS4UG",
                "ATVPDKIKX0DER",
                "A21TJRUUN4KGV",
                "A1805IZSGTT6HS",
                "A2NODRKZP88ZB9",
                "A17E79C6D8DWNP",
                "A13V1IB3VIYZZH",
        };

        // Not always the first entry of the matching supportedLocales row: index 10 (Egypt) uses
        // "en_AE" while its row starts with "ar_AE", and index 19 uses "en_GB" for designator
        // "UK".
        String[] primaryLocales = new String[]{
                "en_AU",
                "es_MX",
                "en_NG",
                "es_CL",
                "en_CA",
                "es_CO",
                "pl_PL",
                "it_IT",
                "fr_BE",
                "es_ES",
                "en_AE",
                "de_DE",
                "ja_JP",
                "en_US",
                "en_SG",
                "tr_TR",
                "en_AE",
                "pt_BR",
                "en_ZA",
                "en_GB",
                "zh_CN",
                "en_AE",
                "en_US",
                "en_IN",
                "nl_NL",
                "sv_SE",
                "ar_AE",
                "fr_FR",
        };

        // ISO 4217 codes; the rows for IT, BE, ES, DE, NL and FR all share "EUR".
        String[] primaryCurrencies = new String[]{
                "AUD",
                "MXN",
                "NGN",
                "CLP",
                "CAD",
                "COP",
                "PLN",
                "EUR",
                "EUR",
                "EUR",
                "EGP",
                "EUR",
                "JPY",
                "USD",
                "SGD",
                "TRY",
                "AED",
                "BRL",
                "ZAR",
                "GBP",
                "CNY",
                "AED",
                "USD",
                "INR",
                "EUR",
                "SEK",
                "SAR",
                "EUR",
        };


        String[] secureWebViewHostUrls = new String[]{
                "https://www.amazon.com.au",
                "https://www.amazon.com.mx",
                "https://www.amazon.com.ng",
                "https://www.amazon.cl",
                "https://www.amazon.ca",
                "https://www.amazon.com.co",
                "https://www.amazon.pl",
                "https://www.amazon.it",
                "https://www.amazon.com.be",
                "https://www.amazon.es",
                "https://www.amazon.eg",
                "https://www.amazon.de",
                "https://www.amazon.co.jp",
                "https://www.amazon.com",
                "https://www.amazon.sg",
                "https://www.amazon.com.tr",
                "https://www.amazon.ae",
                "https://www.amazon.com.br",
                "https://www.amazon.co.za",
                "https://www.amazon.co.uk",
                "https://www.amazon.cn",
                "https://www.amazon.ae",
                "https://www.amazon.com",
                "https://www.amazon.in",
                "https://www.amazon.nl",
                "https://www.amazon.se",
                "https://www.amazon.sa",
                "https://www.amazon.fr",
        };


        // Bare host names without a scheme; the two AE rows share a domain, and so do the two US
        // rows.
        String[] domains = new String[]{
                "amazon.com.au",
                "amazon.com.mx",
                "amazon.com.ng",
                "amazon.cl",
                "amazon.ca",
                "amazon.com.co",
                "amazon.pl",
                "amazon.it",
                "amazon.com.be",
                "amazon.es",
                "amazon.eg",
                "amazon.de",
                "amazon.co.jp",
                "amazon.com",
                "amazon.sg",
                "amazon.com.tr",
                "amazon.ae",
                "amazon.com.br",
                "amazon.co.za",
                "amazon.co.uk",
                "amazon.cn",
                "amazon.ae",
                "amazon.com",
                "amazon.in",
                "amazon.nl",
                "amazon.se",
                "amazon.sa",
                "amazon.fr",
        };

        // Set only at indexes 2, 3, 5, 10 and 18 (NG, CL, CO, EG, ZA). Each of these has "T1" at
        // the same index of betaMarketplaceWeblabTreatments, so the two arrays have to be edited
        // together.
        String[] betaMarketplaceWeblabs = new String[]{
                "",
                "",
                "FRESA_COUNTRY_LAUNCH_MSHOP_NG_391830",
                "FRESA_COUNTRY_LAUNCH_MSHOP_CL_391107",
                "",
                "FRESA_COUNTRY_LAUNCH_MSHOP_CO_391104",
                "",
                "",
                "",
                "",
                "AEE_SUNRISE_EG_145694",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "FRESA_COUNTRY_LAUNCH_MSHOP_ZA_391828",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
        };

        // Pairs with betaMarketplaceWeblabs by index; a treatment appears exactly where a weblab
        // name appears.
        String[] betaMarketplaceWeblabTreatments = new String[]{
                "",
                "",
                "T1",
                "T1",
                "",
                "T1",
                "",
                "",
                "",
                "",
                "T1",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "T1",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
        };

        // Only index 13 (the first US row) and index 21 (the second AE row) hold "1".
        String[] internationalShoppings = new String[]{
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "1",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "1",
                "",
                "",
                "",
                "",
                "",
                "",
        };

        // Most rows use "retail-" plus the lower-case designator. Indexes 13 and 21 use "exports",
        // the same rows flagged in internationalShoppings, and indexes 22 to 24 (second US, IN,
        // NL) are empty.
        String[] configDomains = new String[]{
                "retail-au",
                "retail-mx",
                "retail-ng",
                "retail-cl",
                "retail-ca",
                "retail-co",
                "retail-pl",
                "retail-it",
                "retail-be",
                "retail-es",
                "retail-eg",
                "retail-de",
                "retail-jp",
                "exports",
                "retail-sg",
                "retail-tr",
                "retail-ae",
                "retail-br",
                "retail-za",
                "retail-uk",
                "retail-cn",
                "exports",
                "",
                "",
                "",
                "retail-se",
                "retail-sa",
                "retail-fr",
        };

        // All 28 values are empty strings; getSupportedMarketplaces filters on the flag
        // MarketplaceImpl derives from each one.
        String[] notSupported = new String[]{
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
        };

        // One row per marketplace; the repeated designators get different rows, as index 13 lists
        // nine US locales while index 22 lists only "en_US" and "es_US".
        supportedLocales = new String[][]{
                {"en_AU"},
                {"es_MX"},
                {"en_NG"},
                {"es_CL"},
                {"en_CA", "fr_CA"},
                {"es_CO"},
                {"pl_PL"},
                {"it_IT"},
                {"fr_BE", "nl_BE", "en_GB"},
                {"es_ES", "pt_PT"},
                {"ar_AE", "en_AE"},
                {"de_DE", "en_GB", "nl_NL", "pl_PL", "tr_TR", "cs_CZ"},
                {"ja_JP", "en_US", "zh_CN"},
                {"en_US", "es_US", "de_DE", "zh_CN", "pt_BR", "zh_TW", "ko_KR", "he_IL", "ar_AE"},
                {"en_SG"},
                {"tr_TR"},
                {"en_AE", "ar_AE"},
                {"pt_BR"},
                {"en_ZA"},
                {"en_GB"},
                {"zh_CN"},
                {"en_AE", "ar_AE"},
                {"en_US", "es_US"},
                {"en_IN", "hi_IN", "ta_IN", "te_IN", "ml_IN", "kn_IN", "mr_IN", "bn_IN"},
                {"nl_NL", "en_GB"},
                {"sv_SE", "en_GB"},
                {"ar_AE", "en_AE"},
                {"fr_FR"},
        };

        // Filled only at indexes 0, 7, 9, 11, 12, 16, 19, 22 and 27. Where filled, the row repeats
        // that index's supportedLocales row, except index 22, which carries the nine-locale list
        // of index 13 instead of its own two-locale row.
        aisSupportedLocales = new String[][]{
                {"en_AU"},
                new String[]{}, // Mexico
                new String[]{}, // Nigeria
                new String[]{}, // Chile
                new String[]{}, // Canada
                new String[]{}, // Colombia
                new String[]{}, // Poland
                {"it_IT"},
                new String[]{}, // Belgium
                {"es_ES", "pt_PT"},
                new String[]{}, // Egypt
                {"de_DE", "en_GB", "nl_NL", "pl_PL", "tr_TR", "cs_CZ"},
                {"ja_JP", "en_US", "zh_CN"},
                new String[]{}, // US
                new String[]{}, // Singapore
                new String[]{}, // Turkey
                {"en_AE", "ar_AE"},
                new String[]{}, // Brasil
                new String[]{}, // South Africa
                {"en_GB"},
                new String[]{}, // China
                new String[]{}, // United Arab Emirates
                {"en_US", "es_US", "de_DE", "zh_CN", "pt_BR", "zh_TW", "ko_KR", "he_IL", "ar_AE"}, // United States
                new String[]{}, // India
                new String[]{}, // Netherlands
                new String[]{}, // Sweden
                new String[]{}, // Saudi Arabia
                {"fr_FR"},
        };

        // Only index 13, the first US row, has a beta locale, "fr_FR".
        betaLocales = new String[][]{
                new String[]{}, // Australia
                new String[]{}, // Mexico
                new String[]{}, // Nigeria
                new String[]{}, // Chile
                new String[]{}, // Canada
                new String[]{}, // Colombia
                new String[]{}, // Poland
                new String[]{}, // Italy
                new String[]{}, // Belgium
                new String[]{}, // Spain
                new String[]{}, // Egypt
                new String[]{}, // Germany
                new String[]{}, // Japan
                {"fr_FR"}, // US
                new String[]{}, // Singapore
                new String[]{}, // Turkey
                new String[]{}, // United Arab Emirates
                new String[]{}, // Brasil
                new String[]{}, // South Africa
                new String[]{}, // United Kingdom
                new String[]{}, // China
                new String[]{}, // United Arab Emirates
                new String[]{}, // US
                new String[]{}, // India
                new String[]{}, // Netherlands
                new String[]{}, // Sweden
                new String[]{}, // Saudi Arabia
                new String[]{}, // France
        };

        // Only index 22, the second US row, has an AIS beta locale, "fr_FR", so the two US rows
        // split the regular and AIS beta settings between them.
        aisBetaLocales = new String[][]{
                new String[]{}, // Australia
                new String[]{}, // Mexico
                new String[]{}, // Nigeria
                new String[]{}, // Chile
                new String[]{}, // Canada
                new String[]{}, // Colombia
                new String[]{}, // Poland
                new String[]{}, // Italy
                new String[]{}, // Belgium
                new String[]{}, // Spain
                new String[]{}, // Egypt
                new String[]{}, // Germany
                new String[]{}, // Japan
                new String[]{}, // US
                new String[]{}, // Singapore
                new String[]{}, // Turkey
                new String[]{}, // United Arab Emirates
                new String[]{}, // Brasil
                new String[]{}, // South Africa
                new String[]{}, // United Kingdom
                new String[]{}, // China
                new String[]{}, // United Arab Emirates
                {"fr_FR"}, // US
                new String[]{}, // India
                new String[]{}, // Netherlands
                new String[]{}, // Sweden
                new String[]{}, // Saudi Arabia
                new String[]{}, // France
        };

        // Only index 8 (BE) is "true"; every other row passes an empty string.
        String[] bypassDeviceLanguageCheckOnFirstStartUps = new String[]{
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "true",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
        };

        // Created here rather than at the field, so this call starts from an empty set.
        mAllMarketplaces = new HashSet<>();

        // With 28 designators, i runs from 0 to 27 and each pass builds one record from column i
        // of every array.
        for (int i = 0; i < designators.length; i++) {
            // Each setter copies column i into a fresh builder, and build() yields the record.
            // HashSet.add ignores a record equal to one already in the set.
            mAllMarketplaces.add(MarketplaceImpl.builder()
                    .setCountryName(countryNames[i])
                    .setDesignator(designators[i])
                    .setMarketplaceName(marketplaceNames[i])
                    .setLanguageCodeCookieName(languageCodeCookieNames[i])
                    .setObfuscatedId(obfuscatedIds[i])
                    .setPrimaryLocale(primaryLocales[i])
                    .setPrimaryCurrency(primaryCurrencies[i])
                    .setSecureWebViewHostUrl(secureWebViewHostUrls[i])
                    .setNotSupported(notSupported[i])
                    .setBetaMarketplaceWeblab(betaMarketplaceWeblabs[i])
                    .setDomain(domains[i])
                    .setInternationalShopping(internationalShoppings[i])
                    .setConfigDomain(configDomains[i])
                    .setSupportedLocales(supportedLocales[i])
                    .setAisSupportedLocales(aisSupportedLocales[i])
                    .setAisBetaLocales(aisBetaLocales[i])
                    .setBetaLocales(betaLocales[i])
                    .setBetaMarketplaceWeblabTreatment(betaMarketplaceWeblabTreatments[i])
                    .setBypassDeviceLanguageCheckOnFirstStartUp(bypassDeviceLanguageCheckOnFirstStartUps[i])
                    .setLocaleFilterFactory(localeFilterFactory)
                    .build());
        }
    }
}
