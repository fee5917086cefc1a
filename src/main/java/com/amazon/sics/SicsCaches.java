package com.amazon.sics;

/**
 * Makes caches. A new cache starts at once and tells its observers when it is ready.
 */
public final class SicsCaches {

    private SicsCaches() {
    }

    public static ISicsCache createCache(final ISicsConfig config) throws SicsException {
        if (!(config instanceof SicsInternalConfig)) {
            throw new SicsException("Not a config of SicsConfigs.Builder: " + config);
        }
        return new SicsCache((SicsInternalConfig) config);
    }
}
