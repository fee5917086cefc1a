package com.amazon.mShop.AccessPointAndroidMshopFacade.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Endpoints of the access point facade.
 */
public final class APConfigUtil {

    private static final Set<String> NA_MARKETPLACES = new HashSet<>(Arrays.asList("US", "CA", "MX", "BR"));
    private static final Set<String> FE_MARKETPLACES = new HashSet<>(Arrays.asList("JP", "AU", "SG"));

    private APConfigUtil() {
    }

    /**
     * @param marketplaceDesignator the country code of the current marketplace, e.g. "US"
     * @return the offline pickup endpoint of the marketplace's region
     */
    public static String createEliottAPIURL(String marketplaceDesignator) {
        final String designator = marketplaceDesignator == null ? "" : marketplaceDesignator.toUpperCase(Locale.US);
        final String region = NA_MARKETPLACES.contains(designator) ? "na"
                : FE_MARKETPLACES.contains(designator) ? "fe" : "eu";
        return "https://eliott-" + region + ".amazon.com/offline-pickup/v1/pickups?marketplace=" + designator;
    }
}
