package com.amazon.alexa.sdk.settings;

/**
 * Fetches the SDK's remote settings.
 */
public interface SettingsFetcher {

    /**
     * Fetches the settings in the background and stores them.
     */
    void fetchSettingsAsync();

    /**
     * Whether the stored settings are older than their expiry time.
     */
    boolean haveSettingsExpired();
}
