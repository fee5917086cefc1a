/*
 * Exposes the MarketplaceConfig rules through the ExportExperienceMarketplaceConfiguration
 * interface. It holds no state, and each method passes its arguments straight to the matching
 * static method.
 */
package com.amazon.aee.resolver.impl;

import com.amazon.aee.resolver.api.ExportExperienceMarketplaceConfiguration;
import com.amazon.aee.resolver.impl.constants.MarketplaceConfig;
import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

public class ExportExperienceMarketplaceConfigurationImpl implements ExportExperienceMarketplaceConfiguration {
    public ExportExperienceMarketplaceConfigurationImpl() { }

    @Override
    public Boolean isAisSupportedMarketplace(Marketplace sourceMarketplace) {
        return MarketplaceConfig.isAisSupportedMarketplace(sourceMarketplace);
    }

    public Boolean isAisSupportedMarketplace(String sourceMarketplaceDesignator) {
        return MarketplaceConfig.isAisSupportedMarketplace(sourceMarketplaceDesignator);
    }

    public Boolean isAisSupportedDestinationCountry(Marketplace sourceMarketplace, String destinationCountryISOCode) {
        return MarketplaceConfig.isAisSupportedDestinationCountry(sourceMarketplace, destinationCountryISOCode);
    }

    /**
     * Takes a designator string instead of a Marketplace; the Marketplace overload ends in the
     * same string check.
     */
    public Boolean isAisSupportedDestinationCountry(String sourceMarketplaceDesignator, String destinationCountryISOCode) {
        return MarketplaceConfig.isAisSupportedDestinationCountry(sourceMarketplaceDesignator, destinationCountryISOCode);
    }
}
