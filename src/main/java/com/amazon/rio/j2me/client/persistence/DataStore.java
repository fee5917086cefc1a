package com.amazon.rio.j2me.client.persistence;

import com.amazon.internationalization.service.localizationconfiguration.Marketplace;

/**
 * Key-value store for the client's settings. Unless a call says otherwise, a key is kept apart for
 * each marketplace (the current one when none is named); a missing value reads as null, false or 0.
 */
public interface DataStore {

    String getString(String key);

    /**
     * The value stored for the given locale (for example "en_US").
     */
    String getString(String key, String locale);

    String getString(String key, Marketplace marketplace);

    void putString(String key, String value);

    /**
     * Stores the value for the given locale (for example "en_US").
     */
    void putString(String key, String value, String locale);

    void putString(String key, String value, Marketplace marketplace);

    boolean getBoolean(String key);

    /**
     * @param perMarketplace false for a key that is shared by all marketplaces
     */
    boolean getBoolean(String key, boolean defaultValue, boolean perMarketplace);

    void putBoolean(String key, boolean value);

    /**
     * @param perMarketplace false for a key that is shared by all marketplaces
     */
    void putBoolean(String key, boolean value, boolean perMarketplace);

    int getInt(String key);

    void putInt(String key, int value);

    long getLong(String key);

    void putLong(String key, long value);

    void remove(String key);

    /**
     * Removes the key of the given marketplace.
     */
    void remove(String key, Marketplace marketplace);
}
