package com.amazon.aee.resolver.api;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

/**
 * Service (registered in ServiceRegistryInitializer) that tells whether a marketplace supports
 * the international shopping (AIS) experience.
 */
public interface ExportExperienceMarketplaceConfiguration {
    Boolean isAisSupportedMarketplace(Marketplace sourceMarketplace);
}
