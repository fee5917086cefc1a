package com.amazon.internationalization.service.localization.event;

/**
 * Told before and after the app's locale preference changes.
 */
public interface UpdatePreferencesListener {
    void onPreferencesUpdating(UpdatePreferencesEvent event);

    void onPreferencesUpdated(UpdatePreferencesEvent event);
}
