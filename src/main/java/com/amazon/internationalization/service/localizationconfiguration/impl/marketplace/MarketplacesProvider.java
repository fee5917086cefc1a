/*
 * Declares one query, getSupportedMarketplaces, which returns the marketplaces an implementation
 * treats as supported.
 */
package com.amazon.internationalization.service.localizationconfiguration.impl.marketplace;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Set;

public interface MarketplacesProvider {
    public Set<Marketplace> getSupportedMarketplaces();
}
