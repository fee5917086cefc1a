package com.DraroRa.Identity.Common;

/**
 * Where the sign-in library reads its dynamic configuration: string and number values by key.
 */
public abstract class DynamicConfigurationStorage {
    public abstract String getString(String key);

    public abstract int getNum(String key, int defaultValue);
}
