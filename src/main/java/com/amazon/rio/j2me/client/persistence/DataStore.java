package com.amazon.rio.j2me.client.persistence;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

/**
 * The app's persistent key/value settings. A key that was never put reads as null, false or 0.
 * Values put with a marketplace are kept apart for each marketplace.
 */
public interface DataStore {

    String getString(String key);

    String getString(String key, Marketplace marketplace);

    void putString(String key, String value);

    void putString(String key, String value, Marketplace marketplace);

    boolean getBoolean(String key);

    void putBoolean(String key, boolean value);

    int getInt(String key);

    void putInt(String key, int value);

    long getLong(String key);

    void putLong(String key, long value);

    void remove(String key);

    /**
     * Removes what the session of the given locale stored.
     */
    void removeSessionData(String locale);
}
