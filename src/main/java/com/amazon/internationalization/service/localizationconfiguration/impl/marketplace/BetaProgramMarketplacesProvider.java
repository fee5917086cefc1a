/*
 * Builds a fixed in-memory catalogue of marketplace records from parallel arrays and serves the
 * records whose notSupported() check returns false. Each constructor calls generateMarketplaces
 * exactly once, and that call fills mAllMarketplaces. getSupportedMarketplaces only reads that set
 * afterwards, so the catalogue cannot change after construction. An optional locale filter factory
 * is passed as-is into every record the builder produces.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl.marketplace;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.impl.MarketplaceImpl;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilterFactory;

import java.util.HashSet;
import java.util.Set;

/**
 * Provides the Amazon marketplaces with associated locales
 */
public class BetaProgramMarketplacesProvider implements MarketplacesProvider {

    /**
     * Holds every built record, including unsupported ones. It is assigned only inside
     * generateMarketplaces, so it is non-null once either constructor returns.
     */
    private Set<Marketplace> mAllMarketplaces;

    /**
     * Passes null as the locale filter factory, so each record is built with a null factory; how a
     * record then treats its locales is up to MarketplaceImpl.
     */
    public BetaProgramMarketplacesProvider() {
        generateMarketplaces(null);
    }

    /**
     * The same factory instance is shared by all 23 records rather than each record getting its
     * own.
     */
    public BetaProgramMarketplacesProvider(final LocaleFilterFactory localeFilterFactory) {
        generateMarketplaces(localeFilterFactory);
    }

    @Override
    public Set<Marketplace> getSupportedMarketplaces() {
        // Builds a fresh HashSet on each call, so callers can add to or remove from the result
        // without changing mAllMarketplaces. The records inside it are the same shared objects.
        Set<Marketplace> marketplaces = new HashSet<>();
        for (Marketplace marketplace : mAllMarketplaces) {
            // The filter relies only on the record's own notSupported() answer, which
            // MarketplaceImpl derives from the NOT_SUPPORTED entry given at build time.
            if (!marketplace.notSupported()) {
                marketplaces.add(marketplace);
            }
        }
        return marketplaces;
    }

    /**
     * Every array below is read by the same index i, so entry i of each array describes a single
     * marketplace. For example, index 5 pairs "Poland", "PL", "PLN", locale "pl_PL" and weblab
     * treatment "T1". Adding, removing or reordering an entry in one array without doing the same
     * in all the others misaligns the fields. A shorter array throws
     * ArrayIndexOutOfBoundsException in the loop.
     */
    private void generateMarketplaces(LocaleFilterFactory localeFilterFactory) {
        // The loop bound is fixed here rather than taken from an array length. Every array must
        // therefore hold at least 23 entries, and any extra entries are silently ignored.
        final int n = 23;

        // Indexes 3 and 4 both describe "United States", and indexes 9 and 22 both describe
        // "United Arab Emirates". These pairs differ in later arrays, for example in
        // INTERNATIONAL_SHOPPING, CONFIG_DOMAINS and the locale lists.
        final String[] COUNTRY_NAMES = {"India", "Italia", "France", "United States",
                "United States", "Poland", "Sweden", "Saudi Arabia", "Canada", "United Arab Emirates", "Australia",
                "Singapore", "日本", "México", "Egypt", "United Kingdom", "Deutschland",
                "中国", "España", "Brasil", "Turkey", "Netherlands", "United Arab Emirates"};

        final String[] DESIGNATORS = {"IN", "IT", "FR", "US",
                "US", "PL", "SE", "SA", "CA", "AE", "AU", "SG", "JP", "MX", "EG", "UK", "DE",
                "CN", "ES", "BR", "TR", "NL", "AE"};
        final String[] MARKETPLACE_NAMES = {"Amazon.in", "Amazon.it", "Amazon.fr", "Amazon.com"
                , "Amazon.com", "Amazon.pl", "Amazon.se", "Amazon.sa", "Amazon.ca", "Amazon.ae", "Amazon.com.au",
                "Amazon.sg", "Amazon.co.jp", "Amazon.com.mx", "Amazon.eg", "Amazon.co.uk", "Amazon.de", "Amazon.cn",
                "Amazon.es", "Amazon.com.br", "Amazon.com.tr", "Amazon.nl", "Amazon.ae"};
        final String[] LANGUAGE_CODE_COOKIE_NAMES = {"lc-acbin", "lc-acbit", "lc-acbfr", "lc-main",
                "lc-main", "lc-acbpl", "lc-acbse", "lc-acbsa", "lc-acbca", "lc-acbae", "lc-acbau", "lc-acbsg",
                "lc-acbjp", "lc-acbmx", "lc-acbeg", "lc-acbuk", "lc-acbde", "lc-acbcn", "lc-acbes", "lc-acbbr",
                "lc-acbtr", "lc-acbnl", "lc-acbae"};
        final String[] OBFUSCATED_IDS = {"A21TJRUUN4KGV", "APJ6JRA9NG5V4", "A13V1IB3VIYZZH", "ATVPDKIKX0DER",
                "ATVPDKIKX0DER", "A1C3SOZRARQ6R3", "A2NODRKZP88ZB9", "A17E79C6D8DWNP",
                "A2EUQ1WTGCTBG2", "A2VIGQ35RCS4UG", "A39IBJ37TRP1C6", "A19VAU5U5O7RUS", "A1VC38T7YXB528",
                "A1AM78C64UM0Y8", "ARBP9OOSHTCHU", "A1F83G8C2ARO7P", "A1PA6795UKMFR9", "AAHKV2X7AFYLW", "A1RKKUPIHCS9HS", "A2Q3Y263D00KWC", "A33AVAJ2PDY3EV", "A1805IZSGTT6HS", "A2VIGQ35RCS4UG"};
        // The primary locale does not always follow the country. Index 7, "Saudi Arabia", uses
        // "ar_AE", and index 14, "Egypt", uses "en_AE".
        final String[] PRIMARY_LOCALES = {"en_IN", "it_IT", "fr_FR", "en_US", "en_US", "pl_PL", "sv_SE",
                "ar_AE", "en_CA", "en_AE", "en_AU", "en_SG", "ja_JP", "es_MX", "en_AE", "en_GB", "de_DE", "zh_CN",
                "es_ES", "pt_BR", "tr_TR", "nl_NL", "en_AE"};

        final String[] PRIMARY_CURRENCIES = {"INR", "EUR", "EUR", "USD", "USD", "PLN", "SEK", "SAR", "CAD",
                "AED", "AUD", "SGD", "JPY", "MXN", "EGP", "GBP", "EUR", "CNY", "EUR", "BRL", "TRY", "EUR", "AED"};
        final String[] SECURE_WEB_VIEW_HOST_URLS = {
                "https://www.amazon.in",
                "https://www.amazon.it",
                "https://www.amazon.fr",
                "https://www.amazon.com",
                "https://www.amazon.com",
                "https://www.amazon.pl",
                "https://www.amazon.se",
                "https://www.amazon.sa",
                "https://www.amazon.ca",
                "https://www.amazon.ae",
                "https://www.amazon.com.au",
                "https://www.amazon.sg",
                "https://www.amazon.co.jp",
                "https://www.amazon.com.mx",
                "https://www.amazon.eg",
                "https://www.amazon.co.uk",
                "https://www.amazon.de",
                "https://www.amazon.cn",
                "https://www.amazon.es",
                "https://www.amazon.com.br",
                "https://www.amazon.com.tr",
                "https://www.amazon.nl",
                "https://www.amazon.ae"
        };
        final String[] DOMAINS = {
                "amazon.in",
                "amazon.it",
                "amazon.fr",
                "amazon.com",
                "amazon.com",
                "amazon.pl",
                "amazon.se",
                "amazon.sa",
                "amazon.ca",
                "amazon.ae",
                "amazon.com.au",
                "amazon.sg",
                "amazon.co.jp",
                "amazon.com.mx",
                "amazon.eg",
                "amazon.co.uk",
                "amazon.de",
                "amazon.cn",
                "amazon.es",
                "amazon.com.br",
                "amazon.com.tr",
                "amazon.nl",
                "amazon.ae"
        };
        // An empty string means the marketplace has no beta weblab. Only indexes 5, 6 and 14 carry
        // one, and they line up with the "T1" entries in the treatment array below.
        final String[] BETA_MARKETPLACE_WEBLABS = {"", "", "", "",
                "", "AEE_CHOPIN_PL_MSHOP_251683", "AEE_DANCING_QUEEN_SE_MSHOP_251482",
                "", "", "", "", "", "", "", "AEE_SUNRISE_EG_145694", "", "", "", "", "", "", "", ""};
        final String[] BETA_MARKETPLACE_WEBLAB_TREATMENTS = {"", "", "", "", "", "T1", "T1",
                "", "", "", "", "", "", "", "T1", "", "", "", "", "", "", "", ""};

        // Only index 4 (the second "US" row) and index 22 (the second "AE" row) are marked "1".
        // These are also the only rows whose CONFIG_DOMAINS entry is "exports".
        final String[] INTERNATIONAL_SHOPPING = {"", "", "", "", "1",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "1"};

        // Besides the two "exports" rows, only index 15 ("UK") and index 16 ("DE") name a config
        // domain. Every other row passes an empty string.
        final String[] CONFIG_DOMAINS = {"", "", "", "", "exports", "", "",
                "", "", "", "", "", "", "", "", "retail-uk", "retail-de", "", "", "", "", "", "exports"};

        // Every entry is an empty string, so the supported subset depends on how notSupported()
        // interprets "".
        final String[] NOT_SUPPORTED = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

        // Each row lists the locales for that marketplace. The first entry usually matches
        // PRIMARY_LOCALES[i], as with "en_IN" at index 0, though index 9, "AE", starts with
        // "en_AE". Rows can be of any length, and the same locale may appear under several
        // marketplaces.
        final String[][] supportedLocales = {
                {"en_IN", "hi_IN"},
                {"it_IT"},
                {"fr_FR"},
                {"en_US", "es_US"},
                {"en_US", "es_US", "de_DE", "zh_CN", "pt_BR", "zh_TW", "ko_KR", "he_IL"},
                {"pl_PL"},
                {"sv_SE"},
                {"ar_AE", "en_AE"},
                {"en_CA", "fr_CA"},
                {"en_AE", "ar_AE"},
                {"en_AU"},
                {"en_SG"},
                {"ja_JP", "en_US", "zh_CN"},
                {"es_MX"},
                {"en_AE", "ar_AE"},
                {"en_GB"},
                {"de_DE", "en_GB", "nl_NL", "pl_PL", "tr_TR", "cs_CZ"},
                {"zh_CN"},
                {"es_ES"},
                {"pt_BR"},
                {"tr_TR"},
                {"nl_NL"},
                {"en_AE", "ar_AE"}};
        // Uses new String[0] rather than null for marketplaces without entries, so each record
        // always gets an array. Only indexes 3, 9, 10 and 12 are non-empty.
        final String[][] aisSupportedLocales = {
                new String[0], new String[0], new String[0],
                {"en_US", "es_US", "de_DE", "zh_CN", "pt_BR", "zh_TW", "ko_KR", "he_IL"},
                new String[0], new String[0], new String[0], new String[0], new String[0],
                {"en_AE", "ar_AE"},
                {"en_AU"},
                new String[0],
                {"ja_JP", "en_US", "zh_CN"},
                new String[0], new String[0], new String[0], new String[0], new String[0], new String[0],
                new String[0], new String[0], new String[0], new String[0]};
        // Only index 3, the first "US" row, has entries here, while betaLocales gives the same
        // pair to index 4.
        final String[][] aisBetaLocales = {
                new String[0], new String[0], new String[0],
                {"ar_AE", "fr_FR"},
                new String[0], new String[0], new String[0], new String[0], new String[0], new String[0],
                new String[0], new String[0], new String[0], new String[0], new String[0], new String[0],
                new String[0], new String[0], new String[0], new String[0], new String[0], new String[0],
                new String[0]};
        // Non-empty rows sit at index 0 ("IN"), 4 ("US"), 6 ("SE"), 18 ("ES") and 21 ("NL"). The
        // count of 23 rows must be kept when editing.
        final String[][] betaLocales = {
                {"ta_IN", "te_IN", "ml_IN", "kn_IN"},
                new String[0], new String[0], new String[0],
                {"ar_AE", "fr_FR"},
                new String[0],
                {"en_GB"},
                new String[0], new String[0], new String[0], new String[0], new String[0], new String[0],
                new String[0], new String[0], new String[0], new String[0], new String[0],
                {"pt_PT"},
                new String[0], new String[0],
                {"en_GB", "fr_FR"},
                new String[0]};

        // A new set replaces the field rather than being added to. Whether two rows with the same
        // designator, such as the two "US" rows, both survive depends on MarketplaceImpl's equals
        // and hashCode.
        mAllMarketplaces = new HashSet<>();
        for (int i = 0; i < n; i++) {
            // Each builder call copies one column of the arrays into a record. Both weblab fields
            // are set from the same index, so a weblab name and its treatment always describe the
            // same marketplace.
            mAllMarketplaces.add(
                    MarketplaceImpl.builder()
                            .setCountryName(COUNTRY_NAMES[i])
                            .setDesignator(DESIGNATORS[i])
                            .setMarketplaceName(MARKETPLACE_NAMES[i])
                            .setLanguageCodeCookieName(LANGUAGE_CODE_COOKIE_NAMES[i])
                            .setObfuscatedId(OBFUSCATED_IDS[i])
                            .setPrimaryLocale(PRIMARY_LOCALES[i])
                            .setPrimaryCurrency(PRIMARY_CURRENCIES[i])
                            .setSecureWebViewHostUrl(SECURE_WEB_VIEW_HOST_URLS[i])
                            .setNotSupported(NOT_SUPPORTED[i])
                            .setBetaMarketplaceWeblab(BETA_MARKETPLACE_WEBLABS[i])
                            .setDomain(DOMAINS[i])
                            .setInternationalShopping(INTERNATIONAL_SHOPPING[i])
                            .setConfigDomain(CONFIG_DOMAINS[i])
                            .setSupportedLocales(supportedLocales[i])
                            .setAisSupportedLocales(aisSupportedLocales[i])
                            .setAisBetaLocales(aisBetaLocales[i])
                            .setBetaLocales(betaLocales[i])
                            .setLocaleFilterFactory(localeFilterFactory)
                            .setBetaMarketplaceWeblabTreatment(BETA_MARKETPLACE_WEBLAB_TREATMENTS[i])
                            .build()
            );
        }
    }
}
