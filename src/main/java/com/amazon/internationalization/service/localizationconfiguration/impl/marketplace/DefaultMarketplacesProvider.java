/*
 * Builds a fixed, in-memory table of marketplace configurations and serves the subset that is
 * supported. Either constructor calls generateMarketplaces once. That method reads a set of
 * parallel arrays position by position, turns each index into one MarketplaceImpl through its
 * builder, and stores the results in mAllMarketplaces. getSupportedMarketplaces later filters that
 * stored set on each call. The optional LocaleFilterFactory is passed unchanged into every built
 * marketplace.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl.marketplace;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.internationalization.service.localizationconfiguration.impl.MarketplaceImpl;
import com.amazon.internationalization.service.localizationconfiguration.locale.LocaleFilterFactory;

import java.util.HashSet;
import java.util.Set;

public class DefaultMarketplacesProvider implements MarketplacesProvider {

    /**
     * Assigned only in generateMarketplaces, which only the constructors call, so it is filled
     * once at construction; getSupportedMarketplaces only reads it.
     */
    private Set<Marketplace> mAllMarketplaces;

    /**
     * Passes null as the factory, so every built marketplace receives a null LocaleFilterFactory;
     * how that is handled is left to MarketplaceImpl.
     */
    public DefaultMarketplacesProvider() {
        generateMarketplaces(null);
    }

    /**
     * The factory is not kept in a field here; it reaches the marketplaces only through their
     * builders, so all of them share the same instance.
     */
    public DefaultMarketplacesProvider(final LocaleFilterFactory localeFilterFactory) {
        generateMarketplaces(localeFilterFactory);
    }

    @Override
    public Set<Marketplace> getSupportedMarketplaces() {
        // A new HashSet is built on each call, so callers may add or remove entries without
        // changing mAllMarketplaces, although the Marketplace objects inside are the same
        // instances.
        Set<Marketplace> supported = new HashSet<>();
        for (Marketplace marketplace : mAllMarketplaces) {
            // Keeps a marketplace only when its own notSupported() returns false; that flag comes
            // from the notSupported entry given to its builder.
            if (!marketplace.notSupported()) {
                supported.add(marketplace);
            }
        }
        return supported;
    }

    /**
     * Every array below is indexed by the same row number, so position i of each array describes
     * one marketplace. Rows are matched only by position. Inserting, removing or reordering an
     * entry in one array without doing the same in all the others mixes fields from different
     * marketplaces. An array shorter than countryNames throws ArrayIndexOutOfBoundsException in
     * the loop.
     */
    private void generateMarketplaces(final LocaleFilterFactory localeFilterFactory) {
        // countryNames fixes the row count. Some designators occur in two rows, AE at indexes 16
        // and 21 and US at 13 and 22, and each such pair differs in fields such as configDomains
        // and internationalShopping.
        final String[] countryNames = new String[]{"Australia", "México", "Nigeria", "Chile", "Canada", "Colombia", "Poland", "Italia", "Belgium", "España", "Egypt", "Deutschland", "日本", "United States", "Singapore", "Turkey", "United Arab Emirates", "Brasil", "South Africa", "United Kingdom", "中国", "United Arab Emirates", "United States", "India", "Netherlands", "Sweden", "Saudi Arabia", "France"};
        final String[] designators = new String[]{"AU", "MX", "NG", "CL", "CA", "CO", "PL", "IT", "BE", "ES", "EG", "DE", "JP", "US", "SG", "TR", "AE", "BR", "ZA", "UK", "CN", "AE", "US", "IN", "NL", "SE", "SA", "FR"};
        final String[] marketplaceNames = new String[]{"Amazon.com.au", "Amazon.com.mx", "Amazon.com.ng", "Amazon.cl", "Amazon.ca", "Amazon.com.co", "Amazon.pl", "Amazon.it", "Amazon.com.be", "Amazon.es", "Amazon.eg", "Amazon.de", "Amazon.co.jp", "Amazon.com", "Amazon.sg", "Amazon.com.tr", "Amazon.ae", "Amazon.com.br", "Amazon.co.za", "Amazon.co.uk", "Amazon.cn", "Amazon.ae", "Amazon.com", "Amazon.in", "Amazon.nl", "Amazon.se", "Amazon.sa", "Amazon.fr"};
        final String[] languageCodeCookieNames = new String[]{"lc-acbau", "lc-acbmx", "lc-acbng", "lc-acbcl", "lc-acbca", "lc-acbco", "lc-acbpl", "lc-acbit", "lc-acbbe", "lc-acbes", "lc-acbeg", "lc-acbde", "lc-acbjp", "lc-main", "lc-acbsg", "lc-acbtr", "lc-acbae", "lc-acbbr", "lc-acbza", "lc-acbuk", "lc-acbcn", "lc-acbae", "lc-main", "lc-acbin", "lc-acbnl", "lc-acbse", "lc-acbsa", "lc-acbfr"};
        final String[] obfuscatedIds = new String[]{"A39IBJ37TRP1C6", "A1AM78C64UM0Y8", "A3OCL2LJ6GDH9T", "A2WDZJZ5TCRMLH", "A2EUQ1WTGCTBG2", "A1ZXRLSQW2V54D", "A1C3SOZRARQ6R3", "APJ6JRA9NG5V4", "AMEN7PMS3EDWL", "A1RKKUPIHCS9HS", "ARBP9OOSHTCHU", "A1PA6795UKMFR9", "A1VC38T7YXB528", "ATVPDKIKX0DER", "A19VAU5U5O7RUS", "A33AVAJ2PDY3EV", "A2VIGQ35RCS4UG", "A2Q3Y263D00KWC", "AE08WJ6YKNBMC", "A1F83G8C2ARO7P", "AAHKV2X7AFYLW", "A2VIGQ35RCS4UG", "ATVPDKIKX0DER", "A21TJRUUN4KGV", "A1805IZSGTT6HS", "A2NODRKZP88ZB9", "A17E79C6D8DWNP", "A13V1IB3VIYZZH"};
        // A primary locale need not match its row's designator: row 10 (EG) uses en_AE together
        // with currency EGP.
        final String[] primaryLocales = new String[]{"en_AU", "es_MX", "en_NG", "es_CL", "en_CA", "es_CO", "pl_PL", "it_IT", "fr_BE", "es_ES", "en_AE", "de_DE", "ja_JP", "en_US", "en_SG", "tr_TR", "en_AE", "pt_BR", "en_ZA", "en_GB", "zh_CN", "en_AE", "en_US", "en_IN", "nl_NL", "sv_SE", "ar_AE", "fr_FR"};
        final String[] primaryCurrencies = new String[]{"AUD", "MXN", "NGN", "CLP", "CAD", "COP", "PLN", "EUR", "EUR", "EUR", "EGP", "EUR", "JPY", "USD", "SGD", "TRY", "AED", "BRL", "ZAR", "GBP", "CNY", "AED", "USD", "INR", "EUR", "SEK", "SAR", "EUR"};
        final String[] secureWebViewHostUrls = new String[]{"https://www.amazon.com.au", "https://www.amazon.com.mx", "https://www.amazon.com.ng", "https://www.amazon.cl", "https://www.amazon.ca", "https://www.amazon.com.co", "https://www.amazon.pl", "https://www.amazon.it", "https://www.amazon.com.be", "https://www.amazon.es", "https://www.amazon.eg", "https://www.amazon.de", "https://www.amazon.co.jp", "https://www.amazon.com", "https://www.amazon.sg", "https://www.amazon.com.tr", "https://www.amazon.ae", "https://www.amazon.com.br", "https://www.amazon.co.za", "https://www.amazon.co.uk", "https://www.amazon.cn", "https://www.amazon.ae", "https://www.amazon.com", "https://www.amazon.in", "https://www.amazon.nl", "https://www.amazon.se", "https://www.amazon.sa", "https://www.amazon.fr"};
        final String[] domains = new String[]{"amazon.com.au", "amazon.com.mx", "amazon.com.ng", "amazon.cl", "amazon.ca", "amazon.com.co", "amazon.pl", "amazon.it", "amazon.com.be", "amazon.es", "amazon.eg", "amazon.de", "amazon.co.jp", "amazon.com", "amazon.sg", "amazon.com.tr", "amazon.ae", "amazon.com.br", "amazon.co.za", "amazon.co.uk", "amazon.cn", "amazon.ae", "amazon.com", "amazon.in", "amazon.nl", "amazon.se", "amazon.sa", "amazon.fr"};
        // Each weblab name pairs with the treatment at the same index of
        // betaMarketplaceWeblabTreatments. Rows 2, 3, 5, 10 and 18 carry both a name and T1, and
        // every other row leaves both entries empty.
        final String[] betaMarketplaceWeblabs = new String[]{"", "", "FRESA_COUNTRY_LAUNCH_MSHOP_NG_391830", "FRESA_COUNTRY_LAUNCH_MSHOP_CL_391107", "", "FRESA_COUNTRY_LAUNCH_MSHOP_CO_391104", "", "", "", "", "AEE_SUNRISE_EG_145694", "", "", "", "", "", "", "", "FRESA_COUNTRY_LAUNCH_MSHOP_ZA_391828", "", "", "", "", "", "", "", "", ""};
        final String[] betaMarketplaceWeblabTreatments = new String[]{"", "", "T1", "T1", "", "T1", "", "", "", "", "T1", "", "", "", "", "", "", "", "T1", "", "", "", "", "", "", "", "", ""};
        // Only rows 13 and 21 hold "1": the first US row and the second AE row, which are also the
        // two rows whose configDomains entry is exports.
        final String[] internationalShopping = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "1", "", "", "", "", "", "", "", "1", "", "", "", "", "", ""};
        // Row 22, the second US row, has an empty config domain, while every other row names one.
        final String[] configDomains = new String[] {"retail-au","retail-mx","retail-ng","retail-cl","retail-ca","retail-co","retail-pl","retail-it","retail-be","retail-es","retail-eg","retail-de","retail-jp","exports","retail-sg","retail-tr","retail-ae","retail-br","retail-za","retail-uk","retail-cn","exports","","retail-in","retail-nl","retail-se","retail-sa","retail-fr"};
        // Every entry is currently the empty string and is passed to setNotSupported; whether a
        // row is then dropped by getSupportedMarketplaces depends on how MarketplaceImpl reads
        // that value.
        final String[] notSupported = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

        // Each inner array lists the locales of one row. Its first entry equals that row's
        // primaryLocale in every row except row 10 (EG), which starts with ar_AE while its primary
        // locale is en_AE.
        final String[][] supportedLocales = {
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
                {"fr_FR"}
        };

        // Sized from countryNames, so its length cannot drift. Every slot is assigned explicitly,
        // with an empty array rather than null for rows that have no ais locales. Duplicated
        // countries differ here too: row 22 holds the long US list while row 13 is empty, and row
        // 16 holds the AE pair while row 21 is empty.
        final String[][] aisSupportedLocales = new String[countryNames.length][];
        aisSupportedLocales[0] = new String[] { "en_AU" };
        aisSupportedLocales[1] = new String[0];
        aisSupportedLocales[2] = new String[0];
        aisSupportedLocales[3] = new String[0];
        aisSupportedLocales[4] = new String[0];
        aisSupportedLocales[5] = new String[0];
        aisSupportedLocales[6] = new String[0];
        aisSupportedLocales[7] = new String[] { "it_IT" };
        aisSupportedLocales[8] = new String[0];
        aisSupportedLocales[9] = new String[] { "es_ES", "pt_PT" };
        aisSupportedLocales[10] = new String[0];
        aisSupportedLocales[11] = new String[] { "de_DE", "en_GB", "nl_NL", "pl_PL", "tr_TR", "cs_CZ" };
        aisSupportedLocales[12] = new String[] { "ja_JP", "en_US", "zh_CN" };
        aisSupportedLocales[13] = new String[0];
        aisSupportedLocales[14] = new String[0];
        aisSupportedLocales[15] = new String[0];
        aisSupportedLocales[16] = new String[] { "en_AE", "ar_AE" };
        aisSupportedLocales[17] = new String[0];
        aisSupportedLocales[18] = new String[0];
        aisSupportedLocales[19] = new String[] { "en_GB" };
        aisSupportedLocales[20] = new String[0];
        aisSupportedLocales[21] = new String[0];
        aisSupportedLocales[22] = new String[] { "en_US", "es_US", "de_DE", "zh_CN", "pt_BR", "zh_TW", "ko_KR", "he_IL", "ar_AE" };
        aisSupportedLocales[23] = new String[] { "en_IN", "hi_IN", "ta_IN", "te_IN", "ml_IN", "kn_IN", "mr_IN", "bn_IN" };
        aisSupportedLocales[24] = new String[0];
        aisSupportedLocales[25] = new String[0];
        aisSupportedLocales[26] = new String[0];
        aisSupportedLocales[27] = new String[] { "fr_FR" };

        // betaLocales and aisBetaLocales fill different rows. Both put da_DK at row 11, but
        // betaLocales puts fr_FR at rows 13 and 24, while aisBetaLocales puts it only at row 22.
        final String[][] betaLocales = new String[][]{{}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {"da_DK"}, {}, {"fr_FR"}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {"fr_FR"}, {}, {}, {}};
        final String[][] aisBetaLocales = new String[][]{{}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {"da_DK"}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {"fr_FR"}, {}, {}, {}, {}, {}};
        // Only row 8 (BE) is set to "true".
        final String[] bypassDeviceLanguageCheckOnFirstStartUp = new String[] { "", "", "", "", "", "", "", "", "true", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

        // Adding to a HashSet relies on MarketplaceImpl's equals and hashCode, so whether the two
        // AE rows and the two US rows remain separate entries is decided there.
        mAllMarketplaces = new HashSet<>();
        // Loops once per row of countryNames, reads index i from every array and builds one
        // marketplace. For example, i = 19 gives designator UK, currency GBP, primary locale
        // en_GB, supported locales {en_GB} and ais locales {en_GB}.
        for (int i = 0; i < countryNames.length; i++) {
            mAllMarketplaces.add(
                    MarketplaceImpl.builder()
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
                            .setInternationalShopping(internationalShopping[i])
                            .setConfigDomain(configDomains[i])
                            .setSupportedLocales(supportedLocales[i])
                            .setAisSupportedLocales(aisSupportedLocales[i])
                            .setAisBetaLocales(aisBetaLocales[i])
                            .setBetaLocales(betaLocales[i])
                            .setBetaMarketplaceWeblabTreatment(betaMarketplaceWeblabTreatments[i])
                            .setBypassDeviceLanguageCheckOnFirstStartUp(bypassDeviceLanguageCheckOnFirstStartUp[i])
                            .setLocaleFilterFactory(localeFilterFactory)
                            .build()
            );
        }
    }
}
