package com.amazon.shopkit.service.localization.util;

/**
 * Manages the stored localization preferences.
 */
public interface LocalizationPreferenceManager {
    void clearLocalizationPreferences();
}
