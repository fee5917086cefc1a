/*
 * Process-wide settings held in one eagerly created instance returned by getInstance. Named values
 * live in a ConcurrentHashMap, and the mode and customer id live in volatile fields. A write on
 * one thread is therefore seen by reads on other threads without locking. Nothing here is
 * persisted, so each process starts from the defaults.
 */
package com.amazon.clouddrive.device.config;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The library's shared settings: named values, the service mode ("prod" unless a debug setting
 * asks for "beta") and the customer id.
 */
public final class Configuration {
    private static final Configuration INSTANCE = new Configuration();

    private final ConcurrentHashMap<String, String> mValues = new ConcurrentHashMap<String, String>();
    /**
     * The defaults are "prod" and an empty customer id, not null.
     */
    private volatile String mMode = "prod";
    private volatile String mCustomerId = "";

    private Configuration() {
    }

    public static Configuration getInstance() {
        return INSTANCE;
    }

    /**
     * A missing key gives defaultValue; the map never holds null values.
     */
    public String getString(final String key, final String defaultValue) {
        final String value = mValues.get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * A null value removes the key, since ConcurrentHashMap rejects null values; getString then
     * returns the caller's default.
     */
    public void putString(final String key, final String value) {
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.put(key, value);
        }
    }

    public String getMode() {
        return mMode;
    }

    public void setMode(final String mode) {
        mMode = mode;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(final String customerId) {
        mCustomerId = customerId;
    }
}
