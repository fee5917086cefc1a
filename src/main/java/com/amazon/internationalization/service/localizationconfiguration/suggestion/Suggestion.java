package com.amazon.internationalization.service.localizationconfiguration.suggestion;

/**
 * A marketplace that a suggestion rule proposes for a country and language.
 */
public interface Suggestion {
    String getObfuscatedMarketplaceId();

    /**
     * @return true when the customer should confirm the suggestion before it is applied
     */
    boolean isLowConfidence();
}
