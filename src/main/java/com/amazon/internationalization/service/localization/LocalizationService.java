package com.amazon.internationalization.service.localization;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

import java.util.Locale;

/**
 * {@link LocalizationService} is the entry point to the Localization Service API.
 */
public interface LocalizationService {

    /**
     * Returns the currently set {@link Locale} used by the application.
     * @return {@link Locale}
     */
    Locale getCurrentApplicationLocale();

    /**
     * Returns the currently set {@link Marketplace} which is being used by the application.
     * @return {@link Marketplace}
     */
    Marketplace getCurrentMarketplace();

    /**
     * Validates that the given marketplace is actually supported, else this will throw an exception.
     * @param marketplace {@link Marketplace}
     * @throws UnsupportedMarketplaceException
     */
    void validateMarketplaceSupported(Marketplace marketplace);

    /**
     * Service Application developers should call this method to update the application's current
     * {@link Locale}.  The preferences are also persisted for subsequent
     * launches of the application after a update.
     * @param updatePreferencesRequest An {@link UpdatePreferencesRequest}
     * @return Whether the application locale changed.
     * @throws IllegalArgumentException Thrown if updatePreferencesRequest is null
     * @throws UnsupportedMarketplaceException
     */
    boolean updatePreferences(UpdatePreferencesRequest updatePreferencesRequest);

    /**
     * Service Application developers should call this method to update the application's
     * marketplace and {@link Locale} preferences.
     * @param updatePreferencesRequest An {@link UpdatePreferencesRequest}
     * @return True if the application locale changed, false otherwise.
     * @throws IllegalArgumentException Thrown if updatePreferencesRequest is null
     * @throws UnsupportedMarketplaceException
     */
    boolean updateAisPreferences(UpdatePreferencesRequest updatePreferencesRequest);
}
