package com.amazon.aee.resolver.api;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

/**
 * Which marketplaces offer shopping for export (international shopping, AIS), as a ShopKit service.
 */
public interface ExportExperienceMarketplaceConfiguration {
    Boolean isAisSupportedMarketplace(Marketplace sourceMarketplace);
}
