package com.amazon.aee.resolver.impl.utils;

import com.amazon.aee.resolver.impl.constants.MarketplaceConfig;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;
import com.amazon.platform.extension.weblab.Weblab;
import com.amazon.platform.extension.weblab.Weblabs;

/**
 * Static helpers for the export engine's marketplace and weblab checks.
 */
public final class EEResolverUtils {

    /**
     * Export engine supports destination country for a particular marketplace.
     *
     * @param destinationCountry destination country
     * @return True if the marketplace is supported, false otherwise
     */
    public static boolean isExportSupportedDestinationCountry(
            final Marketplace marketplace,
            final String destinationCountry) {
        return MarketplaceConfig.isAisSupportedDestinationCountry(marketplace, destinationCountry);
    }

    /**
     * @param weblabId weblab ID which refers to a particular weblab
     * @return boolean value if the weblab is enabled for the particular customer
     */
    public static boolean isWeblabEnabled(final int weblabId) {
        // A weblab that cannot be looked up counts as disabled rather than failing.
        final Weblab weblab = Weblabs.getWeblab(weblabId);
        if (weblab == null) {
            return false;
        }
        // Only treatment "T1" counts as enabled; any other treatment returns false, and comparing
        // from the literal side keeps a null treatment from throwing.
        return "T1".equals(weblab.getTreatment());
    }
}
