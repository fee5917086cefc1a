package com.amazon.internationalization.service.localizationconfiguration;

import com.amazon.internationalization.service.localizationconfiguration.exception.MarketplaceNotFoundException;

import java.util.Set;

/**
 * Public contract for the localization configuration. It provides the set of all supported
 * marketplaces and looks up a marketplace by its obfuscated ID.
 */
public interface LocalizationConfigurationService {

    /**
     * @return all supported marketplaces
     */
    Set<Marketplace> getSupportedMarketplaces();

    /**
     * @param obfuscatedMarketplaceId obfuscated marketplace ID associated with the marketplace
     *                                one want to fetch
     * @return            marketplace object
     */
    Marketplace getMarketplaceById(String obfuscatedMarketplaceId) throws MarketplaceNotFoundException;

    /**
     * @param obfuscatedMarketplaceId   obfuscated marketplace ID associated with the marketplace
     *                                  one want to fetch
     *
     * @param isInternationalShop       identifies if one wants the id for local or international
     *                                  shop.
     * @return                          marketplace object
     */
    Marketplace getMarketplaceById(String obfuscatedMarketplaceId,
                                    boolean isInternationalShop) throws MarketplaceNotFoundException;

}
