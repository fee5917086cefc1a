/*
 * Keeps a fixed table, keyed by marketplace designator, of where AIS may apply. It answers two
 * questions: whether a marketplace is supported, and whether shipping from it to a destination
 * country is. An entry can be gated by a weblab resource id, checked through
 * EEResolverUtils.isWeblabEnabled on each call; a null id means no gate. Every answer, yes or no,
 * is also logged as a metric whose name contains the inputs.
 */
package com.amazon.aee.resolver.impl.constants;

import com.amazon.aee.resolver.R;
import com.amazon.aee.resolver.impl.utils.EEResolverMetricUtils;
import com.amazon.aee.resolver.impl.utils.EEResolverUtils;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

public class MarketplaceConfig {

    // Wildcard shipTo set: every destination country is supported
    private static final Set<String> shipToAllCountries = ImmutableSet.of("ALL");

    // Empty blocked set: no destination country is blocked
    private static final Set<String> blockOnNoCountries = ImmutableSet.of();

    /**
     * ImmutableMap.Builder keeps insertion order and throws at build() on a repeated key, so a
     * duplicate designator here fails class initialization.
     */
    private static final Map<String, SingleMarketplaceConfig> marketplaceConfiguration = new ImmutableMap.Builder<String, SingleMarketplaceConfig>()
            .put("US", new SingleMarketplaceConfig(shipToAllCountries,
                    ImmutableSet.of("AS", "GU", "MP", "PR", "UM", "VI"), null)) // U.S. is the only marketplace that has blocked Destination countries
            .put("AE", new SingleMarketplaceConfig(ImmutableSet.of("SA", "KW", "BH", "OM"), blockOnNoCountries, null))
            .put("IN", new SingleMarketplaceConfig(ImmutableSet.of("LK"), blockOnNoCountries, R.id.APP_AIS_IN_ANDROID_283126_WEBLAB))
            .put("AU", new SingleMarketplaceConfig(ImmutableSet.of("NZ"), blockOnNoCountries, R.id.APP_AIS_AU_ANDROID_283132_WEBLAB))
            .put("SE", new SingleMarketplaceConfig(shipToAllCountries, blockOnNoCountries, R.id.APP_AIS_SE_ANDROID_283138_WEBLAB))
            .put("JP", new SingleMarketplaceConfig(shipToAllCountries, blockOnNoCountries, R.id.APP_AIS_JP_ANDROID_283142_WEBLAB))
            .put("DE", new SingleMarketplaceConfig(shipToAllCountries, blockOnNoCountries, R.id.APP_AIS_DE_ANDROID_283143_WEBLAB))
            .put("GB", new SingleMarketplaceConfig(shipToAllCountries, blockOnNoCountries, R.id.APP_AIS_UK_ANDROID_283144_WEBLAB))
            .put("FR", new SingleMarketplaceConfig(shipToAllCountries, blockOnNoCountries, R.id.APP_AIS_FR_ANDROID_283145_WEBLAB))
            .put("IT", new SingleMarketplaceConfig(shipToAllCountries, blockOnNoCountries, R.id.APP_AIS_IT_ANDROID_283146_WEBLAB))
            .put("ES", new SingleMarketplaceConfig(shipToAllCountries, blockOnNoCountries, R.id.APP_AIS_ES_ANDROID_283148_WEBLAB))
            .put("PL", new SingleMarketplaceConfig(shipToAllCountries, blockOnNoCountries, R.id.APP_AIS_PL_ANDROID_283149_WEBLAB))
            .put("SG", new SingleMarketplaceConfig(shipToAllCountries, blockOnNoCountries, R.id.APP_AIS_SG_ANDROID_283150_WEBLAB))
            .build();

    /**
     * Returns the same immutable map every time; callers cannot add or remove entries.
     */
    public static Map<String, SingleMarketplaceConfig> getMarketplaceConfiguration() {
        return marketplaceConfiguration;
    }

    /**
     * Null or unlisted designators give false with no weblab check. For example, "US" has no
     * weblab and gives true, while "IN" gives true only while its weblab is enabled.
     */
    public static Boolean isAisSupportedMarketplace(String marketplaceId) {
        Boolean isSupported = false;
        if (marketplaceId != null) {
            SingleMarketplaceConfig config = getMarketplaceConfiguration().get(marketplaceId);
            if (config != null) {
                isSupported = config.supportedWeblab == null || EEResolverUtils.isWeblabEnabled(config.supportedWeblab);
            }
        }

        // Logged on every call, including null input, which String.format writes as "null".
        EEResolverMetricUtils.logMetric("ExportExperienceAndroidResolver",
                String.format("AIS_supported_marketplace_%s_%s", marketplaceId, isSupported ? "YES": "NO"));

        return isSupported;
    }

    /**
     * A null Marketplace is passed on as a null string, so it still logs a metric and returns
     * false.
     */
    public static Boolean isAisSupportedMarketplace(Marketplace marketplace) {
        Boolean isSupported;
        if (marketplace == null) {
            isSupported = isAisSupportedMarketplace((String) null);
        } else {
            isSupported = isAisSupportedMarketplace(marketplace.getDesignator());
        }

        return isSupported;
    }

    /**
     * Check if a shipping from source Marketplace to destination Country is supported by AIS in a particular marketplace instance
     *
     * @param sourceMarketplaceDesignator designator of the source marketplace
     * @param destinationCountryISOCode ISO 3166-1 alpha-2 country code of destination country
     */
    public static Boolean isAisSupportedDestinationCountry(String sourceMarketplaceDesignator, String destinationCountryISOCode) {
        // Starts false, so null inputs, an unlisted marketplace or a designator equal to the
        // country code all end as false.
        Boolean isSupported = false;

        if (destinationCountryISOCode != null && sourceMarketplaceDesignator != null) {
            // Designator and country code are compared as plain strings, so "AE" to "AE" gives
            // false.
            if (!sourceMarketplaceDesignator.equals(destinationCountryISOCode)) { // We can't transship to local country
                SingleMarketplaceConfig config = getMarketplaceConfiguration().get(sourceMarketplaceDesignator);
                if (config != null) {
                    Set<String> shipsToSet = config.supportedCountries;
                    Set<String> blackListedSet = config.blockedCountries;

                    // Examples: "US" to "CA" is true because "ALL" matches and CA is not blocked,
                    // while "US" to "PR" is false because PR is blocked. "AE" to "SA" is true from
                    // its list, but "AE" to "EG" is false.
                    isSupported =
                            // Check if Ship To is enabled or its on our supported list
                            (shipsToSet.contains("ALL") || shipsToSet.contains(destinationCountryISOCode))
                                    // Ensure that it is not black listed
                                    && !blackListedSet.contains(destinationCountryISOCode)
                                    // AIS supported weblab is enabled in this marketplace
                                    && (config.supportedWeblab == null || EEResolverUtils.isWeblabEnabled(config.supportedWeblab));
                }
            }
        }

        EEResolverMetricUtils.logMetric("ExportExperienceAndroidResolver",
                String.format("AIS_supported_destination_country_from_%s_to_%s_%s", sourceMarketplaceDesignator, destinationCountryISOCode, isSupported ? "YES": "NO"));

        return isSupported;
    }

    public static Boolean isAisSupportedDestinationCountry(Marketplace sourceMarketplace, String destinationCountryISOCode) {
        Boolean isSupported;

        // A null Marketplace becomes a null designator, so it logs and returns false like the
        // string overload.
        if (sourceMarketplace == null) {
            isSupported = isAisSupportedDestinationCountry((String) null, destinationCountryISOCode);
        } else {
            isSupported = isAisSupportedDestinationCountry(sourceMarketplace.getDesignator(), destinationCountryISOCode);
        }

        return isSupported;
    }

    /**
     * Rules for one marketplace: a ship-to set where "ALL" matches any country, a blocked set
     * checked after it, and an optional weblab id where null means no gate.
     */
    static class SingleMarketplaceConfig {
        final Set<String> supportedCountries;
        final Set<String> blockedCountries;
        final Integer supportedWeblab;

        public SingleMarketplaceConfig(Set<String> shipsTo, Set<String> blackList, Integer supportedWeblab) {
            this.supportedCountries = shipsTo;
            this.blockedCountries = blackList;
            this.supportedWeblab = supportedWeblab;
        }
    }
}
