package com.amazon.alexa.sdk.settings;

/**
 * This is handed to the Settings class with setProvider(LocalizationProvider).
 * It is used for accessing localized content such as the marketplace ID.
 */
public interface LocalizationProvider {

    /**
     * Read by AlexaSettings.getMarketplace() while it holds its lock, and returned unchanged.
     */
    String getMarketplace();
}
